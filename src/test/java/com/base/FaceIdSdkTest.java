/*
 * Robolectric tests for the face and ID SDK, run against a BackendStandIn that @Before starts and
 * to which UrlConst is pointed. Each test calls startAuth the way a host app would, and every
 * AuthResult the callback reports is collected in results. It then builds the SDK screens, a
 * LiveBaseModel or a MultipartRequest directly, and waits with SignedIn.await for results or
 * started activities. @After stops the server, resets the host, and nulls the static instance
 * fields of AuthCenter and SharePreferenceManager by reflection, so each test starts with fresh
 * singletons. The return codes asserted are "0" on a confirmed upload, "1" for a name that does
 * not match, "2" when the note screen is backed out of, and "100" for an upload whose file is
 * missing.
 */
package com.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import com.auth.AuthCenter;
import com.auth.AuthConfig;
import com.auth.AuthResult;
import com.google.gson.JsonObject;
import com.belmevio.FaceCheckConfigActivity;
import com.belmevio.LiveBaseModel;
import com.belmevio.LivenessActivity;
import com.belmevio.LivenessNoteActivity;
import com.zallario.ImageUploadResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.aldalor.netauction.account.mycenter.SignedIn;

import stubs.server.BackendStandIn;

/**
 * The face/ID SDK: AuthCenter.startAuth, its screens (com.base.BaseActivity) and LiveBaseModel's upload of
 * the face data in blocks (UploadTaskManager: RRHAsyncTask, MultipartRequest, ApnManager, UrlConst) to the
 * SDK server, then the check of the ID number and name.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceIdSdkTest {
    private BackendStandIn server;
    /**
     * JUnit creates a new test instance for each method, so this list starts empty in every test.
     */
    private final List<AuthResult> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        UrlConst.setHOST(server.url());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Moves the host away from the stopped server, so code that runs later does not reach it.
        UrlConst.setHOST("https://api.company.example");
        clearSingleton(AuthCenter.class);
        clearSingleton(SharePreferenceManager.class);
    }

    private static void clearSingleton(Class<?> type) throws Exception {
        // Requires a static field named instance; it throws NoSuchFieldException otherwise, and
        // set(null, null) clears it.
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The SDK's entry as a host app calls it; returns the screen it opens. */
    private Intent startAuth(String idNo, String name) {
        // A blank activity stands in for the host; when the SDK starts nothing, the returned
        // intent is null, as the parameter test asserts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthConfig config = new AuthConfig();
        config.setAppID("auction");
        config.setIDNo(idNo);
        config.setUserName(name);
        AuthCenter.getInstance().startAuth(host, config, results::add);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Builds the plan bundle that settBundle takes: the key the upload is stored under, and the
     * block size in kilobytes.
     */
    private static Bundle plan(String fileKey, int packageSizeKb) {
        Bundle bundle = new Bundle();
        bundle.putString("fileKey", fileKey);
        bundle.putInt("packageSize", packageSizeKb);
        return bundle;
    }

    @Test
    public void theLivenessPlanForThePersonOpensTheNoteScreenAndAStrangerIsTurnedAway() {
        Intent next = startAuth("110101199003071234", "张三");
        FaceCheckConfigActivity config = Robolectric.buildActivity(FaceCheckConfigActivity.class, next).setup().get();
        // A loading dialog covers the screen while the liveness plan is fetched.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent[] note = new Intent[1];
        // A one-element array lets the lambda keep the intent it found.
        SignedIn.await(() -> (note[0] = shadowOf(config).getNextStartedActivity()) != null);

        assertEquals(LivenessNoteActivity.class.getName(), note[0].getComponent().getClassName());
        assertEquals("BLINK MOUTH NOD YAW", note[0].getStringExtra("com.sensetime.liveness.motionSequence"));
        assertEquals(64, note[0].getIntExtra("packageSize", 0));
        assertTrue(AuthCenter.getInstance().getEventID().startsWith("EV-"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(config.isFinishing());

        // The first start reports no result while it goes on to the note screen, so results.get(0)
        // is the mismatch reported here.
        FaceCheckConfigActivity stranger = Robolectric.buildActivity(FaceCheckConfigActivity.class,
                startAuth("110101199003071234", "王五")).setup().get();
        SignedIn.await(() -> !results.isEmpty());
        assertEquals("1", results.get(0).getReturnCode());
        assertEquals("身份证号与姓名不匹配", results.get(0).getReturnMessage());
        assertTrue(stranger.isFinishing());
    }

    @Test
    public void aFirstCallWithoutANameSaysTheParametersAreWrongAndOpensNothing() {
        // With an empty name nothing is started, a toast is shown, and the callback is never
        // called.
        assertNull(startAuth("110101199003071234", ""));
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void theFaceDataGoesUpInOrderedBlocksOverWifiAndTheIdNumberIsConfirmed() throws Exception {
        Intent next = startAuth("110101199003071234", "张三");
        assertEquals(FaceCheckConfigActivity.class.getName(), next.getComponent().getClassName());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Under this Wi-Fi state, the last block is expected to carry network "5".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BaseActivity screen = Robolectric.buildActivity(LivenessNoteActivity.class).setup().get();
        // 150 KB split into 64 KB blocks gives 64, 64 and 22 KB, so the last block's blockId is
        // "3".
        byte[] data = new byte[150 * 1024];
        // A fixed seed makes the data the same on every run.
        new Random(7).nextBytes(data);
        File result = new File(screen.getFilesDir(), "livenessResult");
        Files.write(result.toPath(), data);

        LiveBaseModel model = new LiveBaseModel(screen);
        model.settBundle(plan("fk-1", 64));
        model.upload(result.getPath());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SignedIn.await(() -> !results.isEmpty());

        assertEquals("0", results.get(0).getReturnCode());
        // The server's reassembled file must equal the input byte for byte, which also proves the
        // blocks arrived in order.
        assertArrayEquals(data, server.faceId().completedFile("fk-1"));
        assertEquals("3", server.faceId().lastBlockFields("fk-1").get("blockId"));
        assertEquals("5", server.faceId().lastBlockFields("fk-1").get("network"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFaceOfSomeoneElsesIdNumberFailsAndAMissingFileIsANetworkError() throws Exception {
        startAuth("110101199003071234", "李四");
        BaseActivity screen = Robolectric.buildActivity(LivenessNoteActivity.class).setup().get();
        File result = new File(screen.getFilesDir(), "livenessResult");
        // 1000 zero bytes fit in one 64 KB block.
        Files.write(result.toPath(), new byte[1000]);
        LiveBaseModel model = new LiveBaseModel(screen);
        model.settBundle(plan("fk-2", 64));

        model.upload(result.getPath());
        SignedIn.await(() -> !results.isEmpty());
        assertEquals("1", results.get(0).getReturnCode());

        // Uploading a path that does not exist ends in return code "100", and no file is completed
        // under the key "missing".
        model.upload(new File(screen.getFilesDir(), "missing").getPath());
        SignedIn.await(() -> results.size() == 2);
        assertEquals("100", results.get(1).getReturnCode());
        assertNull(server.faceId().completedFile("missing"));
    }

    @Test
    public void aMultipartRequestOfTextFieldsAloneSendsThem() {
        startAuth("110101199003071234", "张三");
        List<JsonObject> received = new ArrayList<>();
        server.register("textFields", call -> {
            // Keeps the text fields the server received, to be compared with those that were
            // added.
            received.add(call.params);
            return new JsonObject();
        });
        List<Object> answers = new ArrayList<>();
        // Both the success and the error listener add to the same list, so the instanceof check
        // below tells which one was called.
        MultipartRequest request = new MultipartRequest(ImageUploadResult.class, server.url() + "/xhttp/textFields",
                answers::add, answers::add);
        request.addParam("sourceId", "fk-3");
        request.addParam("isEnd", "1");
        new JPBaseModel().sendRequest(request);
        SignedIn.await(() -> !answers.isEmpty());

        // The received object is used as the message, so a failure shows what actually arrived.
        assertTrue(String.valueOf(answers.get(0)), answers.get(0) instanceof JPResponse);
        assertEquals("fk-3", received.get(0).get("sourceId").getAsString());
        assertEquals("1", received.get(0).get("isEnd").getAsString());
    }

    @Test
    public void theNoteScreenRemembersDontShowAgainAndItsBackButtonCancels() throws Exception {
        startAuth("110101199003071234", "张三");
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that the later note screen can move straight on to LivenessActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LivenessNoteActivity note = Robolectric.buildActivity(LivenessNoteActivity.class).setup().get();
        // The page is reached by position in the content view: the checkbox is its third child and
        // the title bar its first.
        ViewGroup root = (ViewGroup) note.findViewById(android.R.id.content);
        ViewGroup page = (ViewGroup) root.getChildAt(0);
        ((CheckBox) page.getChildAt(2)).setChecked(true);
        // Checking the box stores "hello" under noteTip.
        assertEquals("hello", SharePreferenceManager.getInstance().getString("noteTip"));

        // The title bar's left button reports return code "2" and closes the screen.
        page.getChildAt(0).findViewById(unnamed.R.id.layout_left).performClick();
        assertEquals("2", results.get(0).getReturnCode());
        assertTrue(note.isFinishing());

        // With noteTip now set, a new note screen goes straight to LivenessActivity and finishes.
        LivenessNoteActivity again = Robolectric.buildActivity(LivenessNoteActivity.class).setup().get();
        assertEquals(LivenessActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
