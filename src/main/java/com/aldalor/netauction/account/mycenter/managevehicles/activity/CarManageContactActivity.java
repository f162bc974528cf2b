/*
 * Shows the vehicle-management contact fragment in a plain container that slides in from the
 * bottom and slides out again when finished. start plays the enter animation, and finish plays the
 * exit animation.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.managevehicles.fragment.CarManageContactFragment;

import unnamed.ApplicationSetup;
import unnamed.TimingTracker;

public class CarManageContactActivity extends AppCompatActivity {
    public static void start(Activity context) {
        Intent intent = new Intent(context, CarManageContactActivity.class);
        context.startActivity(intent);
        // Applied right after startActivity on the calling activity, so the new screen enters with
        // the bottom animation.
        context.overridePendingTransition(R.anim.bottom_dialog_enter, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_container);

        ApplicationSetup.setupWindow(this);

        // A new fragment is always created, but it is only added on a fresh start.
        CarManageContactFragment fragment = CarManageContactFragment.newInstance();

        // After recreation the fragment manager restores the previous fragment, so adding again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }

        TimingTracker.stopActivityTiming(this, "onCreate");
    }


    @Override
    public void finish() {
        super.finish();

        // Called after super.finish so the exit animation replaces the default close transition.
        overridePendingTransition(0, R.anim.bottom_dialog_exit);
    }
}
