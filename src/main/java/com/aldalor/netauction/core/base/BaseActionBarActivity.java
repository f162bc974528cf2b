/*
 * Gives activities a shared title bar. setContentView wraps each subclass layout inside a common
 * toolbar layout, binds the bar's views, and then picks either a red translucent style or a white
 * style for the bar and status bar. Subclasses configure the bar after setContentView through
 * setTitleBar, setBackClickListener and setActionButtonListeners, because those methods touch
 * views that exist only after initViews runs. Each instance is registered with AccountManager
 * under its simple class name from onCreate until onDestroy. When trackPage is on, onResume and
 * onPause report page start and end keyed by the current title, and a pause that finishes the
 * activity reports the class names to BuyerApi.
 */
package com.aldalor.netauction.core.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.TimeCount2;
import com.umeng.message.PushAgent;

import unnamed.AccountManager;
import unnamed.BuyerApi;
import unnamed.ApplicationSetup;
import unnamed.CarAuctionHelper;
import unnamed.ClickTracker;
import unnamed.DimenUtils;
import unnamed.TextFormatter;
import unnamed.TimingTracker;

public abstract class BaseActionBarActivity extends AppCompatActivity {
    /**
     * Root of the inflated base layout; it stays null until setContentView runs.
     */
    public View rootView;
    public TextView titleView;
    public TimeCount2 timeCounter;

    public View titleLayout;

