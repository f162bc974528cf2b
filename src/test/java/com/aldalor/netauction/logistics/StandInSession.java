package com.aldalor.netauction.logistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.RequestCallback;

/**
 * The finance and logistics screens run for a signed-in buyer: a stand-in, the app pointed at it
 * through ApiUrls, and the session LoginActivity would leave behind (token, user, logged-in flag).
 */
public final class StandInSession {
    public final BackendStandIn server;
    public final User user;

    private StandInSession(BackendStandIn server, User user) {
        this.server = server;
        this.user = user;
    }

    public static StandInSession signIn(String phone, String password) throws IOException {
        butterknife.internal.Debouncer.reset();
        BackendStandIn server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        LoginInfo info = new LoginInfo();
        info.account = phone;
        info.phone = phone;
        info.password = password;
        final AtomicReference<Result<User>> answer = new AtomicReference<>();
        BuyerApi.getInstance().login("test", info, new RequestCallback<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {
                answer.set(result);
            }
        });
        await(() -> answer.get() != null);
        User user = answer.get().getResultData();
        AppContext.getInstance().setToken(user.getToken());
        AppContext.getInstance().setUser(user);
        AppContext.getInstance().setRefreshing(true);
        return new StandInSession(server, user);
    }

    public void close() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Calls a /xhttp service of the stand-in as this buyer and returns its whole answer. */
    public JsonObject call(String service, JsonObject params) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/xhttp/test/" + service).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("token", user.getToken());
        try (OutputStream out = http.getOutputStream()) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Idles the main looper until the condition holds (answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("timed out waiting for the screen");
    }

    /** Lets answers in flight arrive. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the activity started last, built and shown. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        }
        T activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return activity;
    }

    /** The texts of the visible views under view, joined by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button with this text in the showing dialog that holds it (the latest first). */
    public static void tapInLatestDialog(String text) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        StringBuilder all = new StringBuilder();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog dialog = shown.get(i);
            View button = dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
            if (button != null) {
                button.performClick();
                settle();
                return;
            }
            all.append(dialog.isShowing() ? "showing: " : "closed: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        throw new AssertionError("no dialog with \"" + text + "\":\n" + all);
    }

    /** The texts of the showing dialogs, latest first. */
    public static String dialogTexts() {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        StringBuilder all = new StringBuilder();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                all.append(texts(shown.get(i).getWindow().getDecorView())).append('\n');
            }
        }
        return all.toString();
    }
}
