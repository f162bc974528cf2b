/*
 * Checks the contacts picker against a content provider that answers under the contacts authority,
 * so the picker's queries land in it. Setup registers that provider, launches the picker for a
 * result from a bare activity and keeps it. The tests then type into the search box and read the
 * adapter's data count, or tap a row and read the picker's result. pickFromAddressBook runs the
 * same pick from another screen's button: it goes through the contacts permission request and
 * feeds the picker's result back to that screen.
 */
package com.aldalor.netauction.credit.activity;

import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.core.model.Contact;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.BaseRecyclerAdapter;

/** 联系人: the device's contacts, searched by number or name; the tapped one goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    /** The device's address book. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The provider ignores projection, selection and order, so every query gets the same
            // three rows with display-name and number columns. Any filtering seen on screen is
            // therefore done by the picker itself.
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            phones.addRow(new Object[]{"王芳", "+86 139-0000-0011"});
            phones.addRow(new Object[]{"赵强", "13700000012"});
            phones.addRow(new Object[]{"钱伟", "13900000013"});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ContactsActivity picker;

    @Before
    public void openThePicker() {
        // Registered before the picker starts, so its first query already reaches AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        // as the contacts step opens it for its first contact
        Activity step = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 100; the second test expects the picker's result code to be this same 100.
        ContactsActivity.launchForResult(step, 100);
        picker = StandInSession.open(step, ContactsActivity.class);
    }

    private int rows() {
        // Counts through getDataCount of the list's BaseRecyclerAdapter. It throws if the window
        // holds no RecyclerView, since recycler returns null then.
        return ((BaseRecyclerAdapter<?>) recycler(picker.getWindow().getDecorView()).getAdapter()).getDataCount();
    }

    /**
     * Worked case: "139" is contained in the first row's "+86 139-0000-0011" and the third's
     * "13900000013" but not in "13700000012", giving 2. "赵" appears only in the second row's name,
     * giving 1. Clearing the box brings all three back.
     */
    @Test
    public void digitsSearchNumbersAndOtherTextNames() {
        assertEquals(3, rows());
        ((EditText) picker.findViewById(R.id.dcet_search)).setText("139");
        assertEquals(2, rows());
        ((EditText) picker.findViewById(R.id.dcet_search)).setText("赵");
        assertEquals(1, rows());
        ((EditText) picker.findViewById(R.id.dcet_search)).setText("");
        assertEquals(3, rows());
    }

    @Test
    public void theTappedContactGoesBackToTheCaller() {
        ((EditText) picker.findViewById(R.id.dcet_search)).setText("钱");
        // Runs pending main-thread work so the filtered row is laid out before its views are
        // searched.
        settle();
        View row = StandInSession.withText(picker.getWindow().getDecorView(), "钱伟");
        // Climbs from the matched text view to the row that is a direct child of the RecyclerView,
        // whose click does the pick. The loop fails if no RecyclerView lies above the text.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(100, shadowOf(picker).getResultCode());
        // the callers read it with getParcelableExtra
        Contact picked = shadowOf(picker).getResultIntent().getParcelableExtra("contact");
        assertEquals("钱伟", picked.getName());
        assertEquals("13900000013", picked.getUserPhone());
    }

    /** Taps a contacts step's address-book button, allows reading the contacts when asked, and picks the named contact. */
    public static void pickFromAddressBook(Activity step, int button, String name) {
        // The helper registers the provider itself, so it works without openThePicker having run.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        step.findViewById(button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(step).getLastRequestedPermission();
        // Only the first requested permission is checked.
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shadowOf(step.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The shadow application first records the grant; calling the handler directly then
        // delivers it, so the step goes on to start the picker.
        step.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // This consumes the picker's intent; its request code stays in pick for receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(step).getNextStartedActivityForResult();
        ContactsActivity book = Robolectric.buildActivity(ContactsActivity.class, pick.intent).setup().get();
        settle();
        View row = StandInSession.withText(book.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Passes the intent the step started with, so the step's result handler gets its own
        // request code together with the picker's result code and data.
        shadowOf(step).receiveResult(pick.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        // the permission request and the picker are off the list of started screens
        shadowOf(step).clearNextStartedActivities();
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, or null when
     * the tree has none.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
