package com.belmevio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.auth.AuthCenter;
import com.auth.AuthConfig;
import com.auth.AuthResult;
import com.base.BaseActivity;
import com.base.JPBaseModel;
import com.base.JPRequest;
import com.base.JPResponse;
import com.base.UrlConst;

/**
 * 取活体检测配置（动作序列等）后进入说明页。配置请求失败按网络错误上报 AuthCenter，服务器拒绝时上报
 * 返回码 "1" 和服务器的说明。
 */
public class FaceCheckConfigActivity extends BaseActivity {

    private static final String EXTRA_CONFIG = "config";

    public static void startConfigActivity(Context context, String config) {
        Intent intent = new Intent(context, FaceCheckConfigActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthConfig config = AuthCenter.getInstance().getConfig();
        if (config == null) {
            finish();
            return;
        }
        requestConfig(config);
    }

    private void requestConfig(AuthConfig config) {
        startLoading();
        JPRequest<FaceCheckConfigResult> request = new JPRequest<FaceCheckConfigResult>(FaceCheckConfigResult.class,
                UrlConst.getFaceCheckConfig(), new Response.Listener<JPResponse>() {
            @Override
            public void onResponse(JPResponse response) {
                cancelLoading();
                FaceCheckConfigResult result = response == null ? null : (FaceCheckConfigResult) response.getResult();
                if (result != null && result.isSuccessful() && result.data != null) {
                    onConfig(result.data);
                } else {
                    reportFailure(result == null ? null : result.getError().getReturnUserMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelLoading();
                showErrorToast("网络不稳定，请稍后重试");
                AuthCenter.getInstance().networkErrorCallBack();
                finish();
            }
        });
        request.addParam("appID", config.getAppID());
        request.addParam("idno", config.getIDNo());
        request.addParam("name", config.getUserName());
        new JPBaseModel().sendRequest(request);
    }

    private void onConfig(FaceCheckConfigResult.Data data) {
        AuthCenter.getInstance().setEventID(data.eventID);
        CheckID checkID = new CheckID();
        checkID.setEventID(data.eventID);
        Bundle bundle;
        try {
            bundle = ConfigDataUtils.castToBundle(data, checkID);
        } catch (Exception e) {
            reportFailure("活体检测配置有误");
            return;
        }
        Intent intent = new Intent(this, LivenessNoteActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void reportFailure(String message) {
        String text = message == null || message.length() == 0 ? "获取检测配置失败" : message;
        showErrorToast(text);
        if (AuthCenter.getInstance().getListener() != null) {
            AuthResult result = new AuthResult();
            result.setEventID(AuthCenter.getInstance().getEventID());
            result.setReturnCode("1");
            result.setReturnMessage(text);
            AuthCenter.getInstance().getListener().onResult(result);
        }
        finish();
    }
}
