/*
 * Wraps ordinary child views and switches the container between showing them, a loading indicator,
 * and an error or empty panel. initAttributes builds the progress view and the error panel, tags
 * them and adds them through the overridden addView, which records every untagged child as
 * content, so children added later, such as inflated XML children, become content views. Every
 * show method funnels into setState, which sets the visibility of the progress view and the error
 * container, image and text, and hides or shows the content views except those whose ids are
 * listed. The full-size error container also acts as the refresh target through
 * setOnRefreshListener and refresh.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 对容器中的内容统一进行progress，error处理，通过添加/隐藏不同的View来处理
 * 功能包含:
 * 1.显示加载进度;
 * 2.错误显示，提供 重新刷新默认界面，支持传入Empty的界面资源，以及定制化的错误文字；
 * 3.正常显示内容;
 * <p/>
 * 用法：
 * xml中作为顶层的容器来使用，用于在加载数据中时展示loading图标等；
 */
public class ProgressLayout extends RelativeLayout {

    /**
     * 状态类型：常规，加载进度，错误，错误可刷新，错误空
     */
    public enum ProgressState {
        /**
         * ERROR shows only the text, ERROR_NEED_REFRESH adds the network-error image, and
         * ERROR_EMPTY shows the empty image with the hint used exactly as given.
         */
        CONTENT, PROGRESS, ERROR, ERROR_NEED_REFRESH, ERROR_EMPTY
    }

    /**
     * addView fills this with every child not tagged as progress or error, and
     * setContentViewsVisible walks it.
     */
    private List<View> contentViews = new ArrayList<>();
    private View progressView;
    private RelativeLayout errorContainer;
    private TextView errorText;
    private ImageView errorImage;
    private Drawable errorDrawable;
    private Drawable emptyDrawable;
    private ProgressState state = ProgressState.CONTENT;
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Applied only when setState shows the progress view or an error panel, so changing it has no
     * effect until the next such call.
     */
    private int bottomMargin = 0;

    /**
     * Builds the progress and error views with the default attribute values.
     */
    public ProgressLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // With a null attribute set, obtainStyledAttributes yields only defaults, so the no-attrs
        // constructor gets a hidden progress view and the bundled drawables.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.ProgressLayout);
        int progressBackgroundColor = attributes.getColor(6, Color.TRANSPARENT);
        boolean progressVisible = attributes.getBoolean(4, false);
        int errorTextColor = attributes.getColor(2,
                getResources().getColor(android.R.color
                        .darker_gray));
        attributes.getDrawable(5);
        // The bundled drawables are defaults and are replaced only when the matching styled
        // attribute is present.
        errorDrawable = getResources().getDrawable(R.drawable.network_error_ic);
        if (attributes.hasValue(1)) {
            errorDrawable = attributes.getDrawable(1);
        }
        emptyDrawable = getResources().getDrawable(R.drawable.empty_ic);
        if (attributes.hasValue(0)) {
            emptyDrawable = attributes.getDrawable(0);
        }
        attributes.recycle();

        // Both progress variants size their bars and the logo with these wrap-content values.
        layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        Drawable d = getResources().getDrawable(R.drawable.animdraw);
        LayoutParams progressViewParams;
        // A transparent background gives a bare centered ProgressBar. Any other color gives a
        // full-size FrameLayout in that color, holding the bar and a logo, both centered.
        if (progressBackgroundColor == Color.TRANSPARENT) {
            progressView = new ProgressBar(getContext());
            progressViewParams = new LayoutParams(layoutWidth, layoutHeight);
            progressViewParams.addRule(CENTER_IN_PARENT);
            ((ProgressBar) progressView).setProgressDrawable(d);
            ((ProgressBar) progressView).setIndeterminateDrawable(d);
        } else {
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setBackgroundColor(progressBackgroundColor);
            progressViewParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(layoutWidth,
                    layoutHeight);
            FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(layoutWidth,
                    layoutHeight);
            progressParams.gravity = Gravity.CENTER;
            logoParams.gravity = Gravity.CENTER;
            ProgressBar pb = new ProgressBar(getContext());
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.drawable.loading_logo);
            // The bar must stay child 0 of the frame because setRotateAnimal fetches it by that
            // index.
            frameLayout.addView(pb, progressParams);
            frameLayout.addView(iv, logoParams);

            pb.setProgressDrawable(d);
            pb.setIndeterminateDrawable(d);