    public TextView backView;
    public TextView actionText;
    protected ImageButton actionButton1;
    public ImageButton checkButton;
    /**
     * Not read in this class; BaseListActivity sets it on a successful load and clears it on error
     * or finish.
     */
    protected boolean loaded;
    /**
     * When true, onResume and onPause report page start and end; setTitleBar overwrites it with
     * its own argument.
     */
    protected boolean trackPage = false;
    protected LinearLayout editLayout;
    protected ImageView voiceSearchView;
    protected Toolbar toolbar;
    protected View shadowView;
    protected View toolbarLayout;
    protected View statusBarView;
    LayoutInflater inflater;
    /**
     * 是否沉浸式状态栏
     */
    protected boolean immersive;
    private Context context;
    private Activity activity;
    /**
     * Last listener given to setBackClickListener; setTitleBar reinstalls it so a later title
     * change keeps the custom back behavior.
     */
    private View.OnClickListener backClickListener;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        context = this;
        activity = this;
        // Registers this instance under its simple class name, and onDestroy removes the same key,
        // so two live instances of one class share a key.
        AccountManager.getInstance().addActivity(getPageKey(), this);
        PushAgent.getInstance(this).onAppStart();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflates the shared bar layout with no parent, then places the subclass layout inside
        // its container frame; an id of 0 or less yields the bar over an empty container.
        rootView = inflater.inflate(R.layout.activity_base_action_bar, null);
        if (layoutResID > 0) {
            FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.container);
            inflater.inflate(layoutResID, frameLayout, true);
        }
        super.setContentView(rootView);
        // Views must be bound before theming, because both theme branches write to toolbarLayout,
        // actionText and other views found in initViews.
        initViews();
        // The immersive flag is read only here, so a subclass must set it before calling
        // setContentView; when it is set, no bar theme is applied at all.
        if (!immersive) {
            // The red style needs both the isStatusBarTranslucent hook, which is true unless
            // overridden, and the promotion period; the 20 dp top padding pushes the bar content
            // below the translucent status bar.
            if (isStatusBarTranslucent() && CarAuctionHelper.isInPromotionPeriod()) {
                ApplicationSetup.setTranslucentStatusBar(this);
                applyRedTheme();
                toolbarLayout.setPadding(0, DimenUtils.dp2px(getContext(), 20.0F), 0, 0);
            } else {
                // Padding is reset to zero so the white bar sits directly under the status bar.
                toolbarLayout.setPadding(0, 0, 0, 0);
                applyLightTheme();
            }
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        statusBarView = findViewById(R.id.view_status_bar);
        shadowView = findViewById(R.id.iv_shadow);
        // Blanks the toolbar's own title and subtitle so the centered titleView carries the
        // visible text.
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        setSupportActionBar(toolbar);
        backView = (TextView) findViewById(R.id.ib_action_back);
        // During the promotion period the back arrow uses the holiday drawable; applyLightTheme,
        // which runs whenever the red style is not chosen, replaces it with the black arrow.
        if (CarAuctionHelper.isInPromotionPeriod()) {
            setBackIcon(R.drawable.back_new_year);
        }
        // Default back action is to log the click and finish; setBackClickListener replaces this
        // handler.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.center_title);
        editLayout = (LinearLayout) findViewById(R.id.edit_ll);
        voiceSearchView = (ImageView) findViewById(R.id.iv_voice_search);
        actionButton1 = (ImageButton) findViewById(R.id.actionbar_btn1);
        actionText = (TextView) findViewById(R.id.actionbar_btn2);
        checkButton = (ImageButton) findViewById(R.id.actionbar_ck);
        timeCounter = (TimeCount2) findViewById(R.id.timeCount2);
        titleLayout = findViewById(R.id.ll_title);
        toolbarLayout = findViewById(R.id.ll_toolbar);
    }

    /**
     * The red background drawable replaces the bar background, and the shadow under the bar is
     * hidden.
     */
    private void applyRedTheme() {
        toolbarLayout.setBackgroundResource(R.drawable.bg_nav_red);
        shadowView.setVisibility(View.GONE);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Makes the back icon, title and action text black on a white bar, and makes the status bar
     * white with dark icons; subclasses may override it to restyle.
     */
    protected void applyLightTheme() {
        // 修改标题栏颜色为白色
        setBackIcon(R.drawable.icon_back_blcak);
        this.setTitleColor(getResources().getColor(com.welvarex.card.R.color.black));
        actionText.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
        toolbarLayout.setBackgroundColor(Color.WHITE);
        // From API 21 the status bar color is set directly; on API 19 and 20 the status bar is
        // made translucent instead, and the statusBarView placeholder, sized to the status bar
        // height, is painted white to fill that space.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().setStatusBarColor(getResources().getColor(com.welvarex.card.R.color.white));
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setStatusBarHeight();
            statusBarView.setBackgroundColor(Color.WHITE);
        }
        // Asks for light status bar mode so the status bar icons stay visible on the white
        // background.
        ApplicationSetup.setStatusBarLightMode(this, true);
    }

    /**
     * Draws resId as the left compound drawable of the back TextView; the zeros leave the other
     * three sides without a drawable.
     */
    protected void setBackIcon(int resId) {
        backView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Overrides the Activity title color so the color applies to the centered titleView.
     */
    @Override
    public void setTitleColor(int titleColor) {
        titleView.setTextColor(titleColor);
    }

    /**
     * Changes only the layout params height of the status bar placeholder view.
     */
    public void setStatusBarHeight() {
        int statusBarHeight = ApplicationSetup.getStatusBarHeight();
        statusBarView.getLayoutParams().height = statusBarHeight;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the key that onCreate added.
        AccountManager.getInstance().removeActivity(getPageKey());
    }

    private String getPageKey() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both events are keyed by the title read at each call, so the title should stay the same
        // between onResume and onPause for the two events to match; an empty or missing title
        // reports nothing.
        if (trackPage) {
            String title = getTitleText();
            if (!TextUtils.isEmpty(title)) {
                TextFormatter.trackPageEnd(title + "页面");
            }
        }
        // isFinishing separates a real close from a pause that leaves the activity alive, so the
        // finish report is sent only when the activity is closing.
        if (isFinishing()) {
            notifyActivityFinished();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (trackPage) {
            String title = getTitleText();
            if (!TextUtils.isEmpty(title)) {
                TextFormatter.trackPageStart(title + "页面");
            }
        }
    }

    public String getTitleText() {
        // Returns null before initViews has bound titleView.
        return titleView != null && titleView.getText() != null ? titleView.getText().toString() : null;
    }

    /**
     * 当前activity被关闭
     */
    private void notifyActivityFinished() {
        // Reports both the fully qualified and the simple class name in one batch.
        BuyerApi.getInstance().sendBatch(new String[]{getClass().getName(), getClass().getSimpleName()});
    }

    /**
     * Shorter form that leaves page tracking off.
     */
    public void setTitleBar(String title, int drawableId1, String actionTextStr, int drawableId2) {
        setTitleBar(title, drawableId1, actionTextStr, drawableId2, false);
    }

    /**
     * A drawable id of 0 or an empty string hides the matching bar item; for example,
     * setTitleBar("Orders", 0, "Save", 0) shows the title and the Save text and hides both image
     * buttons. It must be called after setContentView.
     */
    public void setTitleBar(String title, int drawableId1, String actionTextStr, int drawableId2, boolean trackPage) {
        this.trackPage = trackPage;
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (drawableId1 != 0) {
            actionButton1.setVisibility(View.VISIBLE);
            actionButton1.setImageResource(drawableId1);
        } else {
            actionButton1.setVisibility(View.GONE);
        }
        if (drawableId2 != 0) {
            checkButton.setVisibility(View.VISIBLE);
            checkButton.setImageResource(drawableId2);
        } else {
            checkButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(actionTextStr)) {
            actionText.setText(actionTextStr);
            actionText.setVisibility(View.VISIBLE);
        } else {
            actionText.setVisibility(View.GONE);
        }
        // Reinstalls the stored back listener; even with none stored, this swaps the default
        // handler for one that finishes and also calls afterBackClick.
        setBackClickListener(this.backClickListener);
    }

    public void setBackClickListener(final View.OnClickListener listener) {
        // Before setContentView there is no back view, and in that case the listener is not stored
        // either.
        if (backView == null) {
            return;
        }
        this.backClickListener = listener;
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // A null listener falls back to finish(); the afterBackClick hook runs in both
                // cases.
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    finish();
                }
                TextFormatter.afterBackClick(BaseActionBarActivity.this);
            }
        });
    }

    /**
     * add view on action bar
     */
    public void addViewInActionBarItem(View v) {
        // Removes every existing toolbar child before adding v, so only the most recent view
        // remains; a null v leaves the toolbar empty.
        toolbar.removeAllViews();
        if (toolbar != null && v != null) {
            toolbar.addView(v);
        }
    }

    /**
     * 设置actionbar相关点击事件
     */
    public void setActionButtonListeners(final View.OnClickListener actionbarButton1Listener, final View.OnClickListener actionbarButton2Listener, final View.OnClickListener actionbarChecklistener) {
        // A null argument leaves that item's current listener unchanged rather than clearing it.
        if (actionbarButton1Listener != null) {
            actionButton1.setOnClickListener(actionbarButton1Listener);
        }
        if (actionbarButton2Listener != null) {
            actionText.setOnClickListener(actionbarButton2Listener);
        }
        if (actionbarChecklistener != null) {
            checkButton.setOnClickListener(actionbarChecklistener);
        }

    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    protected void hideToolbar() {
        toolbarLayout.setVisibility(View.GONE);
        statusBarView.setVisibility(View.GONE);
    }

    protected void showToolbar() {
        toolbarLayout.setVisibility(View.VISIBLE);
        statusBarView.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the title for the countdown widget by showing the widget's parent container.
     */
    protected void showTimeCounter() {
        titleView.setVisibility(View.GONE);
        ((View) timeCounter.getParent()).setVisibility(View.VISIBLE);
    }

    public void setToolbarColor(int toolbarColor) {
        toolbar.setBackgroundColor(toolbarColor);
        // Below API 21 only the toolbar color changes.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().setStatusBarColor(toolbarColor);
        }
    }

    protected void hideBackButton() {
        if (backView != null) {
            backView.setVisibility(View.GONE);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Hook read by setContentView; a subclass that returns false gets the white style even during
     * the promotion period.
     */
    protected boolean isStatusBarTranslucent() {
        return true;
    }
}
