/*
 * Holds the shared state for one authentication run. startAuth checks the config, stores the
 * context and config, creates the Volley queue once, and opens FaceCheckConfigActivity with the
 * serialized config. Other classes read the context, config, queue and event ID back through
 * getInstance. The listener is kept for the two failure callbacks, which report return code "100"
 * for a network error or "2" for a cancel, each tagged with the stored event ID.
 */
package com.auth;

import android.content.Context;
import android.widget.Toast;

import com.belmevio.FaceCheckConfigActivity;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import unnamed.ConfigSerializer;
import unnamed.StringUtil;

/**
 * 简介：唯一的接入层
 */

public class AuthCenter {

    private RequestQueue mRequestQueue;

    private AuthListener mListener;

    private Context mContext;
    private AuthConfig config;


    /**
     * Filled through setEventID from outside this class and copied into every AuthResult built
     * below.
     */
    private String eventID;
    /**
     * Double-checked locking: volatile makes the fully built instance visible to other threads
     * before the unlocked null check can see it.
     */
    private volatile static AuthCenter instance;

    private AuthCenter() {
    }

    public static AuthCenter getInstance() {
        if (instance == null) {
            synchronized (AuthCenter.class) {
                if (instance == null) {
                    instance = new AuthCenter();
                }
            }
        }
        return instance;
    }


    /**
     * Only stores the context and does not create the request queue, but ApnManager and
     * SharePreferenceManager can already read the context after this call.
     */
    public void init(Context context) {
        this.mContext = context;
    }

    public void startAuth(Context context, AuthConfig config, AuthListener listener) {
        // The old listener is dropped first, so if the check below fails, no listener remains and
        // both callbacks do nothing until a later valid call.
        if (mListener != null) {
            mListener = null;
        }
        // App ID, ID number and user name must all be non-empty. On failure the toast uses the
        // context passed here.
        if (StringUtil.isEmpty(config.getAppID())||StringUtil.isEmpty(config.getIDNo())||StringUtil.isEmpty(config.getUserName())){
            Toast.makeText(context,"参数异常", Toast.LENGTH_LONG).show();
            return;
        }
        // These two values are only replaced once the check has passed, so a rejected call keeps
        // the previous context and config.
        this.mContext = context;
        this.config = config;
        // The queue is made on the first call and reused after. JPBaseModel sends through it, so requests made before
        // the first startAuth are dropped.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        FaceCheckConfigActivity.startConfigActivity(context, ConfigSerializer.serialize(config));
        // Assigned only after startConfigActivity returns, so code that calls back before this
        // line sees no listener.
        mListener = listener;
    }

    public AuthListener getListener() {
        return mListener;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public AuthConfig getConfig() {
        return config;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    /**
     * Does nothing when no listener is set; otherwise it sends return code "100" with the current
     * event ID, which may be null if none was set.
     */
    public void networkErrorCallBack(){
        if (mListener != null) {
            AuthResult result = new AuthResult();
            result.setEventID(AuthCenter.getInstance().getEventID());
            result.setReturnCode("100");
            result.setReturnMessage("network error");
            mListener.onResult(result);
        }
    }

    /**
     * Same as networkErrorCallBack except that the return code is "2" and the message says
     * authentication was cancelled.
     */
    public void cancelErrorCallBack(){
        if (mListener != null) {
            AuthResult result = new AuthResult();
            result.setEventID(AuthCenter.getInstance().getEventID());
            result.setReturnCode("2");
            result.setReturnMessage("鉴权被取消");
            mListener.onResult(result);
        }
    }
}