            this.progressView = frameLayout;
        }
        // The tag is set before addView so the override does not record the progress view as
        // content; the error container is tagged before its own addView for the same reason.
        progressView.setTag(TAG_PROGRESS);
        addView(progressView, progressViewParams);

        errorContainer = new RelativeLayout(getContext());

        //错误提示容器 设置
        LayoutParams textParams = new LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        LinearLayout.LayoutParams containerParams = new LinearLayout
                .LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout llContainer = new LinearLayout(getContext());
        llContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        containerParams.gravity = Gravity.CENTER;
        llContainer.setOrientation(LinearLayout.VERTICAL);
        // RelativeLayout params with CENTER_IN_PARENT center the image-and-text column inside the
        // full-size error container.
        llContainer.setLayoutParams(textParams);

        //errorImage 设置
        errorContainer.setTag(TAG_ERROR);
        errorImage = new ImageView(getContext());
        errorImage.setImageDrawable(errorDrawable);
        errorImage.setBackgroundResource(android.R.color.transparent);
        errorImage.setTag(TAG_ERROR);
        llContainer.addView(errorImage);

        // errorText is added to a LinearLayout, so it gets LinearLayout params, which extend
        // MarginLayoutParams; setState relies on that cast when it sets the bottom margin.
        errorText = new TextView(getContext());
        errorText.setText("网络不给力");
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        errorText.setGravity(Gravity.CENTER);
        errorText.setPadding(0, 10, 0, 0);
        errorText.setTag(TAG_ERROR);
        errorText.setTextColor(errorTextColor);
        llContainer.addView(errorText);
        errorContainer.addView(llContainer);
        // The error container fills the layout, so a refresh listener on it catches a tap anywhere
        // over the error panel.
        LayoutParams errorParentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        errorParentParams.addRule(CENTER_IN_PARENT);
        addView(errorContainer, errorParentParams);

        //根据属性显示，默认为不显示
        progressView.setVisibility(progressVisible ? VISIBLE : GONE);
        // The progress view starts visible only if the attribute asks for it, and the error panel
        // starts hidden. The state field stays CONTENT either way.
        errorContainer.setVisibility(GONE);
    }

    public static final String TAG_PROGRESS = "ProgressLayout.TAG_PROGRESS";
    public static final String TAG_ERROR = "ProgressLayout.TAG_ERROR";

    /**
     * ViewGroup's other addView overloads funnel into this one, so inflated children pass through
     * here too. Any child whose tag is not one of the two constants, including a null tag, is
     * treated as content.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getTag() == null || (!child.getTag().equals(TAG_PROGRESS) && !child.getTag()
                .equals(TAG_ERROR))) {
            contentViews.add(child);
        }
    }

    /**
     * These wrappers pass an empty exception list so that every content view is affected; setState
     * needs a non-null list because it calls contains on it.
     */
    public void showProgress() {
        setState(ProgressState.PROGRESS, null, Collections.<Integer>emptyList());
    }

    public void showProgress(List<Integer> exceptIds) {
        setState(ProgressState.PROGRESS, null, exceptIds);
    }

    /**
     * needRefresh chooses between the text-only ERROR state and ERROR_NEED_REFRESH with the
     * network-error image; a null or empty hint falls back to the default message.
     */
    public void showError(String hint, boolean needRefresh) {
        setState(needRefresh ? ProgressState.ERROR_NEED_REFRESH : ProgressState.ERROR,
                hint, Collections.<Integer>emptyList());
    }

    /**
     * Unlike the error states, this state has no fallback text for the hint.
     */
    public void showEmpty(String hint) {
        setState(ProgressState.ERROR_EMPTY, hint, Collections.<Integer>emptyList());
    }

    public void showDefaultError(boolean needRefresh) {
        showError(null, needRefresh);
    }

    public void showContent() {
        setState(ProgressState.CONTENT, null, Collections.<Integer>emptyList());
    }

    public void showContent(List<Integer> exceptIds) {
        setState(ProgressState.CONTENT, null, exceptIds);
    }

    /**
     * 设置progress的显示状态
     *
     * @param state 设置的状态，包括内容，加载中，默认错误显示，定制化的错误显示，空界面显示
     * @param error 错误信息提示
     */
    public void setState(ProgressState state, String error, List<Integer> exceptIds) {
        this.state = state;
        switch (state) {
            case CONTENT:
                // Hides the whole error panel including its children, and each error state later
                // sets the children it needs explicitly; the bottom margin is left as it is here.
                errorContainer.setVisibility(GONE);
                errorText.setVisibility(GONE);
                errorImage.setVisibility(GONE);
                progressView.setVisibility(GONE);
                setContentViewsVisible(true, exceptIds);
                break;
            case PROGRESS:
                errorText.setVisibility(GONE);
                errorContainer.setVisibility(GONE);
                errorImage.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);

                //根据属性，调整底部的margin
                if (bottomMargin != ((MarginLayoutParams) progressView.getLayoutParams()).bottomMargin) {
                    // Applied whenever it differs from the current margin, including a reset to 0.
                    MarginLayoutParams params = (MarginLayoutParams) progressView.getLayoutParams();
                    params.bottomMargin = bottomMargin;
                    progressView.setLayoutParams(params);
                }

                setContentViewsVisible(false, exceptIds);
                break;
            case ERROR:
                // Text-only error: the image is hidden, so the panel shows just the message.
                if (TextUtils.isEmpty(error)) {
                    errorText.setText("您的网络不给力，请点击屏幕刷新");
                } else {
                    errorText.setText(error);
                }
                errorText.setVisibility(VISIBLE);
                errorContainer.setVisibility(VISIBLE);
                errorImage.setVisibility(GONE);
                progressView.setVisibility(GONE);

                //根据属性，调整底部的margin
                if (bottomMargin != ((MarginLayoutParams) errorText.getLayoutParams()).bottomMargin) {
                    MarginLayoutParams params = (MarginLayoutParams) errorText.getLayoutParams();
                    params.bottomMargin = bottomMargin;
                    errorText.setLayoutParams(params);
                }
                setContentViewsVisible(false, exceptIds);
                break;
            case ERROR_NEED_REFRESH:
                if (TextUtils.isEmpty(error)) {
                    errorText.setText("您的网络不给力，请点击屏幕刷新");
                } else {
                    errorText.setText(error);
                }
                errorText.setVisibility(VISIBLE);
                errorContainer.setVisibility(VISIBLE);
                errorImage.setVisibility(VISIBLE);
                // The image is reassigned every time because ERROR_EMPTY puts the empty drawable
                // on the same ImageView.
                errorImage.setImageDrawable(errorDrawable);
                progressView.setVisibility(GONE);
                setContentViewsVisible(false, exceptIds);

                //根据属性，调整底部的margin
                if (bottomMargin != ((MarginLayoutParams) errorText.getLayoutParams()).bottomMargin) {
                    MarginLayoutParams params = (MarginLayoutParams) errorText.getLayoutParams();
                    params.bottomMargin = bottomMargin;
                    errorText.setLayoutParams(params);
                }
                break;
            case ERROR_EMPTY:
                // The hint is used as given, so a null hint leaves the text blank instead of
                // showing a default.
                errorText.setText(error);
                errorText.setVisibility(VISIBLE);
                errorContainer.setVisibility(VISIBLE);
                errorImage.setVisibility(VISIBLE);
                errorImage.setImageDrawable(emptyDrawable);
                progressView.setVisibility(GONE);

                //根据属性，调整底部的margin
                if (bottomMargin != ((MarginLayoutParams) errorText.getLayoutParams()).bottomMargin) {
                    MarginLayoutParams params = (MarginLayoutParams) errorText.getLayoutParams();
                    params.bottomMargin = bottomMargin;
                    errorText.setLayoutParams(params);
                }
                setContentViewsVisible(false, exceptIds);
                break;
            default:
                break;
        }
    }

    public ProgressState getState() {
        return state;
    }

    /**
     * Views whose id is in exceptIds keep their current visibility. getId is boxed to Integer for
     * contains, and views without an id report View.NO_ID, which matches only if that value is
     * listed.
     */
    private void setContentViewsVisible(boolean visible, List<Integer> exceptIds) {
        for (View v : contentViews) {
            if (!exceptIds.contains(v.getId())) {
                v.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Swaps the spinning drawable in either layout variant: the bar itself when the background was
     * transparent, otherwise child 0 of the frame.
     */
    public void setRotateAnimal(int resId) {
        Drawable d = getResources().getDrawable(resId);
        ProgressBar pb = progressView instanceof ProgressBar ? (ProgressBar) progressView
                : (ProgressBar) ((FrameLayout) progressView).getChildAt(0);
        pb.setProgressDrawable(d);
        pb.setIndeterminateDrawable(d);
    }

    /**
     * Setting a click listener also makes the error container clickable, so a tap anywhere on the
     * full-size panel triggers it.
     */
    public void setOnRefreshListener(OnClickListener listener) {
        errorContainer.setOnClickListener(listener);
    }

    /** Runs the refresh listener as if the error view had been tapped. */
    public void refresh() {
        // performClick calls the listener set through setOnRefreshListener, if one is set.
        errorContainer.performClick();
    }

    /** A refresh listener that shows the progress view and then calls refresh(). */
    public abstract static class SimpleOnRefreshListener implements OnClickListener {
        private final ProgressLayout progressLayout;

        public SimpleOnRefreshListener(ProgressLayout progressLayout) {
            this.progressLayout = progressLayout;
        }

        @Override
        public void onClick(View v) {
            // showProgress runs first so the panel switches to the loading view before the
            // subclass starts reloading. The refresh called here is the abstract method below, not
            // ProgressLayout.refresh, so there is no loop back into performClick.
            progressLayout.showProgress();
            refresh();
        }

        public abstract void refresh();
    }

    /**
     * 设置进度视图和错误文字的底部margin
     */
    public void setBottomMargin(int bottomMargin) {
        // Only stores the value; setState applies it on the next switch to progress or an error
        // panel.
        this.bottomMargin = bottomMargin;
    }
}
