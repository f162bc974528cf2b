/*
 * Stores any Serializable object in a private SharedPreferences file under a string key and reads
 * it back. save Java-serializes the object, Base64-encodes the bytes and commits them as a string.
 * load decodes and deserializes that string. Both methods use the file named by prefsName, which
 * is "NetAuction" with the one-argument constructor. Failures are printed and swallowed, so a
 * failed save leaves the old value and a failed load returns null.
 */
package com.aldalor.netauction.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPreferencesUtils {

    Context context;

    String prefsName;

    public SharedPreferencesUtils(Context context) {
        this.context = context;
        this.prefsName = "NetAuction";

    }

    public SharedPreferencesUtils(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    /**
     * 保存对象
     */
    public void save(String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(this.prefsName,
                Context.MODE_PRIVATE);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = null;

        try {
            oo = new ObjectOutputStream(bo);
            // An object that is not Serializable throws NotSerializableException, an IOException,
            // so nothing is written for that key.
            oo.writeObject(object);

            // Base64.DEFAULT can add line breaks; load decodes with the same flag.
            String objectSerial = new String(Base64.encode(bo.toByteArray(),
                    Base64.DEFAULT));

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objectSerial);
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit();

        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (bo != null) {
                    bo.close();
                }
                if (oo != null) {
                    oo.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取某一个存储对象 如没有发现，返回null
     */
    @SuppressWarnings("unchecked")
    public <T> T load(String key, Class<T> clazz) {
        T object = null;
        SharedPreferences sp = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);

        // A missing key skips decoding and returns null.
        if (sp.contains(key)) {
            String objectSerial = sp.getString(key, null);

            // Malformed Base64 makes decode throw IllegalArgumentException, which none of the
            // catches below handle.
            byte[] objectArray = Base64.decode(objectSerial, Base64.DEFAULT);

            ByteArrayInputStream bi = new ByteArrayInputStream(objectArray);

            ObjectInputStream si = null;

            try {
                si = new ObjectInputStream(bi);
                object = (T) si.readObject();
            }
            catch (StreamCorruptedException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finally {
                try {
                    if (bi != null) {
                        bi.close();
                    }
                    if (si != null) {
                        si.close();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
        return object;
    }

}
