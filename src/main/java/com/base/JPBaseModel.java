/*
 * Adds a JPRequest to the Volley queue held by AuthCenter and skips it without notice when that
 * queue does not exist yet.
 */
package com.base;

import com.auth.AuthCenter;
import com.android.volley.RequestQueue;

public class JPBaseModel {

    public void sendRequest(JPRequest request){
        RequestQueue queue = AuthCenter.getInstance().getRequestQueue();
        if (queue != null){
            queue.add(request);
        }
    }
}
