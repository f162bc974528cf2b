/*
 * Routes "JSBridge" URLs from a WebView to Java handler methods. register scans a class once per
 * name for public static methods taking (WebView, JSONObject, JsCallback), and callJava parses a
 * URL into that name, a method name, a JSON argument and a callback tag, then invokes the matching
 * method. Registration must happen before callJava can reach a class; unknown names or methods are
 * ignored.
 */
package com.aldalor.netauction.core.jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.JsCallback;
import unnamed.StatService2;

public class JSBridge {
    /**
     * Maps each registered name to its handlers, keyed by method name.
     */
    static private Map<String, HashMap<String, Method>> handlers = new HashMap<String, HashMap<String, Method>>();


    static public void register(String k, Class<? extends Object> clz) {
        // The first class registered under a name wins; if scanning fails the name stays
        // unregistered.
        if (!handlers.containsKey(k)) {
            try {
                handlers.put(k, scanHandlers(clz));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static private HashMap<String, Method> scanHandlers(Class clz) throws Exception {
        HashMap<String, Method> targets = new HashMap<String, Method>();
        // Only methods declared on the class itself are scanned, not inherited ones.
        Method[] methods = clz.getDeclaredMethods();
        for (Method m : methods) {
            int mod = m.getModifiers();
            // only methods that are exactly public static
            if (mod == 9) {
                String name = m.getName();
                if (name != null) {
                    Class[] paramTypes = m.getParameterTypes();
                    if (paramTypes != null && paramTypes.length == 3
                            && paramTypes[0] == WebView.class
                            && paramTypes[1] == JSONObject.class
                            && paramTypes[2] == JsCallback.class) {
                        targets.put(name, m);
                    }
                }
            }
        }
        return targets;
    }

    static public String callJava(WebView webView, String url) {
        // Every URL is recorded, including ones that are not bridge calls.
        StatService2.dispatch(webView.getContext(), "onEvent", url);
        String actionPath = "";
        String actionName = "";
        String actionQuery = "{}";
        String tag = "";
        if (!TextUtils.isEmpty(url) && url.startsWith("JSBridge")) {
            Uri uri = Uri.parse(url);
            actionName = uri.getHost();
            if (!TextUtils.isEmpty(uri.getQuery())) {
                actionQuery = uri.getQuery();
            }
            // The port is the tag JsCallback uses to match the reply to the page's request;
            // without a port getPort returns -1, so the tag is "-1".
            tag = uri.getPort() + "";
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                // All slashes are stripped, so "/showToast" becomes "showToast".
                actionPath = path.replace("/", "");
            }
        }
        // A URL that does not start with "JSBridge" leaves the name empty, which matches no entry
        // unless "" was registered.
        if (handlers.containsKey(actionName)) {
            HashMap<String, Method> targets = handlers.get(actionName);
            if (targets == null || targets.size() == 0 || !targets.containsKey(actionPath)) {
                return null;
            }
            Method target = targets.get(actionPath);
            if (target != null) {
                try {
                    // A query that is not valid JSON throws here and the handler is not called.
                    JSONObject param = new JSONObject(actionQuery);
                    JsCallback jsCallback = new JsCallback(webView, tag);
                    // The receiver is null because every handler is static.
                    target.invoke(null, webView, param, jsCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Results always reach the page through the callback, never through this return value.
        return null;
    }
}
