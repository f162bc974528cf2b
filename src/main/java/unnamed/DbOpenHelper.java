/*
 * Opens the greenDAO database, letting DaoMaster's helper create the tables on first open, and
 * adds debug logs on create and upgrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rennevel.aldalor.core.modelgen.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        Logger.debug("db create");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // greenDAO passes this call on to the Database overload below, which only logs, so a
        // version change leaves existing tables and data as they are.
        super.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.debug("db onUpgrade oldVersion：" + oldVersion + " newVersion：" + newVersion);
    }
}
