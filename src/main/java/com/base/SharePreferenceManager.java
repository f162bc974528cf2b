/*
 * Lazily created singleton around one private SharedPreferences file, opened with the context
 * AuthCenter holds at first use. If that context is null at that moment, the preferences stay null
 * for the life of the process and every method does nothing. In that case writes are dropped,
 * getString returns null and isExist returns false.
 */
package com.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.auth.AuthCenter;

import unnamed.TextUtil;

public class SharePreferenceManager {

    private Context mContext;

    private SharePreferenceManager(){
        Context context = AuthCenter.getInstance().getContext();
        if (context != null){
            sharedPreferences = context.getSharedPreferences("welvarex", Context.MODE_PRIVATE);
        }
    }

    private static volatile SharePreferenceManager instance;

    public static SharePreferenceManager getInstance(){

        if (instance == null){
            synchronized (SharePreferenceManager.class){
                if (instance == null){
                    instance = new SharePreferenceManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences sharedPreferences;

    public void putString(String key, String value) {
        if (sharedPreferences != null){
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key,value);
            // apply writes to disk in the background, and the new value can be read back at once.
            edit.apply();
        }
    }

    public String getString(String key) {
        String temp = null;
        if (sharedPreferences != null){
            // A stored key gives its value and a missing key gives an empty string; null comes
            // back only when no preferences file was opened.
            temp = sharedPreferences.getString(key,"");
        }
        return temp;
    }
    public boolean isExist(String key) {
        boolean isExist = false;
        if (sharedPreferences != null){
            String temp = sharedPreferences.getString(key,"");
           // An empty stored value counts as absent.
           if (TextUtil.isNotEmpty(temp)){
               isExist = true;
           }
        }
        return isExist;
    }

    public void deleteStr(String key){
        if (sharedPreferences != null){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }
}
