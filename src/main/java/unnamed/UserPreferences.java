/*
 * Process-wide wrapper around the "saveInfo" private SharedPreferences file. init must run before
 * getInstance, which otherwise throws a RuntimeException. saveUsername writes and commits at once.
 * stageUsername only queues the value on the shared editor until some later commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

    /**
     * Assigns the static prefs and editor fields, so every caller shares one editor; init ensures
     * this runs once.
     */
    private UserPreferences(Context context){
        this.prefs = context.getSharedPreferences("saveInfo",Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }
    private static UserPreferences instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private static String userNameKey = "SHARED_KEY_CURRENTUSER_USERNAME";
    /**
     * Holds the same key text as userNameKey, so staged and saved names end up in the same
     * preference entry.
     */
    private static String userNameKeyAlias = "SHARED_KEY_CURRENTUSER_USERNAME";

    /**
     * Calls after the first one are ignored, including calls with a different context.
     */
    public static synchronized void init(Context context) {
        // Lazy initialization
        if (null == instance) {
            instance = new UserPreferences(context);
        }
    }

    public static synchronized UserPreferences getInstance() {
        if (null == instance) {
            throw new RuntimeException("please init first!");
        }

        return instance;
    }

    public void saveUsername(String username){
        this.editor.putString(userNameKey, username);
        // commit writes synchronously and also flushes any value queued earlier by stageUsername.
        this.editor.commit();
    }

    public void stageUsername(String username) {
        // Not persisted on its own; the value stays pending in the shared editor until a commit,
        // such as the next saveUsername.
        this.editor.putString(userNameKeyAlias, username);
    }



}
