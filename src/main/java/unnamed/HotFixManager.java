/*
 * Manages hot patching through the Tinker library. `init` stores the application context and
 * installs native libraries for the device ABI. It then reads the tinker id and patch version,
 * from the loaded patch if one is active or from the manifest otherwise. `checkUpdate` asks the
 * server for a newer patch, then `downloadPatch` saves the file, hands it to Tinker and reports
 * success. The public static fields are shared state that `PatchApi` and `RequestParams` read when
 * building requests, so `init` and the `Builder` setters must run before `checkUpdate` does
 * anything useful.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.chezhibao.tinkerfix.model.Result;
import com.chezhibao.tinkerfix.model.UpdateInfo;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

public class HotFixManager {
    public static Context context;
    public static int logLevel;
    public static boolean debug;
    public static String appKey;
    public static String userInfo;
    public static String tinkerId;
    public static String patchVersion;
    private static String logTag = "AppHotFix";
    private static boolean tinkerLoaded;
    private static String patchMessage;
    public static String channel;

    /**
     * Every `RequestParams` built afterwards sends this value as both `user_info` and `user_id`.
     */
    public static void setUserInfo(String userInfo) {
        HotFixManager.userInfo = userInfo;
    }

    public static void init(Context context) {
        // The application context is stored rather than the given one, so this static field does
        // not keep an Activity alive.
        HotFixManager.context = context.getApplicationContext();
        // Native libraries are installed for the ABI reported by `HotFixUtils.getCpuAbi` before
        // the load result is examined.
        TinkerLoadLibrary.installNavitveLibraryABI(HotFixManager.context, HotFixUtils.getCpuAbi(HotFixManager.context));
        Tinker tinker = Tinker.with(HotFixManager.context);
        if (tinker.isTinkerLoaded()) {
            tinkerLoaded = true;
            // With a patch loaded, the id and version come from the patch's package config, so
            // they describe the patched build.
            tinkerId = tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("TINKER_ID");
            patchVersion = tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion");
            // A patch without a version is treated like an unpatched app, so `fetchPatch` always
            // sends a value.
            if (TextUtils.isEmpty(patchVersion)) {
                patchVersion = "0";
            }

            patchMessage = tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchMessage");
        } else {
            tinkerLoaded = false;
            // Without a loaded patch, the id comes from the manifest and the version is fixed at
            // "0".
            tinkerId = ShareTinkerInternals.getManifestTinkerID(HotFixManager.context);
            patchVersion = "0";
        }

        // Keeps only the third underscore-separated part: "a_b_c_d" splits into four parts and
        // becomes "c". An id with fewer than three parts is kept whole.
        if (!TextUtils.isEmpty(tinkerId) && tinkerId.split("_").length > 2) {
            tinkerId = tinkerId.split("_")[2];
        }

        HotFixLogger.getInstance().i(HotFixManager.logTag, "isTinkerLoaded=" + tinkerLoaded + ";tinkerId=" + tinkerId + ";patchVersion=" + patchVersion);
    }

    public static void checkUpdate() {
        // This does nothing until `init` has set the context and a base URL is available.
        if (context == null || TextUtils.isEmpty(HotFixUtils.getBaseUrl())) {
            return;
        }

        final String isDebug = debug ? "true" : "false";
        // The file name uses the current time in milliseconds, so each check writes a new file in
        // the app's files directory.
        final String savePath = context.getFilesDir() + "/" + System.currentTimeMillis() + ".apk";
        PatchApi.getInstance().fetchPatch("", patchVersion, isDebug, new HttpCallback<Result<UpdateInfo>>() {
            @Override
            public void onSuccess(Result<UpdateInfo> updateInfoResult) {
                // Only a result with code 1 and a non-empty patch file starts a download; any
                // other answer is dropped without a callback to the caller.
                if (updateInfoResult != null && updateInfoResult.code == 1) {
                    UpdateInfo updateInfo = updateInfoResult.data;
                    if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getPatch_file())) {
                        // The server's patch version is passed on, so `reportSuccess` reports the
                        // new version rather than the one currently loaded.
                        HotFixManager.downloadPatch(updateInfo.getPatch_file(), savePath, updateInfo.getPatch_version());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                super.onError(throwable, i, s);
                throwable.printStackTrace();
            }
        });
    }

    private static void downloadPatch(String patchUrl, final String savePath, final String patchVersion) {
        HttpClient.getInstance().download("", patchUrl, savePath, null, new HttpCallback<Object>() {

            @Override
            public void onSuccess(Object o) {
                // The success report is sent right after the file is handed to Tinker, and its
                // reply is ignored.
                TinkerInstaller.onReceiveUpgradePatch(HotFixManager.context, savePath);
                PatchApi.getInstance().reportSuccess("", patchVersion, new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object info) {
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                super.onError(throwable, i, s);
            }

            @Override
            public void onProgress(long total, long current) {
            }
        });
    }

    /**
     * Setters write straight into the shared static fields, so their values take effect even if
     * `apply` is never called; `apply` only sets the logger level.
     */
    public static class Builder {
        private boolean logLevelSet;

        public void apply() {
            // An explicit `setLogLevel` wins; otherwise the level is 0 in debug and 5 otherwise,
            // so `setDebug(true)` alone gives 0.
            HotFixLogger.setLogLevel(logLevelSet ? logLevel : (debug ? 0 : 5));
        }

        public Builder setDebug(boolean debug) {
            HotFixManager.debug = debug;
            return this;
        }

        public Builder setAppKey(String appKey) {
            HotFixManager.appKey = appKey;
            return this;
        }

        public Builder setLogLevel(int level) {
            HotFixManager.logLevel = level;
            logLevelSet = true;
            return this;
        }

        public Builder setChannel(String channel) {
            HotFixManager.channel = channel;

            return this;
        }
    }
}
