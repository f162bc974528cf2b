/*
 * Uploads the captured face-data file and, on success, asks the server to check it against the
 * configured ID number and name. A server result of "1" becomes return code "0" with "success",
 * and anything else becomes "1" with "fail"; either is passed to the AuthCenter listener before
 * the activity finishes. An upload or network failure shows a toast, signals AuthCenter's
 * network-error callback and finishes the activity. settBundle must be called first, because both
 * steps read fileKey, and upload also reads packageSize, from that bundle.
 */
package com.belmevio;

import android.os.Bundle;

import com.auth.AuthCenter;
import com.auth.AuthResult;
import com.base.BaseActivity;
import com.base.JPBaseModel;
import com.base.JPRequest;
import com.base.JPResponse;
import com.base.UrlConst;
import com.zallario.IUploadTaskInterface;
import com.zallario.MessageSequenceId;
import com.zallario.UploadTask;
import com.zallario.UploadTaskManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import unnamed.StringUtil;

public class LiveBaseModel {

    private BaseActivity mActivity;
    private Bundle tBundle;

    public LiveBaseModel(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void settBundle(Bundle tBundle) {
        this.tBundle = tBundle;
    }

    public void upload(String path) {
        // An empty path returns before any loading indicator is shown.
        if (StringUtil.isEmpty(path)) {
            return;
        }
        mActivity.startLoading();
        String url = UrlConst.getUploadFaceDataUrl();
        // The listener chains the steps: a successful upload starts authentication, which depends
        // on the same fileKey.
        UploadTask uploadTask = new UploadTask(path, new IUploadTaskInterface() {
            @Override
            public void onUploadSuccess(UploadTask task) {
                mActivity.cancelLoading();
                authentication();
            }

            @Override
            public void onUploadError(UploadTask task) {
                mActivity.cancelLoading();
                mActivity.showErrorToast("网络不稳定，请稍后重试");
                AuthCenter.getInstance().networkErrorCallBack();
                mActivity.finish();
            }
        }, tBundle.getString("fileKey"), tBundle.getInt("packageSize") * 1024, false);
        UploadTaskManager manager = new UploadTaskManager(MessageSequenceId.gen(), url);
        manager.addImageTask(uploadTask);
        manager.prepareAndStartUploadTasks();
    }

    public void authentication() {
        mActivity.startLoading();
        JPRequest request = new JPRequest<FaceCheckAuthResult>(FaceCheckAuthResult.class, UrlConst.getFaceCheckByIDNo(),
                new Response.Listener<JPResponse>() {
                    @Override
                    public void onResponse(JPResponse response) {
                        mActivity.cancelLoading();
                        // A null response or missing data only cancels loading, leaving the
                        // activity open with no result delivered.
                        if (response != null) {
                            FaceCheckAuthResult result = (FaceCheckAuthResult) response.getResult();
                            if (result != null && result.data != null) {
                                AuthResult authResult = new AuthResult();
                                authResult.setEventID(AuthCenter.getInstance().getEventID());
                                if ("1".equals(result.data.result)) {
                                    authResult.setReturnCode("0");
                                    authResult.setReturnMessage("success");
                                } else {
                                    authResult.setReturnCode("1");
                                    authResult.setReturnMessage("fail");
                                }
                                AuthCenter.getInstance().getListener().onResult(authResult);
                                mActivity.finish();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mActivity.cancelLoading();
                        mActivity.showErrorToast("网络不稳定，请稍后重试");
                        AuthCenter.getInstance().networkErrorCallBack();
                        mActivity.finish();
                    }
                });
        request.addParam("fileKey", tBundle.getString("fileKey"));
        request.addParam("idno", AuthCenter.getInstance().getConfig().getIDNo());
        request.addParam("name", AuthCenter.getInstance().getConfig().getUserName());
        JPBaseModel model = new JPBaseModel();
        model.sendRequest(request);
    }
}
