package com.rennevel.chezhibao.msg.util;

public class UrlUtil {

    /**
     * Appends an encoded query to a URL, after "?" or "&" as the URL already has a query.
     */
    public static String appendUrlParam(String url, String query) {
        if (query == null || query.length() == 0) {
            return url;
        }
        if (url.indexOf('?') < 0) {
            return url + "?" + query;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + "&" + query;
    }
}
