/*
 * Relative layout that covers its own children with either a loading view or an error view and
 * switches between them through setState. readAttributes, run only by the constructors taking an
 * AttributeSet, builds both overlay views from styled attributes and tags them so the addView
 * override keeps them out of childViews; any child not carrying one of those tags, including XML
 * children, is collected there. setState then shows the overlay for the state and hides or shows
 * the collected children, skipping any whose ids are in ignoreIds, and the show methods all go
 * through it with no ignored ids.
 */
package com.rennevel.aldalor.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 带进度条的自定义布局类
 */
public class ProgressLayout extends RelativeLayout {

    /**
     * 布局的显示状态
     */
    public enum State {
        /**
         * Showing the content, ie. the children of this layout
         */
        CONTENT,

        /**
         * Showing the loading progress bar
         */
        PROGRESS,

        /**
         * Showing the error view
         */
        ERROR,
        /**
         * ERROR_NEED_REFRESH shows the error text with errorDrawable and ERROR_EMPTY shows it with
         * emptyDrawable, while plain ERROR shows the text with no image.
         */
        ERROR_NEED_REFRESH,
        ERROR_EMPTY
    }

    /**
     * 进度条的宽和高
     */
    private int progressHeight, progressWidth;
    /**
     * 进度条，背景
     */
    private View progressView;
    /**
     * Full-size container for the error image and text, and the click target that
     * setOnRefreshListener sets.
     */
    private RelativeLayout errorLayout;
    private TextView errorTextView;
    private ImageView errorImageView;
    /**
     * 保留字段：loadingType
     */
    private int loadingType;
    private int extraBottomMargin = 0;
    /**
     * Resolved in readAttributes: XML attribute values win, otherwise built-in drawables are used.
     */
    private Drawable progressDrawable, errorDrawable, emptyDrawable;
    /**
     * Tag values marking the overlay views, so addView does not collect them as content children.
     */
    private static final String TAG_PROGRESS = "ProgressLayout.TAG_PROGRESS";
    private static final String TAG_ERROR = "ProgressLayout.TAG_ERROR";

    /**
     * Children that the state switch hides and shows, filled by addView in insertion order.
     */
    private List<View> childViews = new ArrayList<View>();
    private State state = State.CONTENT;

    /**
     * This constructor skips readAttributes, so progressView and errorLayout stay null; the state
     * methods need one of the other constructors.
     */
    public ProgressLayout(Context ctx) {
        super(ctx);
    }

