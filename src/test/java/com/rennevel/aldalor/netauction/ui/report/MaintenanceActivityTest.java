/*
 * Builds MaintenanceActivity twice under Robolectric and reads what its pull-to-refresh list
 * shows. The first run passes a PayMaintenance with two records under the extra key
 * PayMaintenance's simple class name, then checks the row count, the second row's date, mileage
 * and content fields, and a footer text that carries the report time. The second run passes no
 * extra and checks that the list is empty and that the empty view shows its message.
 */
package com.rennevel.aldalor.netauction.ui.report;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Maintenance;
import com.rennevel.aldalor.netauction.bean.PayMaintenance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** D18: the legacy maintenance-record screen, opened by its manifest entry with the PayMaintenance extra it reads. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceActivityTest {

    /**
     * Sets only the four fields the rows are checked against; every other field keeps whatever a
     * fresh Maintenance holds.
     */
    private static Maintenance record(String time, String mileage, String type, String content) {
        Maintenance m = new Maintenance();
        m.setServicetime(time);
        m.setMileage(mileage);
        m.setType(type);
        m.setContent(content);
        return m;
    }

    @Test
    public void theRecordsAreListedWithTheirSourceAndDateAndNoneGivesTheEmptyMessage() {
        PayMaintenance pay = new PayMaintenance();
        pay.setReportTime("2026-12-01");
        // The records are listed oldest first, and row 1 is expected to be the later one, so the
        // test relies on the adapter keeping this order. The ArrayList copy makes the list
        // mutable, unlike the fixed-size view from Arrays.asList.
        pay.setMaintain(new ArrayList<>(Arrays.asList(
                record("2025-03-02", "12000", "保养", "更换机油"),
                record("2025-09-20", "18500", "维修", "更换刹车片"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceActivity.class)
                .putExtra(PayMaintenance.class.getSimpleName(), pay);
        // setup() runs create, start and resume, so the list is already filled when its views are
        // read.
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class, intent).setup().get();

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        // The cast shows the inner ListView wraps its rows in a HeaderViewListAdapter, which means
        // it has header or footer views. Unwrapping leaves only the data rows, so the count is 2
        // and not 2 plus the extra views.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        View second = rows.getView(1, null, list);
        // Only the date carries a label prefix. Mileage and content are shown exactly as set.
        assertEquals("日期：2025-09-20", ((TextView) second.findViewById(R.id.maintence_date)).getText().toString());
        assertEquals("18500", ((TextView) second.findViewById(R.id.maintence_mileage)).getText().toString());
        assertEquals("更换刹车片", ((TextView) second.findViewById(R.id.maintence_content)).getText().toString());
        String footer = null;
        // Walks the wrapping adapter's positions after the headers and the two data rows, which
        // are its footer positions, and keeps the text of the last TextView found. For example,
        // with one header and one footer the count is 4 and p checks only position 3.
        for (int p = list.getHeaderViewsCount() + 2; p < list.getAdapter().getCount(); p++) {
            View v = list.getAdapter().getView(p, null, list);
            if (v instanceof TextView) footer = ((TextView) v).getText().toString();
        }
        assertEquals("报告由车鉴定提供 获取日期：2026-12-01", footer);

        // This intent has no PayMaintenance extra, so the screen has to open with nothing to list.
        MaintenanceActivity none = Robolectric.buildActivity(MaintenanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintenanceActivity.class)).setup().get();
        ListView empty = ((PullToRefreshListView) none.findViewById(R.id.listview)).getRefreshableView();
        // This count is not unwrapped, so 0 means there are no rows and no header or footer
        // positions either.
        assertEquals(0, empty.getAdapter().getCount());
        // The empty view is a ViewGroup whose second child, index 1, holds the message text.
        assertEquals("没有保养记录", ((TextView) ((ViewGroup) empty.getEmptyView()).getChildAt(1)).getText().toString());
    }
}
