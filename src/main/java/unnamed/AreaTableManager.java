/*
 * Keeps five region lookup tables (Province, City, LoanProvince, LoanCity, LoanCounty) in the app
 * database, filling each one from a bundled JSON asset. One lazily created instance holds the
 * database handle. initAsync refreshes that handle on a background thread, waiting for it if
 * needed. It then either drops and recreates the tables or only creates the missing ones, and
 * reports back on the main thread. createTables fills a table only when it does not exist yet, so
 * old rows stay until dropTables runs first.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldalor.netauction.core.model.City;
import com.aldalor.netauction.core.model.LoanCity;
import com.aldalor.netauction.core.model.LoanCounty;
import com.aldalor.netauction.core.model.LoanProvince;
import com.aldalor.netauction.core.model.Province;

import java.util.List;

public class AreaTableManager {

    public static final String LOG_TAG = "axl";
    public static final Integer DB_VERSION = 4;

    /**
     * Created on the first getInstance call. The constructor is private, so every instance in use
     * is this one.
     */
    private static AreaTableManager instance;
    private boolean cityEnabled = true;
    private boolean loanCityEnabled = true;
    private boolean provinceEnabled = true;
    private boolean loanProvinceEnabled = true;
    private boolean loanCountyEnabled = true;
    /**
     * Taken from AppContext when the instance is built and replaced in initAsync. While it is
     * null, dropTables and createTables log a line and return without doing anything.
     */
    private DataStore database;

    private AreaTableManager(DataStore database) {
        this.database = database;
    }

    /**
     * Synchronized so two threads cannot build two instances. If the database is not ready yet,
     * the instance keeps a null handle until initAsync fills it in.
     */
    public static synchronized AreaTableManager getInstance() {
        if (instance == null) {
            instance = new AreaTableManager(AppContext.getInstance().getDatabase());
        }
        return instance;
    }

    /**
     * Dropping first makes createTables see each enabled table as absent, so each one is reloaded
     * from its asset.
     */
    public void rebuildTables() {
        dropTables();
        createTables();
    }

    /**
     * Synchronized on the same instance as createTables, so a drop and a fill cannot run at the
     * same time. Each enabled flag controls dropping one table.
     */
    public synchronized void dropTables() {
        if (database == null) {
            Logger.info(LOG_TAG, "delete table, db is null");
            return;
        }

        Logger.info(LOG_TAG, "to delete table");
        if (cityEnabled) {
            database.dropTable(City.class);
            Logger.info(LOG_TAG, "City is deleted");
        }

        if (provinceEnabled) {
            database.dropTable(Province.class);
            Logger.info(LOG_TAG, "Province is deleted");
        }

        if (loanCityEnabled) {
            database.dropTable(LoanCity.class);
            Logger.info(LOG_TAG, "LoanCity is deleted");
        }

        if (loanCountyEnabled) {
            database.dropTable(LoanCounty.class);
            Logger.info(LOG_TAG, "LoanCounty is deleted");
        }

        if (loanProvinceEnabled) {
            database.dropTable(LoanProvince.class);
            Logger.info(LOG_TAG, "LoanProvince is deleted");
        }
    }

    public synchronized void createTables() {
        if (database == null) {
            Logger.info(LOG_TAG, "create table, db is null");
            return;
        }

        Logger.info(LOG_TAG, "to create table");
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();

        // A table is filled only when it is absent. An existing table is left as it is, even if it
        // is empty.
        if (!database.tableExists(ModelObject.tableOf(Province.class))) {
            String provinceText = AppUtils.readAssetText("area/province.json");
            // Null or empty asset text skips this table, so it stays absent and a later call tries
            // to load it again.
            if (!TextUtils.isEmpty(provinceText)) {
                List<Province> list = gson.fromJson(provinceText, new TypeToken<List<Province>>() {
                }.getType());
                database.saveAll(list);
                Logger.info(LOG_TAG, "table Province created");
            }
        }

        if (!database.tableExists(ModelObject.tableOf(City.class))) {
            String provinceText = AppUtils.readAssetText("area/city.json");
            if (!TextUtils.isEmpty(provinceText)) {
                List<City> list = gson.fromJson(provinceText, new TypeToken<List<City>>() {
                }.getType());
                database.saveAll(list);
                Logger.info(LOG_TAG, "table City created");
            }
        }

        // The three loan tables are read from the credit asset folder, not the area folder.
        if (!database.tableExists(ModelObject.tableOf(LoanProvince.class))) {
            String provinceText = AppUtils.readAssetText("credit/province.json");
            if (!TextUtils.isEmpty(provinceText)) {
                List<LoanProvince> list = gson.fromJson(provinceText, new TypeToken<List<LoanProvince>>() {
                }.getType());
                database.saveAll(list);
                Logger.info(LOG_TAG, "table LoanProvince created");
            }
        }

        if (!database.tableExists(ModelObject.tableOf(LoanCity.class))) {
            String provinceText = AppUtils.readAssetText("credit/city.json");
            if (!TextUtils.isEmpty(provinceText)) {
                List<LoanCity> list = gson.fromJson(provinceText, new TypeToken<List<LoanCity>>() {
                }.getType());
                database.saveAll(list);
                Logger.info(LOG_TAG, "table LoanCity created");
            }
        }

        if (!database.tableExists(ModelObject.tableOf(LoanCounty.class))) {
            String provinceText = AppUtils.readAssetText("credit/county.json");
            if (!TextUtils.isEmpty(provinceText)) {
                List<LoanCounty> list = gson.fromJson(provinceText, new TypeToken<List<LoanCounty>>() {
                }.getType());
                database.saveAll(list);
                Logger.info(LOG_TAG, "table LoanCounty created");
            }
        }
    }

    /**
     * Runs on an AsyncTask. onFinished is delivered on the main thread whether or not the database
     * ever became available.
     */
    public void initAsync(final boolean rebuild, final TableInitCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Read again here because the handle taken at construction may have been null.
                database = AppContext.getInstance().getDatabase();
                long startTime = System.currentTimeMillis();
                // Polls every 100 ms for about 5 seconds. For example, a database that becomes
                // ready after 350 ms is picked up on the fourth read, near 400 ms. If it is still
                // null after the wait, the drop and create calls below just log and return.
                while (database == null && System.currentTimeMillis() - startTime <= 5000) {
                    try {
                        Thread.sleep(100);
                        Logger.info(LOG_TAG, "Wait for db init!!!");
                    } catch (InterruptedException e) {
                        Logger.error(LOG_TAG, e.getMessage());
                        break;
                    }
                    database = AppContext.getInstance().getDatabase();
                }
                if (rebuild) {
                    // getInstance returns this same object, so the call uses the database stored
                    // just above.
                    AreaTableManager.getInstance().rebuildTables();
                } else {
                    AreaTableManager.getInstance().createTables();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // The callback is optional; when it is null, nothing is notified.
                if (callback != null) {
                    callback.onFinished();
                }
            }
        }.execute();
    }

    public interface TableInitCallback {
        void onFinished();
    }
}
