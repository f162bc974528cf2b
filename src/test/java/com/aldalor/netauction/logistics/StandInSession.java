package com.aldalor.netauction.logistics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.credit.model.CreditPreInfo;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.AddressSelectorView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;
import unnamed.Attachment;
import unnamed.BuyerApi;
import unnamed.LocalBroadcastHelper;
import unnamed.OssUploader3;
import unnamed.RequestCallback;

/**
 * The finance and logistics screens run for a signed-in buyer: a stand-in, the app pointed at it
 * through ApiUrls, and the session LoginActivity would leave behind (token, user, logged-in flag).
 */
public final class StandInSession {
    public final BackendStandIn server;
    public final User user;
    /** The app's own host while AppGlobals.BASE_URL points at the stand-in (see signInForUploads), else null. */
    private String appHost;

    private StandInSession(BackendStandIn server, User user) {
        this.server = server;
        this.user = user;
    }

    public static StandInSession signIn(String phone, String password) throws IOException {
        return signIn(BackendStandIn.start(0), phone, password);
    }

    /** Signs in on this stand-in (e.g. one seeded as the test changed it). */
    public static StandInSession signIn(BackendStandIn server, String phone, String password) throws IOException {
        butterknife.internal.Debouncer.reset();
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

    /** Signs in and also points the app's host (AppGlobals.BASE_URL: STS token, object store) at the stand-in. */
    public static StandInSession signInForUploads(String phone, String password) throws IOException {
        StandInSession session = signIn(phone, password);
        session.appHost = AppGlobals.BASE_URL;
        AppGlobals.BASE_URL = session.server.url();
        forgetUploader();
        return session;
    }

    /** Keeps the buyer's credit pre-info as the personal center does once its 置车贷 row has loaded. */
    public void keepCreditPreInfo() {
        final AtomicReference<Result<CreditPreInfo>> preInfo = new AtomicReference<>();
        BuyerApi.getInstance().creditPreInfo("test", user.getUserId(), new RequestCallback<Result<CreditPreInfo>>() {
            @Override
            public void onSuccess(Result<CreditPreInfo> result) {
                preInfo.set(result);
            }
        });
        await(() -> preInfo.get() != null);
        AppContext.getInstance().setCreditPreInfo(preInfo.get().getResultData());
    }

    public void close() {
        if (appHost != null) {
            forgetUploader();
            AppGlobals.BASE_URL = appHost;
        }
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Drops the app-wide uploader and local broadcasts, so screens of earlier tests take no upload to their stopped hosts. */
    private static void forgetUploader() {
        try {
            Field instance = OssUploader3.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** Taps the view with this id and lets answers in flight arrive. */
    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /** Taps the view with this id in the popup window shown last. */
    public static void tapInLatestPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Picks the names in turn (province, city) in the region sheet the tap on field opens. */
    public static void pickCity(Activity screen, int field, String... names) {
        tap(screen, field);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AddressSelectorView selector = sheet.findViewById(com.rennevel.aldalor.R.id.address);
        for (String wanted : names) {
            await(() -> list(selector) != null && list(selector).getAdapter() != null && list(selector).getAdapter().getCount() > 0);
            ListView list = list(selector);
            int row = -1;
            StringBuilder offered = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                offered.append(((AddressSelectorView.AddressItem) list.getAdapter().getItem(i)).getCityName()).append('|');
                if (wanted.equals(((AddressSelectorView.AddressItem) list.getAdapter().getItem(i)).getCityName())) {
                    row = i;
                }
            }
            assertTrue(wanted + " not in " + offered, row >= 0);
            list.performItemClick(null, row, row);
            settle();
        }
    }

    private static ListView list(AddressSelectorView selector) {
        for (int i = 0; i < selector.getChildCount(); i++) {
            if (selector.getChildAt(i) instanceof ListView) {
                return (ListView) selector.getChildAt(i);
            }
        }
        return null;
    }

    /** Lays out the photo slots with this id at this height and taps the first one. */
    public static void tapFirstSlot(Activity screen, int slotsId, int height) {
        RecyclerView slots = screen.findViewById(slotsId);
        slots.measure(0, 0);
        slots.layout(0, 0, 1080, height);
        slots.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Writes a blank photo of this size to the file: PNG if its name says so, else JPEG. */
    public static File photo(File file, int width, int height) throws IOException {
        boolean png = file.getName().endsWith(".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    .compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 85, out);
        }
        return file;
    }

    /** Answers the album the screen asked for last with a new photo of this size; returns the album's intent. */
    public static Intent answerAlbum(Activity screen, String name, int width, int height) throws IOException {
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), width, height);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return album;
    }

    /** Saves the shot in the camera's picture folder and asks for its upload, as CameraActivity2 does. */
    public static void shoot(Activity screen, Intent camera, Attachment shot, String name) throws IOException {
        File dir = new File(camera.getStringExtra("picSaveDir"));
        dir.mkdirs();
        shot.remark = photo(new File(dir, name), 64, 48).getPath();
        LocalBroadcastHelper.getInstance(screen).sendBroadcast(new Intent("com.aldalor.pic.upload").putExtra("pictureMetadata", shot));
    }

    /** Whether the app sent a broadcast with this action. */
    public static boolean broadcastSent(String action) {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
