/*
 * Shows a dialog pinned to the bottom of the screen with a title, a text area, a left action
 * label, a close icon and a container holding a web view with a thin progress bar over it. The
 * constructor inflates the layout, sizes the window and builds the web view through initView.
 * Callers then fill text with setTitle and setLeftText, attach a handler with
 * setLeftClickListener, or call loadWebUrl, which hides the text area and loads the page in the
 * container. The web view's chrome client drives the progress bar and logs page console output.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.webview.SystemWebView;

public class BottomDialog extends Dialog {
    private FrameLayout container;
    private TextView contentView;
    private TextView titleView;
    private ImageView closeIcon;
    private TextView leftView;
    /**
     * Created by initWebView during construction; loadWebUrl rebuilds it only if it is null.
     */
    private SystemWebView webView;

    public BottomDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_pop_text, null);
        titleView = rootView.findViewById(R.id.tv_title);
        closeIcon = rootView.findViewById(R.id.iv_close);
        contentView = rootView.findViewById(R.id.tv_content);
        container = rootView.findViewById(com.google.android.material.R.id.container);
        leftView = rootView.findViewById(R.id.tv_left);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The cast means the dialog must be built with an Activity context; any other Context
        // throws ClassCastException here, before the content view is set.
        params.width = AppUtils.getScreenWidth((Activity) context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        setContentView(rootView);
        setCanceledOnTouchOutside(true);

        initWebView();

        // The close icon records the click through StatService2 before dismissing, so the click is
        // logged even though the dialog goes away.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                BottomDialog.this.dismiss();
            }
        });
    }

    /**
     * Overloads Dialog.setTitle for String arguments, so a String title goes into the layout's
     * title view rather than the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setLeftClickListener(View.OnClickListener clickListener) {
        leftView.setOnClickListener(clickListener);
    }

    /**
     * Hiding the text area leaves the web container as the dialog's body; the page replaces any
     * text set before.
     */
    public void loadWebUrl(String url) {
        contentView.setVisibility(View.GONE);
        if (webView == null) {
            initWebView();
        }
        webView.loadUrl(url);
    }

    private void initWebView() {
        final FrameLayout container = this.container;

        // The web view is built with the application context rather than the dialog's context.
        webView = new SystemWebView(getContext().getApplicationContext());
        final ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // -1 is MATCH_PARENT, so the bar spans the container's width at a fixed height of 5 dp.
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(-1, AppUtils.dpToPx(getContext().getResources(), 5)));
        Drawable drawable = getContext().getResources().getDrawable(com.rennevel.aldalor.R.drawable.web_progress_bar);
        progressBar.setProgressDrawable(drawable);

        // Clearing the container first means a repeated call replaces the old web view and bar
        // instead of stacking new ones beside them.
        container.removeAllViews();
        container.addView(webView);
        // Added after the web view so it is drawn on top of the page's top edge.
        container.addView(progressBar);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.log("BottomDialog", String.format("newProgress: %s", newProgress));
                // At 100 the bar is hidden; any lower value, e.g. 40, shows it again and fills it
                // to 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // This older callback only logs and forwards on API level 7; on every other level
                // it does nothing.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
                    Logger.log("BottomDialog", String.format("%s: Line %d : %s", sourceID, lineNumber, message));
                    super.onConsoleMessage(message, lineNumber, sourceID);
                }
            }

            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage.message() != null) {
                    Logger.log("BottomDialog",
                            String.format("%s: Line %d : %s", consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message()));
                }
                // Returns the superclass result after logging; messages with a null text are
                // passed on without logging.
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }


}
