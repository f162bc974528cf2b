/*
 * Saves any serializable object in a named SharedPreferences file as Java-serialized bytes stored
 * as Base64 text, and reads it back. The one-argument constructor uses the file name "NetAuction".
 * Each call looks the preferences up again, and writes use commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * App SharedPreferences Util<br>
 *     本地数据管理封装类
 */
public class PreferenceStore {

    Context context;

    String prefsName;

    public PreferenceStore(Context context) {
        this.context = context;
        this.prefsName = "NetAuction";
    }

    public PreferenceStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public void remove(String key) {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        // commit writes synchronously, so the calling thread waits until the file is saved.
        editor.commit();
    }

    public void put(String key, Object obj) {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);

            // obj and everything it references must be Serializable; otherwise the IOException is
            // printed and nothing is stored.
            oos.writeObject(obj);
            // DEFAULT inserts line breaks, which the DEFAULT decode in get accepts.
            String objStr = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));

            SharedPreferences.Editor ed = pref.edit();
            ed.putString(key, objStr);
            ed.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * type only fixes T, and the cast is unchecked, so a stored object of another class fails only
     * where the caller uses it. Returns null when the key is missing or reading fails.
     */
    public <T> T get(String key, Class<T> type) {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        if (pref.contains(key)) {
            String objStr = pref.getString(key, null);
            byte[] buffer = Base64.decode(objStr, Base64.DEFAULT);

            ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bis);
                T obj = (T) ois.readObject();
                return obj;
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bis.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

}
