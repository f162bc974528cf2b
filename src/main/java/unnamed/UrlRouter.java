/*
 * Turns a link into navigation. http and https links open in WebActivity. aldalor links whose
 * aPage contains a dot load that class and pass the query values as extras. Any other aPage goes
 * to ActionHandler, together with a new router that holds this link's parsed query. Each such link
 * gets its own router, so parameters from one link never reach another.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.aldalor.netauction.core.common.WebActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 打开服务器或页面给出的链接：
 * http(s) 链接用 WebActivity 打开；
 * aldalor://native?aPage=完整类名&amp;其他参数 打开该 Activity，其他参数放进 Intent（整数按 int 放）；
 * aPage 不是类名时（dialog、thirdParty、fragmentTab、h5Page）交给 {@link ActionHandler}，参数里的 action 决定具体动作。
 */
public class UrlRouter {

    private static final String SCHEME = "aldalor";
    private static final String KEY_PAGE = "aPage";
    /**
     * Dropped from the extras along with aPage; it plays no part in routing here.
     */
    private static final String KEY_IOS_PAGE = "iPage";

    /**
     * Its parameter map starts empty, and nothing in this class fills it.
     */
    private static final UrlRouter instance = new UrlRouter();

    private final Map<String, String> params;

    private UrlRouter() {
        this.params = new LinkedHashMap<>();
    }

    /**
     * Wraps one link's query map, which ActionHandler can read through getParams.
     */
    private UrlRouter(Map<String, String> params) {
        this.params = params;
    }

    public static UrlRouter getInstance() {
        return instance;
    }

    /** 本次跳转链接里的参数 */
    public Map<String, String> getParams() {
        return params;
    }

    /** 链接无法识别时返回 false */
    public boolean navigate(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Trimmed so that surrounding spaces do not spoil scheme detection; WebActivity receives
        // the same trimmed string.
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            WebActivity.startWithUrl(activity, url.trim());
            return true;
        }
        // Scheme matching ignores case. Opaque URIs such as aldalor:x are rejected here because
        // getQueryParameterNames throws for them.
        if (!SCHEME.equalsIgnoreCase(scheme) || uri.isOpaque()) {
            return false;
        }
        Map<String, String> query = new LinkedHashMap<>();
        // For a repeated name only the first value is kept, since getQueryParameter returns the
        // first; values arrive already decoded.
        for (String name : uri.getQueryParameterNames()) {
            query.put(name, uri.getQueryParameter(name));
        }
        String page = query.get(KEY_PAGE);
        if (TextUtils.isEmpty(page)) {
            return false;
        }
        // A dot marks a full class name; aPage values without one (dialog, h5Page and the like)
        // are actions.
        if (page.contains(".")) {
            return openActivity(activity, page, query);
        }
        return new ActionHandler(activity, new UrlRouter(query)).handleAction(page);
    }

    private boolean openActivity(Activity activity, String className, Map<String, String> query) {
        Intent intent;
        try {
            // An unknown class name returns false instead of crashing.
            intent = new Intent(activity, Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
        for (Map.Entry<String, String> entry : query.entrySet()) {
            String key = entry.getKey();
            if (KEY_PAGE.equals(key) || KEY_IOS_PAGE.equals(key)) {
                continue;
            }
            String value = entry.getValue();
            // At most nine digits, with an optional minus sign, always fits in an int, so parseInt
            // cannot overflow. "123" becomes int 123, while "1234567890" and "12.5" stay Strings.
            if (value != null && value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                // A null value is still put, as a null String extra.
                intent.putExtra(key, value);
            }
        }
        activity.startActivity(intent);
        return true;
    }
}
