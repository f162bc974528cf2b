/*
 * Reads every phone-number row from the contacts provider, taking only the display name and
 * number, and turns each row into a Contact. A contact with several numbers yields one entry per
 * number. Errors are printed and the list built so far is returned, so callers always get a list,
 * possibly empty.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.aldalor.netauction.core.model.Contact;

import java.util.ArrayList;
import java.util.List;

public final class ContactsReader {

    /**
     * 读取手机所有联系人
     */
    public static List<Contact> readContacts(Context activity) {
/** 系统ContentProvider的Uri 地址 */
        Uri PHONES_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        // Limiting the projection to these two columns keeps the query to the fields that are read
        // below.
        String[] PHONES_PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        List<Contact> contactList = new ArrayList<>();

        Cursor cursor = null;

        try {
            // 查询联系人电话号码
            cursor = activity.getContentResolver().query(PHONES_CONTENT_URI,
                    PHONES_PROJECTION, null, null, null);

            // A null cursor (provider unavailable) leaves the list empty instead of failing.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // 取得电话号码
                    String number = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Contact contact = new Contact();
                    contact.setUserPhone(number);
                    contact.setName(name);
                    contactList.add(contact);
                }
            }
        } catch (Exception e) {
            // A failure here, such as missing contacts permission, is swallowed; any entries added
            // before it stay in the result.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactList;
    }

}