    public ProgressLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        readAttributes(attrs);
    }

    public ProgressLayout(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * 从此构造函数处读取布局参数
     */
    private void readAttributes(final AttributeSet attrs) {
        // A TypedArray must be recycled after use, so every attribute value is read before
        // a.recycle below.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressLayout);
        // A progressBackground of 0, the default when unset, selects the ProgressBar branch below;
        // any other color selects a colored full-size panel.
        final int pgColor = a.getColor(R.styleable.ProgressLayout_progressBackground, 0);
        final boolean showProgress = a.getBoolean(R.styleable.ProgressLayout_progress, false);
        final int errorTextColor = a.getColor(R.styleable.ProgressLayout_errorTextColor, getResources().getColor(android.R.color.darker_gray));
        progressDrawable = a.getDrawable(R.styleable.ProgressLayout_progressAnimation);
        errorDrawable = getResources().getDrawable(R.drawable.network_error_ic);
        if (a.hasValue(R.styleable.ProgressLayout_errorDrawable))
            errorDrawable = a.getDrawable(R.styleable.ProgressLayout_errorDrawable);
        emptyDrawable = getResources().getDrawable(R.drawable.empty_ic);
        if (a.hasValue(R.styleable.ProgressLayout_emptyDrawable))
            emptyDrawable = a.getDrawable(R.styleable.ProgressLayout_emptyDrawable);

        loadingType = a.getInt(R.styleable.ProgressLayout_loadingType, 0);
        a.recycle();

        // The progress bar is square, both sides equal to the progress_layout_image_size
        // dimension.
        final int size = getContext().getResources().getDimensionPixelOffset(R.dimen.progress_layout_image_size);
        progressWidth = progressHeight = size;
        if (progressDrawable == null) {
            progressDrawable = getResources().getDrawable(R.drawable.animdraw);
        }

        /**
         * Create the progress View
         */
        final LayoutParams progressViewParams;
        if (pgColor == 0) {
            // The same drawable serves as both the determinate and indeterminate drawable, so it
            // appears in either mode.
            final ProgressBar bar = new ProgressBar(getContext());
            progressViewParams = new LayoutParams(progressWidth, progressHeight);
            progressViewParams.addRule(CENTER_IN_PARENT);
            progressView = bar;
            bar.setProgressDrawable(progressDrawable);
            bar.setIndeterminateDrawable(progressDrawable);
        } else {
            // With a background color the overlay is an empty LinearLayout filling the parent (-1
            // is MATCH_PARENT) painted in that color; no ProgressBar is created here.
            final LinearLayout l = new LinearLayout(getContext());
            l.setGravity(Gravity.CENTER);
            l.setBackgroundColor(pgColor);
            l.setOrientation(LinearLayout.VERTICAL);
            progressViewParams = new LayoutParams(-1, -1);
            progressView = l;
        }
        // The tag must be set before addView, because the addView override checks it at insertion
        // time to keep this view out of childViews.
        progressView.setTag(TAG_PROGRESS);
        addView(progressView, progressViewParams);
        /**
         * Create the error View
         */
        errorLayout = new RelativeLayout(getContext());
        // These RelativeLayout params center the inner LinearLayout inside errorLayout.
        final LayoutParams errorLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        errorLayoutParams.addRule(CENTER_IN_PARENT);
        final LinearLayout.LayoutParams errorTextViewParams = new LinearLayout.LayoutParams(-2, -2);

        final LinearLayout l = new LinearLayout(getContext());
        l.setGravity(Gravity.CENTER_HORIZONTAL);
        errorTextViewParams.gravity = Gravity.CENTER;
        l.setOrientation(LinearLayout.VERTICAL);
        l.setLayoutParams(errorLayoutParams);
        // errorLayout is tagged too, so it is excluded from childViews when added below.
        errorLayout.setTag(TAG_ERROR);

        errorImageView = new ImageView(getContext());
        errorImageView.setImageDrawable(errorDrawable);
        errorImageView.setBackgroundResource(android.R.color.transparent);
        errorImageView.setTag(TAG_ERROR);
        l.addView(errorImageView);

        errorTextView = new TextView(getContext());
        errorTextView.setText("网络不给力");
        errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        errorTextView.setGravity(Gravity.CENTER);
        errorTextView.setPadding(0, 10, 0, 0);
        errorTextView.setTag(TAG_ERROR);
        errorTextView.setTextColor(errorTextColor);
        l.addView(errorTextView);

        // The inner LinearLayout goes into errorLayout, not this layout, so it never passes
        // through the addView override.
        errorLayout.addView(l);
        // errorLayout fills the parent, so a tap anywhere on the shown error reaches the listener
        // from setOnRefreshListener.
        final LayoutParams lp = new LayoutParams(-1, -1);
        lp.addRule(CENTER_IN_PARENT);
        addView(errorLayout, lp);

        // Initial visibility comes from the progress attribute; the state field is not changed
        // here and stays CONTENT.
        progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * ViewGroup's other addView overloads route through this one, so inflated XML children and the
     * overlay views all pass here; a child is collected when its tag is null or is neither
     * TAG_PROGRESS nor TAG_ERROR.
     */
    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params)
    {
        super.addView(child, index, params);
        if(child.getTag() == null || (
                !child.getTag().equals(TAG_PROGRESS) && !child.getTag().equals(TAG_ERROR))) {
            childViews.add(child);
        }
    }

    /**
     * 设置本布局为进度条形式
     */
    public void showProgress() {
        setState(State.PROGRESS, null, Collections.<Integer>emptyList());
    }

    /**
     * needRefresh true also shows the error image; a null or empty errorMessage falls back to the
     * default network text.
     */
    public void showErrorMessage(final String errorMessage,boolean needRefresh) {
        setState(needRefresh ? State.ERROR_NEED_REFRESH : State.ERROR, errorMessage, Collections.<Integer>emptyList());
    }

    /**
     * 当请求数据，发生网络，服务端等错误时调用
     */
    public void showError(boolean needRefresh) {
        showErrorMessage(null,needRefresh);
    }

    public void showContent() {
        setState(State.CONTENT, null, Collections.<Integer>emptyList());
    }

    /**
     * Each branch sets all overlay visibilities explicitly, so the result depends only on the new
     * state, not the previous one. ignoreIds must be non-null; pass an empty list to affect every
     * child, or, for example, a header's id so PROGRESS hides all other children but leaves that
     * header as it was.
     */
    public void setState(final State state, final String errorMsg, final List<Integer> ignoreIds) {
        this.state = state;
        switch (state) {
            case PROGRESS:
                errorTextView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                errorImageView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);

                if(extraBottomMargin != 0){
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) progressView.getLayoutParams();
                    lp.bottomMargin = extraBottomMargin;
                    progressView.setLayoutParams(lp);
                }

                setChildrenVisibility(false, ignoreIds);
                break;
            case ERROR:
                // TextUtils.isEmpty treats null and "" alike, so both get the default message.
                if (TextUtils.isEmpty(errorMsg))
                    errorTextView.setText("您的网络不给力，请点击屏幕重试");
                else
                    errorTextView.setText(errorMsg);
                errorTextView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                errorImageView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);

                if(extraBottomMargin != 0){
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) errorTextView.getLayoutParams();
                    lp.bottomMargin = extraBottomMargin;
                    errorTextView.setLayoutParams(lp);
                }

                setChildrenVisibility(false, ignoreIds);
                break;
            case ERROR_NEED_REFRESH:
                if (TextUtils.isEmpty(errorMsg))
                    errorTextView.setText("您的网络不给力，请点击屏幕重试");
                else
                    errorTextView.setText(errorMsg);
                errorTextView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                errorImageView.setVisibility(View.VISIBLE);
                // The image is set again on each entry because ERROR_EMPTY swaps emptyDrawable
                // into the same ImageView.
                errorImageView.setImageDrawable(errorDrawable);
                progressView.setVisibility(View.GONE);

                setChildrenVisibility(false, ignoreIds);

                if(extraBottomMargin != 0){
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) errorTextView.getLayoutParams();
                    lp.bottomMargin = extraBottomMargin;
                    errorTextView.setLayoutParams(lp);
                }
                break;
            case ERROR_EMPTY:
                if (TextUtils.isEmpty(errorMsg))
                    errorTextView.setText("对不起，暂无数据！");
                else
                    errorTextView.setText(errorMsg);
                errorTextView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                errorImageView.setVisibility(View.VISIBLE);
                // Mirrors ERROR_NEED_REFRESH, which switches the image back to errorDrawable.
                errorImageView.setImageDrawable(emptyDrawable);
                progressView.setVisibility(View.GONE);

                if(extraBottomMargin != 0){
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) errorTextView.getLayoutParams();
                    lp.bottomMargin = extraBottomMargin;
                    errorTextView.setLayoutParams(lp);
                }

                setChildrenVisibility(false, ignoreIds);
                break;
            case CONTENT:
            // Any state not matched above, including CONTENT, hides all overlays and shows the
            // content children.
            default:
                errorLayout.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                errorImageView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                setChildrenVisibility(true, ignoreIds);
        }
    }

    public State getState() {
        return state;
    }

    /**
     * getId is boxed to an Integer for contains; children without an id report View.NO_ID, so
     * listing that value skips all of them.
     */
    private void setChildrenVisibility(final boolean visibility, final List<Integer> ignoreIds) {
        for (final View childView : childViews) {
            if (!ignoreIds.contains(childView.getId())) {
                childView.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Only errorLayout gets the listener, so taps do nothing while progress or content is shown,
     * since errorLayout is then GONE.
     */
    public void setOnRefreshListener(final OnClickListener ocl) {
        errorLayout.setOnClickListener(ocl);
    }
}
