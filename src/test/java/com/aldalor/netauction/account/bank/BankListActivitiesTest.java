/*
 * Runs the three bank list screens against a local server started for each test, signed in as the
 * test account. setUp points ApiUrls.apiHost at the server, logs in through BuyerApi and stores
 * the token and user in AppContext. tearDown logs out and stops the server, so no state carries
 * into the next test. Answers arrive on the main looper, so the helpers alternate draining it with
 * 20 ms sleeps, for at most 200 rounds (about four seconds of sleep).
 */
package com.aldalor.netauction.account.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.netauction.core.model.BankInfo;
import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.RequestCallback;

/** The bank lists: supported banks, the bank picked for a transfer, the bank app opened for it. */
@RunWith(RobolectricTestRunner.class)
public class BankListActivitiesTest {
    private BackendStandIn server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = BackendStandIn.start(0);
        // This is set before any request is made, so every API call in the test goes to this
        // server.
        ApiUrls.apiHost = server.url();
        LoginInfo info = new LoginInfo();
        info.account = "13800000001";
        info.password = "abc123";
        final AtomicReference<Result<User>> answer = new AtomicReference<>();
        BuyerApi.getInstance().login("test", info, new RequestCallback<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {
                answer.set(result);
            }
        });
        // The login callback runs on the main looper, so the looper is drained until the answer is
        // in. A login that never answers leaves answer null, and setUp fails on the next line.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            idle();
        }
        AppContext.getInstance().setToken(answer.get().getResultData().getToken());
        AppContext.getInstance().setUser(answer.get().getResultData());
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives work running off the main thread time to post its result before the next
        // drain.
        Thread.sleep(20);
    }

    /** The screen's list once its banks are loaded, laid out. */
    private static RecyclerView loadedList(Activity activity) throws InterruptedException {
        RecyclerView list = ((PullToRefreshRecycleView) activity.findViewById(R.id.recycle_view)).getRefreshableView();
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        // getItem still answering null means the list has not loaded yet.
        for (int i = 0; i < 200 && adapter.getItem(0) == null; i++) {
            idle();
        }
        // An exact 1080 by 8000 layout makes the RecyclerView bind rows far enough down for every
        // bank used, since findViewHolderForAdapterPosition returns null for positions that are
        // not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The row view of the index-th bank. */
    private static View row(RecyclerView list, int index) {
        // Adapter positions count header rows first, so bank index 0 sits at getHeaderCount().
        int position = ((BaseRecyclerAdapter<?>) list.getAdapter()).getHeaderCount() + index;
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String bankName(RecyclerView list, int index) {
        return ((TextView) row(list, index).findViewById(R.id.bank_name)).getText().toString();
    }

    @Test
    public void theSupportedBanksAreListed() throws Exception {
        SupplyBanklistActivity activity = Robolectric.buildActivity(SupplyBanklistActivity.class).setup().get();
        RecyclerView list = loadedList(activity);

        assertEquals("中国工商银行", bankName(list, 0));
        assertEquals("招商银行", bankName(list, 4));
    }

    @Test
    public void thePickedTransferBankGoesBackToTheCaller() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only asks the caller to open the picker for a result with request code 10000. The
        // recorded intent then builds the picker as it would really be started.
        SelectTransfeBankActivity.start(caller, 10000);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        SelectTransfeBankActivity activity = Robolectric.buildActivity(SelectTransfeBankActivity.class, intent).setup().get();
        RecyclerView list = loadedList(activity);

        assertEquals("中国农业银行", bankName(list, 1));
        // Clicking a row must end the picker with RESULT_OK and put the picked BankInfo under the
        // bankInfo extra.
        row(list, 1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BankInfo picked = (BankInfo) shadowOf(activity).getResultIntent().getSerializableExtra("bankInfo");
        assertEquals("中国农业银行", picked.getBankName());
    }

    @Test
    public void aBankAppIsOpenedWhenInstalledAndOfferedForDownloadOtherwise() throws Exception {
        TransferBankListActivity activity = Robolectric.buildActivity(TransferBankListActivity.class).setup().get();
        RecyclerView list = loadedList(activity);

        // With no bank app installed, the click opens the bank app's download address in a viewer.
        row(list, 0).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("https://app.bank.example/icbc.apk"), download.getData());

        // Registering the package, a launcher activity and its MAIN/LAUNCHER filter lets the
        // package manager resolve a launch intent for that package. The second click then opens
        // that activity instead of the download.
        PackageInfo bankApp = new PackageInfo();
        bankApp.packageName = "com.icbc";
        shadowOf(activity.getPackageManager()).installPackage(bankApp);
        ComponentName launcher = new ComponentName("com.icbc", "com.icbc.MainActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, main);
        row(list, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(launcher, opened.getComponent());
    }
}
