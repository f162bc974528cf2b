/*
 * Builds the three hot-fix server calls: patch fetch, success report and Tinker result report.
 * Each starts from the common fields in `RequestParams`, adds its own fields, and posts them as a
 * form to `HotFixUtils.getBaseUrl()` plus a path. The instance is created on first use.
 */
package unnamed;

import android.util.Log;

import java.util.Map;

public class PatchApi {
    private static PatchApi instance;
    private final HttpClient client = HttpClient.getInstance();

    private PatchApi() {
    }

    public static PatchApi getInstance() {
        if (instance == null) {
            instance = new PatchApi();
        }

        return instance;
    }

    public void fetchPatch(String tag, String patchVersion, String isDebug, HttpCallback callback) {
        RequestParams params = new RequestParams();

        params.put("patch_version", patchVersion);
        // `tinkerId` as already shortened by `HotFixManager.init`.
        params.put("app_version", HotFixManager.tinkerId);
        params.put("debug", isDebug);
        send(tag, HotFixUtils.getBaseUrl() + "/api/patch/fetch", params, null, callback);
    }

    public void reportSuccess(String tag, String patchVersion, HttpCallback callback) {
        RequestParams params = new RequestParams();

        params.put("patch_version", patchVersion);
        params.put("version_name", HotFixManager.tinkerId);
        send(tag, HotFixUtils.getBaseUrl() + "/api/patch/fetch/success", params, null, callback);
    }

    public void reportResult(String tag, String tinkerId, String patchVersion, int errorCode, String errorType, int stage, HttpCallback callback) {
        RequestParams params = new RequestParams();

        params.put("patch_version", patchVersion);
        params.put("error_code", "" + errorCode);
        // The id passed in may be unshortened, so it is cut here the same way: "a_b_c_d" becomes
        // "c".
        if (tinkerId != null && tinkerId.split("_").length > 2) {
            tinkerId = tinkerId.split("_")[2];
        }

        params.put("version_name", tinkerId);
        params.put("errorType", errorType);
        params.put("stage", "" + stage);
        send(tag, HotFixUtils.getBaseUrl() + "/api/patch/tinker/result", params, null, callback);
    }

    private void send(String tag, String url, RequestParams params, Map<String, String> headers, HttpCallback callback) {
        // In debug mode the URL is logged with the parameters as JSON; the request itself sends
        // them as a form body.
        if (HotFixManager.debug) {
            Log.e("Tinker.api", "url=" + url + "?" + params.toJson());
        }

        client.post(tag, url, params.getParams(), null, callback);
    }
}
