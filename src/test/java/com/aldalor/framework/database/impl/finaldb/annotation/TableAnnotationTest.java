/*
 * Creates the area tables through AreaTableManager, then reads them through the app database's
 * DataStore under the table names that @Table gives.
 */
package com.aldalor.framework.database.impl.finaldb.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldalor.netauction.core.model.City;
import com.aldalor.netauction.core.model.LoanCity;
import com.aldalor.netauction.core.model.LoanProvince;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.AppContext;
import unnamed.AreaTableManager;
import unnamed.DataStore;

/** @Table names the table a model's rows go to: the credit regions next to the auction's own cities. */
@RunWith(RobolectricTestRunner.class)
public class TableAnnotationTest {

    @Test
    public void theCreditRegionsAreStoredInTheirOwnTables() {
        AreaTableManager.getInstance().createTables();
        DataStore store = AppContext.getInstance().getDatabase();

        assertTrue(store.tableExists("t_loan_privince"));
        assertTrue(store.tableExists("t_loan_city"));
        assertTrue(store.tableExists("t_city"));
        // LoanCity's rows must not go to a table named after its qualified class name.
        assertFalse(store.tableExists(LoanCity.class.getName().replace('.', '_')));

        // createTables must have filled the province table, or provinces.get(0) throws.
        List<LoanProvince> provinces = store.select(LoanProvince.class).toList();
        List<LoanCity> loanCities = store.selectWhere(LoanCity.class, "pid=" + provinces.get(0).getId()).toList();
        assertFalse(loanCities.isEmpty());
        for (LoanCity city : loanCities) {
            // pid is held as a String, so the province's numeric id is compared in its string
            // form.
            assertEquals(String.valueOf(provinces.get(0).getId()), city.getPid());
        }

        // Dropping the auction's city table must leave the loan cities as they were, counted again
        // here.
        store.dropTable(City.class);
        assertFalse(store.tableExists("t_city"));
        assertEquals(loanCities.size(), store.selectWhere(LoanCity.class, "pid=" + provinces.get(0).getId()).toList().size());
    }
}
