/*
 * Shows a bottom popup offering QQ zone, WeChat chat and WeChat timeline sharing of one ShareData.
 * The constructor inflates the layout, hides options whose flags are off, routes every option's
 * click to onClick and builds the window. A click that matches no option shows the popup and dims
 * the screen; choosing an option dismisses it and calls the matching ShareHelper method after
 * network and install checks. The context must be an Activity, because the window alpha and decor
 * view come from it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.ShareData;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class SharePopupWindow implements View.OnClickListener {

    /**
     * Log tag used when the QQ share reports an error.
     */
    private static final String TAG = "bhf";
    private Context    context;
    private ShareData  shareData;

    private PopupWindow popupWindow;

    public SharePopupWindow(Context context, ShareData shareData) {
        this.context = context;
        this.shareData = shareData;

        initPopupWindow();
    }

    /**
     * Full width and content height; focusable and outside-touchable with a background drawable so
     * taps outside close it, and closing restores full opacity.
     */
    private void initPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupWindowView = inflater.inflate(R.layout.popupwindow_share, null);

        updateShareOptions(popupWindowView);
        bindClickListeners(popupWindowView);

        popupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.SharePopWindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Each option's visibility follows its flag, and the tip shows only when its text is
     * non-empty; a null view or null data leaves the layout as inflated.
     */
    private void updateShareOptions(View root) {
        if(root == null || shareData == null) return;
        if (shareData.isShareQQShow) {
            root.findViewById(R.id.text_shareQQ).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.text_shareQQ).setVisibility(View.GONE);
        }
        if (shareData.isShareWXShow) {
            root.findViewById(R.id.text_shareWX).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.text_shareWX).setVisibility(View.GONE);
        }
        if(shareData.isShareWXMoment) {
            root.findViewById(R.id.text_shareWXMoment).setVisibility(View.VISIBLE);
        }else{
            root.findViewById(R.id.text_shareWXMoment).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(shareData.tip)) {
            ((TextView) root.findViewById(R.id.tv_tip)).setText(shareData.tip);
            root.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.tv_tip).setVisibility(View.GONE);
        }
    }

    /**
     * All five views share this listener; the cancel button id comes from another library's
     * resources.
     */
    private void bindClickListeners(View root) {
        if(root == null) return;
        root.findViewById(R.id.text_shareQQ).setOnClickListener(this);
        root.findViewById(R.id.text_shareWX).setOnClickListener(this);
        root.findViewById(R.id.text_shareWXMoment).setOnClickListener(this);
        root.findViewById(com.jph.takephoto.R.id.btn_cancel).setOnClickListener(this);
        root.findViewById(R.id.tv_tip).setOnClickListener(this);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setWindowAlpha(float bgAlpha) {
        // The popup sets 0.8 to dim the screen while open and 1 to restore it on dismiss.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        // Stays empty for cancel, so no share event is logged for it.
        String shareWhere = "";
        switch (v.getId()) {
            case R.id.text_shareQQ:
                popupWindow.dismiss();
                shareWhere = "QQ";
                shareToQQ();
                break;
            case R.id.text_shareWX:
                popupWindow.dismiss();
                shareToWeChat();
                shareWhere = "微信";
                break;
            case R.id.text_shareWXMoment:
                popupWindow.dismiss();
                shareToMoments();
                shareWhere = "微信朋友圈";
                break;
            case com.jph.takephoto.R.id.btn_cancel:
                popupWindow.dismiss();
                break;
            // Any other view routed here, including the tip, dims the screen and shows the popup
            // at the bottom; returning skips the event logging.
            default:
                setWindowAlpha(0.8f);
                popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                return;
        }
        // The share event is recorded only when the context is CarDetailActivityNew2, and it is
        // logged once the share call has started, not when it succeeds.
        if(context instanceof CarDetailActivityNew2 && !TextUtils.isEmpty(shareWhere)){
            AppUtils.onEvent(PreferenceKeys.Event.SHARE_CAR_DETAIL, shareWhere);
        }
    }


    /**
     * 分享至QQ
     */
    private void shareToQQ() {
        // Checks the network first, then accepts any of three QQ-family package names before the
        // QQ zone share; success and cancel show toasts, while errors are only logged.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastHelper.showToast("您的网络不太顺畅~", context);
            return;
        }
        if (!AppUtils.isAppInstalled("com.tencent.mobileqq")
                && !AppUtils.isAppInstalled("com.qzone")
                && !AppUtils.isAppInstalled("com.tencent.minihd.qq")) {
            ToastHelper.showToast("你的手机未安装可供分享客户端", context);
            return;
        }
        ShareHelper.shareToQzone(shareData, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastHelper.showToast("分享成功", context);
            }

            @Override
            public void onError(UiError uiError) {
                Logger.error(TAG, "分享出错");
            }

            @Override
            public void onCancel() {
                ToastHelper.showToast("分享已取消", context);
            }
        }, context);
    }

    /**
     * 分享至微信
     */
    private void shareToWeChat() {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastHelper.showToast("您的网络不太顺畅~", context);
            return;
        }
        // Requires the WeChat package; false selects the chat scene and the plain title.
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            ShareHelper.shareWebpageToWeChat(shareData, false, context);
        } else {
            ToastHelper.showToast("你的手机还未安装微信", context);
        }
    }

    /**
     * 分享至微信朋友圈
     */
    private void shareToMoments() {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastHelper.showToast("您的网络不太顺畅~", context);
            return;
        }
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            // true selects the timeline scene and title2.
            ShareHelper.shareWebpageToWeChat(shareData, true, context);
        } else {
            ToastHelper.showToast("你的手机还未安装微信", context);
        }
    }
}
