/*
 * Tests SettingActivity against a server that BackendStandIn starts before each test and stops
 * after it, along with the login and the PersonalCenterManager instance. Tests sign in through
 * openSettings or SignedIn.mainScreen. They then drive logout, cache clearing, the two
 * server-backed switches, the version check with its upgrade download, and the frequent-city
 * picker NewSwitchCityActivity. Switch values are checked on the device through AppUtils and on
 * the server through getBuyerInfo. City choices are checked in PreferenceStore. Some tests swap in
 * a server built by SignedIn.serverWith from an edited seed and must point ApiUrls.apiHost at it
 * again.
 */
package com.aldalor.netauction.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.model.MyCenter;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.filter.NewSwitchCityActivity;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.model.Result;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppUpgradeDialog;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.LocalBroadcastHelper;
import unnamed.PersonalCenterManager;
import unnamed.PreferenceStore;
import unnamed.RequestCallback;

/** 设置: cache, version check, the server-backed switches, frequent cities and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // clearInstance drops the shared manager so the next test builds it again for its own
        // login.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    private SettingActivity openSettings() {
        SignedIn.login("13800000001", "abc123");
        // settle runs after the screen is created, so whatever the screen started on creation can
        // complete before the test looks at it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SignedIn.settle();
        return settings;
    }

    private MyCenter buyerInfo() {
        // The one-slot array lets the anonymous callback hand back its answer; the raw
        // RequestCallback is why the result needs the unchecked cast below.
        Object[] answer = new Object[1];
        BuyerApi.getInstance().getBuyerInfo("test", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                answer[0] = o;
            }
        });
        SignedIn.await(() -> answer[0] != null);
        return ((Result<MyCenter>) answer[0]).getResultData();
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndOpensLogin() {
        SettingActivity settings = openSettings();
        // The token is saved so that after logout it can be put back and sent to the server, to
        // see whether the server still accepts it.
        String token = AppContext.getInstance().getToken();

        settings.findViewById(R.id.tv_logout).performClick();
        SignedIn.await(() -> !AppContext.getInstance().isRefreshing());

        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("relogin", false));
        assertTrue(settings.isFinishing());
        AppContext.getInstance().setToken(token);
        Object[] answer = new Object[1];
        BuyerApi.getInstance().getBuyerInfo("test", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                answer[0] = o;
            }
        });
        SignedIn.await(() -> answer[0] != null);
        // A result code of 10001 for the old token is what this test takes as proof that the
        // session ended on the server, not only on the device.
        assertEquals(10001, ((Result<?>) answer[0]).getResultCode());
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsZero() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "img/banner1.png");
        cached.getParentFile().mkdirs();
        // 300 KB of zeros is 307200 bytes, about 0.29 MB, and the screen shows it as 0.2MB, so the
        // size is cut to one decimal rather than rounded.
        Files.write(cached.toPath(), new byte[300 * 1024]);

        SettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.tv_showCacheSize);
        SignedIn.await(() -> size.getText().length() > 0);
        assertEquals("0.2MB", size.getText().toString());

        settings.findViewById(R.id.lin_clearCache).performClick();
        // The label reads 0MB right after the click while the file goes later, so its deletion is
        // awaited separately.
        assertEquals("0MB", size.getText().toString());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        SignedIn.await(() -> !cached.exists());
    }

    @Test
    public void aSwitchIsKeptOnlyWhenTheServerTakesIt() {
        SettingActivity settings = openSettings();
        CheckBox bidPush = settings.findViewById(R.id.checkbox_bid_push);
        assertTrue(bidPush.isChecked());

        bidPush.setChecked(false);
        // The value 0 is stored on the device only once the server has taken it, and the server's
        // buyer info then also holds 0.
        SignedIn.await(() -> "0".equals(AppUtils.getBidPushValue(settings)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", buyerInfo().getAuctionPushswitch());

        // With the server stopped, switching back on must fail and leave the stored value at 0;
        // five settles give the failed request time to return.
        server.stop();
        bidPush.setChecked(true);
        for (int i = 0; i < 5; i++) {
            SignedIn.settle();
        }
        assertEquals("0", AppUtils.getBidPushValue(settings));
    }

    @Test
    public void allowingAuctionsOutsideTheCityIsSentInvertedAndRefreshesTheLists() {
        SettingActivity settings = openSettings();
        CheckBox yidi = settings.findViewById(R.id.checkbox_yidi);
        assertTrue(yidi.isChecked());
        List<Intent> refreshes = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.add(intent);
            }
        };
        LocalBroadcastHelper.getInstance(settings).registerReceiver(receiver,
                new IntentFilter("com.aldalor.netauction.auction_list_refresh"));
        try {
            // Unchecking yidi stores 1, the inverted value, both locally and on the server, and
            // sends the auction_list_refresh broadcast that the wait below depends on.
            yidi.setChecked(false);
            SignedIn.await(() -> !refreshes.isEmpty());
            assertEquals("1", AppUtils.getYidiValue(settings));
            assertEquals("1", buyerInfo().getEnvswitch());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the receiver on the
            // shared broadcast helper for later tests.
            LocalBroadcastHelper.getInstance(settings).unregisterReceiver(receiver);
        }
    }

    @Test
    public void theSwitchesShowWhatTheServerHoldsAfterTheHomeLoaded() {
        openSettings();
        boolean[] done = new boolean[2];
        // Both switches are changed on the server directly, bypassing the settings screen, so the
        // screen can only show them through what the main screen loads.
        BuyerApi.getInstance().auctionPushSwitch("test", "0", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                done[0] = true;
            }
        });
        BuyerApi.getInstance().switchEnvironment("test", "1", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                done[1] = true;
            }
        });
        SignedIn.await(() -> done[0] && done[1]);

        // The settings screen built after mainScreen must show both switches off with no wait of
        // its own, so the values have to come from that load.
        SignedIn.mainScreen("13800000001", "abc123");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CheckBox) settings.findViewById(R.id.checkbox_bid_push)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.checkbox_yidi)).isChecked());
    }

    @Test
    public void theVersionRowSaysWhenTheAppIsUpToDate() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ll_version_layout).performClick();
        // The toast appears only with the server's answer, so it is awaited rather than read at
        // once.
        SignedIn.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, settings.findViewById(R.id.new_version_ic).getVisibility());
    }

    /** The settings screen of a server whose seed offers version 9.9, its package on the server's host. */
    private SettingActivity settingsOfferingVersion9() throws Exception {
        // The default server is replaced, so apiHost is set again to the new server before signing
        // in.
        server.stop();
        server = SignedIn.serverWith(seed -> {
            seed.addProperty("appVersion", "9.9");
            seed.addProperty("appUrl", "/app/auction-9.9.apk");
        });
        ApiUrls.apiHost = server.url();
        return openSettings();
    }

    /** The shown dialog that holds the view, waiting for it. */
    private static Dialog shownDialogWith(int viewId) {
        Dialog found = null;
        // Settles and scans every shown dialog for up to 100 rounds; if several dialogs match in a
        // round, the last one in the shown list wins.
        for (int i = 0; i < 100 && found == null; i++) {
            SignedIn.settle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                    found = dialog;
                }
            }
        }
        assertNotNull(found);
        return found;
    }

    /**
     * The qualifiers give a 360 by 640 dp xxhdpi phone, so the layout checks run at a phone's size
     * and density.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aNewerVersionOnTheServerIsOfferedAndMarked() throws Exception {
        SettingActivity settings = settingsOfferingVersion9();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.new_version_ic).getVisibility());
        ScreenViews.fingerTap(settings, settings.findViewById(R.id.ll_version_layout));
        Dialog offer = shownDialogWith(R.id.tv_confirm);
        assertEquals("发现新版本\nV9.9", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        // the title, its words, then 取消 left of 升级 in one row
        View cancel = offer.findViewById(R.id.tv_cancel);
        ScreenViews.assertTopDown(offer.findViewById(R.id.tv_title), offer.findViewById(R.id.tv_content), cancel);
        ScreenViews.assertLeftToRight(cancel, offer.findViewById(R.id.tv_confirm));
        // on the dialog's own white, not on 设置's rows beneath
        ScreenViews.assertOnWhite(offer.findViewById(R.id.tv_content));
        ScreenViews.fingerTap(offer, cancel);
        assertFalse(offer.isShowing());
        assertFalse(settings.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void updatingNowDownloadsTheOfferedPackageToTheEndAndGoesOnToInstallIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the roots it read in a static map: an earlier test's storage folder is not this one's
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The private cache is emptied before the screen is built, so any content URI made later
        // resolves against this test's storage folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        SettingActivity settings = settingsOfferingVersion9();
        ScreenViews.fingerTap(settings, settings.findViewById(R.id.ll_version_layout));
        Dialog offer = shownDialogWith(R.id.tv_confirm);
        ScreenViews.fingerTap(offer, offer.findViewById(R.id.tv_confirm));

        // Tapping tv_confirm makes the upgrade dialog the latest dialog in place of the offer.
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // a bar that fills with the download, not a spinner that ignores the progress it is given
        ProgressBar bar = upgrade.findViewById(R.id.progress_upgrade);
        assertFalse(bar.isIndeterminate());
        // as wide as the dialog's content
        assertEquals(upgrade.findViewById(android.R.id.content).getWidth(), bar.getWidth());
        // The dialog closes when the download ends; only then are the 100% label, the full bar and
        // the written file checked.
        SignedIn.await(() -> !upgrade.isShowing());
        assertEquals("100%", ((TextView) upgrade.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(bar.getMax(), bar.getProgress());
        assertTrue(new File(AppUpgradeDialog.APK_PATH).length() > 0);
        // no leave to install unknown apps yet: its settings page opens for the app
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(settings.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void chosenFrequentCitiesAreStoredForTheUserAndLeadTheHistory() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ScreenViews.myTab(main).findViewById(R.id.iv_top_settings).performClick();
        SettingActivity settings = SignedIn.open(main, SettingActivity.class);
        // The history is seeded with three cities. 上海市 is both in it and among the chosen, so the
        // stored history shows whether it is moved up or repeated.
        new PreferenceStore(settings, "historyCurrentCitys").put("historyCity",
                new ArrayList<>(Arrays.asList(region("北京市"), region("天津市"), region("上海市"))));
        ArrayList<Region> chosen = new ArrayList<>(Arrays.asList(region("上海市"), region("广州市")));

        settings.findViewById(R.id.ll_frequently_used_citys).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(NewSwitchCityActivity.class.getName(), pick.getComponent().getClassName());
        // the server's 开通城市 text heads the list, the city groups follow it
        RecyclerView cities = Robolectric.buildActivity(NewSwitchCityActivity.class, pick).setup().get().findViewById(R.id.listview_brand);
        // Five items is the count for this server's cities; the picker is only inspected here, and
        // the result is handed to settings by receiveResult.
        SignedIn.await(() -> cities.getAdapter().getItemCount() == 5);
        cities.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        cities.layout(0, 0, 1080, cities.getMeasuredHeight());
        assertEquals("已开通城市：北京市、上海市、天津市", ((TextView) cities.getChildAt(0)).getText().toString());
        assertEquals("城市可多选", ((TextView) cities.getChildAt(1).findViewById(R.id.catalog)).getText().toString());
        // Settings gets chosen directly as the picker's result, not anything tapped in the list.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("currentCitys", chosen));

        // Both chosen cities are kept, under the key currentCitys10001.
        List<Region> stored = new PreferenceStore(settings, "currentCitys").get("currentCitys10001", List.class);
        assertEquals(2, stored.size());
        List<Region> history = new PreferenceStore(settings, "historyCurrentCitys").get("historyCity", List.class);
        List<String> names = new ArrayList<>();
        for (Region region : history) {
            names.add(region.getCityName());
        }
        // The chosen list comes first, followed by the earlier entries that are not in it: 上海市
        // moves from third to first, 北京市 and 天津市 follow, and nothing is listed twice.
        assertEquals(Arrays.asList("上海市", "广州市", "北京市", "天津市"), names);
    }

    @Test
    public void keptFrequentCitiesAreDrawnSelectedAndATapDropsOne() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ScreenViews.myTab(main).findViewById(R.id.iv_top_settings).performClick();
        SettingActivity settings = SignedIn.open(main, SettingActivity.class);
        NewSwitchCityActivity picker = frequentCities(settings);
        // Two cities are picked and kept. Reopening must draw them selected, and tapping one again
        // drops it, leaving 天津市 alone.
        city(picker, "上海").performClick();
        city(picker, "天津").performClick();
        keep(settings, picker);

        picker = frequentCities(settings);
        assertTrue(city(picker, "上海").findViewById(R.id.ll_city_bg).isSelected());
        assertTrue(city(picker, "天津").findViewById(R.id.ll_city_bg).isSelected());
        assertFalse(city(picker, "北京").findViewById(R.id.ll_city_bg).isSelected());
        city(picker, "上海").performClick();
        keep(settings, picker);

        List<Region> stored = new PreferenceStore(settings, "currentCitys").get("currentCitys10001", List.class);
        assertEquals(1, stored.size());
        assertEquals("天津市", stored.get(0).getCityName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneTheCitiesScrollBesideTheirLetterBarToATouchedLetterAndAPickIsKept() throws Exception {
        server.stop();
        server = SignedIn.serverWith(seed -> {
            // more open cities than a phone shows at once, in letter order as the server sends them
            String[][] more = {{"340800", "安庆市", "安徽", "A"}, {"510100", "成都市", "四川", "C"}, {"210200", "大连市", "辽宁", "D"},
                    {"350100", "福州市", "福建", "F"}, {"440100", "广州市", "广东", "G"}, {"330100", "杭州市", "浙江", "H"},
                    {"370100", "济南市", "山东", "J"}, {"530100", "昆明市", "云南", "K"}, {"620100", "兰州市", "甘肃", "L"},
                    {"320100", "南京市", "江苏", "N"}, {"420100", "武汉市", "湖北", "W"}, {"610100", "西安市", "陕西", "X"},
                    {"410100", "郑州市", "河南", "Z"}};
            // The seeded cities and the thirteen added ones are merged and sorted by letter,
            // giving the sixteen open cities in the order the server sends.
            List<JsonObject> cities = new ArrayList<>();
            seed.getAsJsonArray("hallCities").forEach(city -> cities.add(city.getAsJsonObject()));
            for (String[] c : more) {
                JsonObject city = new JsonObject();
                city.addProperty("cityId", c[0]);
                city.addProperty("cityName", c[1]);
                // pid is the city id's first two digits followed by 0000, so 340800 gives 340000.
                city.addProperty("pid", c[0].substring(0, 2) + "0000");
                city.addProperty("province", c[2]);
                city.addProperty("letter", c[3]);
                cities.add(city);
            }
            // List.sort is stable, so cities that share a letter keep their earlier order.
            cities.sort(Comparator.comparing(city -> city.get("letter").getAsString()));
            JsonArray sorted = new JsonArray();
            cities.forEach(sorted::add);
            seed.add("hallCities", sorted);
        });
        ApiUrls.apiHost = server.url();
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ScreenViews.myTab(main).findViewById(R.id.iv_top_settings).performClick();
        SettingActivity settings = SignedIn.open(main, SettingActivity.class);
        settings.findViewById(R.id.ll_frequently_used_citys).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        NewSwitchCityActivity picker = Robolectric.buildActivity(NewSwitchCityActivity.class, pick).setup().get();
        RecyclerView cities = picker.findViewById(R.id.listview_brand);
        // the 开通城市 text, then the groups 全国 (Q) and A..Z of the sixteen cities
        SignedIn.await(() -> cities.getAdapter().getItemCount() == 18);

        View bar = picker.findViewById(R.id.sidrbar);
        View confirm = picker.findViewById(R.id.ll_confirm);
        TextView letter = picker.findViewById(R.id.textview_letter);
        ScreenViews.assertShownInWindow(cities);
        ScreenViews.assertShownInWindow(confirm);
        int[] list = new int[2];
        cities.getLocationInWindow(list);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar must be narrower than a tenth of the list and line up with the list's right
        // edge, top and height.
        assertTrue(bar.getWidth() + " wide", bar.getWidth() > 0 && bar.getWidth() < cities.getWidth() / 10);
        assertEquals(list[0] + cities.getWidth(), at[0] + bar.getWidth());
        assertEquals(list[1], at[1]);
        assertEquals(cities.getHeight(), bar.getHeight());
        assertEquals(View.INVISIBLE, letter.getVisibility());
        View below = cityCell(cities, "济南");
        // 济南, under J, must start off screen or cut off, so it is the jump that brings it into
        // view.
        assertTrue(below == null || !ScreenViews.shownWhole(below));

        // J is the ninth of the bar's seventeen letters
        float x = at[0] + bar.getWidth() / 2f;
        float y = at[1] + bar.getHeight() * 8.5f / 17;
        long down = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // While the finger is down, the letter overlay shows the touched letter, and lifting it
        // hides the overlay again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("J", letter.getText().toString());
        picker.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, letter.getVisibility());
        // After the jump the list starts at J, so the 全国 group at the top is no longer laid out
        // and 济南 shows whole.
        assertNull(cityCell(cities, "全国"));
        View jinan = cityCell(cities, "济南");
        assertTrue(ScreenViews.shownWhole(jinan));

        // Tapping 济南 must leave the confirm row on screen; confirming then stores that city alone.
        jinan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenViews.assertShownInWindow(confirm);
        keep(settings, picker);
        List<Region> stored = new PreferenceStore(settings, "currentCitys").get("currentCitys10001", List.class);
        assertEquals(1, stored.size());
        assertEquals("济南市", stored.get(0).getCityName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneTheBackArrowShowsWholeInTheTitleBarAtTheTop() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        ScreenViews.tapGuidesAway(main);
        ScreenViews.fingerTap(main, ScreenViews.myTab(main).findViewById(R.id.iv_top_settings));
        SettingActivity settings = SignedIn.open(main, SettingActivity.class);
        View back = settings.findViewById(R.id.ib_action_back);
        assertTrue(ScreenViews.shownWhole(back));
        int[] content = new int[2];
        int[] arrow = new int[2];
        int[] page = new int[2];
        settings.findViewById(android.R.id.content).getLocationInWindow(content);
        back.getLocationInWindow(arrow);
        settings.findViewById(R.id.container).getLocationInWindow(page);
        // the title bar starts the content and holds the arrow: no more room above it than below it
        int above = arrow[1] - content[1];
        // below is the gap from the arrow's bottom edge to the container's top; above is the gap
        // from the content's top to the arrow's top.
        int below = page[1] - arrow[1] - back.getHeight();
        assertTrue(above + " px above the arrow, " + below + " below", above <= below);
    }

    /** The city's cell among the rows the list has laid out, null when none shows it. */
    private static View cityCell(RecyclerView cities, String name) {
        // Only rows already laid out are searched, and in each only its laid-out cells; rows
        // without a city_rcv, such as the text row, fail the null check and are skipped.
        for (int i = 0; i < cities.getChildCount(); i++) {
            RecyclerView group = cities.getChildAt(i).findViewById(R.id.city_rcv);
            for (int j = 0; group != null && j < group.getChildCount(); j++) {
                View cell = group.getChildAt(j);
                if (name.equals(((TextView) cell.findViewById(R.id.tv_city_name)).getText().toString())) {
                    return cell;
                }
            }
        }
        return null;
    }

    /** 设置's 常用城市, its cities listed. */
    private static NewSwitchCityActivity frequentCities(SettingActivity settings) {
        settings.findViewById(R.id.ll_frequently_used_citys).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        NewSwitchCityActivity picker = Robolectric.buildActivity(NewSwitchCityActivity.class, pick).setup().get();
        RecyclerView cities = picker.findViewById(R.id.listview_brand);
        // Five items is the count for the default server's cities, so this helper only fits tests
        // on that server.
        SignedIn.await(() -> cities.getAdapter().getItemCount() == 5);
        return picker;
    }

    /** The city's cell as the list draws it now. */
    private static View city(NewSwitchCityActivity picker, String name) {
        RecyclerView cities = picker.findViewById(R.id.listview_brand);
        // Measured at 1080 px wide and at most 4000 px tall, so every group is laid out before the
        // search.
        cities.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        cities.layout(0, 0, 1080, cities.getMeasuredHeight());
        // Starts at child 1, skipping the text row at the top, which holds no city_rcv.
        for (int i = 1; i < cities.getChildCount(); i++) {
            RecyclerView group = cities.getChildAt(i).findViewById(R.id.city_rcv);
            for (int j = 0; j < group.getChildCount(); j++) {
                View cell = group.getChildAt(j);
                if (name.equals(((TextView) cell.findViewById(R.id.tv_city_name)).getText().toString())) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no city " + name);
    }

    /** 确定选择, its choice handed back to 设置. */
    private static void keep(SettingActivity settings, NewSwitchCityActivity picker) {
        picker.findViewById(R.id.ll_confirm).performClick();
        // The picker's own result code and intent are passed back to settings, as happens when the
        // picker returns.
        shadowOf(settings).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static Region region(String name) {
        // Only the city name is set, and the tests only compare regions by name.
        Region region = new Region();
        region.setCityName(name);
        return region;
    }
}
