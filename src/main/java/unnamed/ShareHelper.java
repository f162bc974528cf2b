/*
 * Sends share requests to WeChat and QQ zone. The WeChat path builds a webpage message and sends
 * it only after the share image has loaded, so the request goes out asynchronously once the
 * thumbnail is ready. The QQ zone path passes a title, summary, link and a single image URL in a
 * Bundle.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.ShareData;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareHelper {

    /**
     * 分享链接至微信
     *
     * @param shareData
     * @param toTimeline 是否分享到朋友圈
     * @param context
     */
    public static void shareWebpageToWeChat(ShareData shareData, final boolean toTimeline, final Context context) {
        // A new client is created on every call from the given app id string.
        final IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);

        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareData.weburl;
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        // Timeline shares use title2 and chat shares use title; the description is the same for
        // both.
        if (toTimeline) {
            msg.title = shareData.title2;
        } else {
            msg.title = shareData.title;
        }
        msg.description = shareData.description;
        AppCacheManager appCacheManager = new AppCacheManager(context);
        // Loads the share image at 150 by 150; the message is finished and sent only inside this
        // callback.
        appCacheManager.loadBitmap(context.getApplicationContext(), shareData.imgUrl, 150, 150, new AppCacheManager.ImageLoadCallback() {
            @Override
            public void onResourceReady(Bitmap resource) {
                // A failed load falls back to the launcher icon, so a thumbnail is always set.
                if(resource == null) {
                    resource = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                }

                // Scaled again to exactly 150 by 150 with filtering, whatever size came back.
                Bitmap thumb = Bitmap.createScaledBitmap(resource, 150, 150, true);
                msg.setThumbImage(thumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                mWxApi.sendReq(req);
            }
        });
    }

    /**
     * Tags the request with the type followed by the current milliseconds, such as "webpage" plus
     * the time; a null type gives the time alone.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享图文到QQ空间
     */
    public static void shareToQzone(ShareData shareData, IUiListener iUiListener, Context context) {
        // The context must be an Activity, since it is cast for the share call; the listener
        // receives the outcome.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(shareData.imgUrl);
        Bundle params = new Bundle();
        // Uses title2, the same title as the WeChat timeline share.
        params.putString("title", shareData.title2);//分享的标题
        params.putString("summary", shareData.description);//分享的摘要
        params.putString("targetUrl", shareData.weburl);//分享的内容跳转URL
        params.putStringArrayList("imageUrl", imgList);//分享的图片集合

        mTencent.shareToQzone((Activity) context, params, iUiListener);
    }

}
