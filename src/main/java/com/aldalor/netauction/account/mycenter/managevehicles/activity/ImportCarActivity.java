/*
 * Screen that lists the user's transactions so a vehicle can be resold. It reads a "from" extra to
 * choose which list tab to open and whether to show a tip. When the value is
 * AddCarEntranceActivity's TAG or "AddCarEntranceDialog", it uses tab 7 and shows the tip; any
 * other value, null included, gives tab 3 and leaves the tip hidden.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import androidx.fragment.app.Fragment;
import unnamed.TimingTracker;
import unnamed.TransactionListFragment;

public class ImportCarActivity extends BaseActionBarActivity {

    @BindView(R.id.tv_tip)
    TextView tvTip;

    private String fromPage;

    /**
     * With a non-null fragment the launch goes through that fragment; otherwise it goes through
     * the activity, which must then be non-null.
     */
    public static void start(Activity context, Fragment fragment, String from) {
        Intent it = new Intent(context, ImportCarActivity.class);
        it.putExtra("from", from);
        if (fragment != null) {
            fragment.startActivity(it);
        } else {
            context.startActivity(it);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_import_car);
        ButterKnife.bind(this);
        setTitleBar("一键转卖", 0, "", 0);

        // initViews must run first, because applyRedTheme reads the fromPage value that it sets.
        initViews();
        applyRedTheme();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            fromPage = intent.getStringExtra("from");
        }
    }

    private void applyRedTheme() {
        int tab;
        // TextUtils.equals treats null safely, so a missing "from" extra falls through to tab 3.
        if (TextUtils.equals(fromPage, AddCarEntranceActivity.TAG) || TextUtils.equals(fromPage, "AddCarEntranceDialog")) {
            tab = 7;
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tab = 3;
        }
        // The list fragment is added only when the container is empty, which prevents a second
        // copy after the activity is recreated.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            TransactionListFragment fragment = TransactionListFragment.newInstance(tab);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }
    }
}
