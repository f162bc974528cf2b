/*
 * Drives the app end to end under Robolectric and prints what each screen shows. It starts a
 * BackendStandIn server, grants the launcher's three runtime permissions, builds LauncherActivity,
 * types the server's URL into every host field and clicks go. The loop then walks at most six
 * screens. waitForNextScreen idles the main looper until the current activity starts another. run
 * builds that activity from the captured intent, and settle lets its background answers land.
 * print dumps the visible texts, and act takes the one step each known screen needs to move on.
 * The walk ends early when a screen starts nothing in time.
 */
package com.aldalor.netauction.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.launcher.activity.LauncherActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.BackendStandIn;

/**
 * The start command (README): runs the app from its manifest under Robolectric. LauncherActivity
 * starts in its debug mode, the stand-in's address is typed into the launcher's host panel and go
 * is pressed; each screen reached is printed. The login uses the phone and password given by
 * -Dphone/-Dpassword (default: the stand-in's first user). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The debug panel's host fields; run writes the same server URL into each of them before go is
     * pressed.
     */
    private static final int[] HOST_FIELDS = {R.id.autoCompleteTextView, R.id.autoCompleteTextView2,
            R.id.h5ProductListUrl, R.id.riskControlUrl, R.id.h5YanbaoUrl, R.id.et_maintenance_detail_url};

    @Test
    public void run() throws Exception {
        BackendStandIn server = BackendStandIn.start(0);
        System.out.println("stand-in server: " + server.url());
        // Granted before the launcher is built: LauncherActivityTest shows that a denied
        // permission ends in a dialog and the launcher finishing, which would stop the walk at the
        // first screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        print(activity);
        for (int id : HOST_FIELDS) {
            ((TextView) activity.findViewById(id)).setText(server.url());
        }
        activity.findViewById(R.id.go).performClick();
        // Each pass handles one started intent, e.g. a first run goes launcher, guide, login, and
        // so on; six passes bound the walk.
        for (int screens = 0; screens < 6; screens++) {
            Intent next = waitForNextScreen(activity);
            if (next == null) {
                break;
            }
            // The screen is built from the started intent itself, so its extras reach the new
            // activity; asSubclass rejects a class that is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Lets tasks posted during setup and network answers arrive, so print shows loaded
            // data rather than an empty layout.
            settle();
            print(activity);
            act(activity);
        }
        server.stop();
    }

    /** What a person would do on this screen to go on. */
    private void act(Activity activity) {
        // Screens are matched by simple name; any screen not named here gets no action, and the
        // next pass waits for it to move on by itself or gives up.
        String name = activity.getClass().getSimpleName();
        if (name.equals("DepartmentPageActivity")) {
            ViewPager pager = activity.findViewById(R.id.department_viewpager);
            // getCount() - 1 is the last page, index 3 of the guide's four.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            settle();
            // only the last page's image answers a tap
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The pager holds the current page and its neighbours as children, so tapping all
                // of them reaches the last page whatever child index it has.
                pager.getChildAt(i).performClick();
            }
        } else if (name.equals("AdPageActivity")) {
            // The ad counts down for about 4 s before opening login; 5 s of virtual looper time
            // lets the countdown run out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } else if (name.equals("LoginActivity")) {
            ((EditText) activity.findViewById(R.id.et_account)).setText(System.getProperty("phone", "13800000001"));
            ((EditText) activity.findViewById(R.id.et_password)).setText(System.getProperty("password", "abc123"));
            System.out.println("  [login as " + System.getProperty("phone", "13800000001") + "]");
            activity.findViewById(R.id.btn_login).performClick();
        }
    }

    /**
     * Each round takes settle's ten 30 ms pauses plus 50 ms, about 350 ms, so 100 rounds give up
     * after roughly 35 s. getNextStartedActivity hands each intent out once, and null ends the
     * walk.
     */
    private Intent waitForNextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // A real pause, so server and network threads that the looper does not drive can make
            // progress.
            Thread.sleep(50);
        }
        System.out.println("(stays on " + activity.getClass().getSimpleName() + ")");
        return null;
    }

    /**
     * Ten rounds of running every main-looper task now due, with a real 30 ms pause between them
     * so answers from other threads can post new tasks. An interrupt ends the settling early
     * without an error.
     */
    private void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * A depth-first walk that drops a view that is not VISIBLE together with its whole subtree. It
     * prints any non-empty TextView text, buttons and edit fields included. indent is passed on
     * unchanged, so every line shares the same indent.
     */
    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
