package com.aldalor.netauction.account.mycenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;
import com.rennevel.aldalor.netauction.weight.ToggleImageButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.server.BackendStandIn;

/** The way into the my-center screens: log in on LoginActivity, then the main screen it opens. */
public final class SignedIn {
    private SignedIn() {
    }

    /** Logs in through LoginActivity and returns the intent of the screen it opens next. */
    public static Intent login(String phone, String password) {
        // a bound view tapped at the end of an earlier test may have left ButterKnife's clicks off
        butterknife.internal.Debouncer.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in and starts the main screen with the intent the login screen started it with. */
    public static MainActivity mainScreen(String phone, String password) {
        Intent next = login(phone, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /** Logs in on the older app's LoginActivity (login remembered) and returns the auction hall it opens. */
    public static MainAuctionActivity legacyAuctionHall(String phone, String password) {
        com.rennevel.aldalor.netauction.ui.account.LoginActivity login = Robolectric.buildActivity(
                com.rennevel.aldalor.netauction.ui.account.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((ToggleImageButton) login.findViewById(R.id.registerCb)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        return open(login, MainAuctionActivity.class);
    }

    /** Idles the main looper until the condition holds (server answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the screen");
    }

    /** Lets answers in flight arrive. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the activity starts (waiting for it while answers arrive), built and shown. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        try {
            await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            // reported below
        }
        Intent next = started[0];
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        }
        T activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return activity;
    }

    /**
     * Shows the screen with the stand-in's answers to what it asks as it opens arriving before its first layout (its
     * window is attached once they are in) or after it (the stand-in, which answers each call holding itself, is held
     * until the window has been laid out).
     */
    public static <T extends Activity> T show(ActivityController<T> screen, BackendStandIn server, boolean answersFirst) {
        if (answersFirst) {
            screen.create().start().postCreate(null).resume();
            settle();
            screen.visible();
        } else {
            synchronized (server) {
                screen.setup();
            }
        }
        settle();
        return screen.get();
    }

    /** A stand-in seeded from seed.json as changed by the test (e.g. a user without ID card). */
    public static BackendStandIn serverWith(Consumer<JsonObject> change) throws IOException {
        File seedFile = new File("stubs/stubs/server/seed.json");
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        File changed = File.createTempFile("seed", ".json");
        changed.deleteOnExit();
        Files.write(changed.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return BackendStandIn.start(0, changed);
    }

    /** The seed's user with this phone. */
    public static JsonObject seedUser(JsonObject seed, String phone) {
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("users")) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no seed user " + phone);
    }
}
