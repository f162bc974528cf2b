/*
 * Shows a popup bubble beside an anchor view. A Builder collects the anchor, side, close policy,
 * content and options. make() wraps the Builder in a TooltipView, whose constructor lays the
 * content and an optional triangle out in a LinearLayout inside a PopupWindow and wires up the
 * close policy. show() works only once the anchor is attached to a window: it measures the bubble,
 * places it from the anchor's location and the chosen side, then starts dimming, floating and the
 * auto-hide timer as configured. Dismissal by hide(), by a touch or by the timer runs one
 * listener, which clears the timer and stops the float animation.
 */
package com.aldalor.netauction.core.widget.tipview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 指向某个控件的气泡提示：内容为自定义布局，可带指向控件的小三角，
 * 按{@link ClosePolicy}在触摸时关闭，或在指定毫秒后自动关闭。
 * 用法：Tooltip.make(context, new Tooltip.Builder().anchor(v, Gravity.TOP)...build()).show()
 */
public class Tooltip {

    /** 气泡相对锚点控件的位置 */
    public enum Gravity {LEFT, RIGHT, TOP, BOTTOM, CENTER}

    /**
     * Chooses which touches dismiss the popup. The choice is applied once, in the TooltipView
     * constructor, and later changes to the builder do not alter it.
     */
    public enum ClosePolicy {
        /** 触摸任意处（气泡内外）即关闭 */
        CLOSE_ON_TOUCH,
        /** 只在气泡外触摸时关闭 */
        CLOSE_ON_TOUCH_OUTSIDE,
        /** 不因触摸关闭 */
        NONE
    }

    /**
     * Builds the popup but does not show it; the caller must call show() on the result. The
     * constructor reads the builder's fields directly, so build() should already have checked the
     * anchor.
     */
    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    /**
     * TooltipView keeps this builder and reads anchor, gravity, overlay, floating and showDuration
     * again on every show(), so changing the builder after make() affects later shows.
     */
    public static class Builder {
        private View anchor;
        private Gravity gravity = Gravity.TOP;
        private ClosePolicy closePolicy = ClosePolicy.CLOSE_ON_TOUCH;
        /** 自动关闭的毫秒数，小于等于0不自动关闭 */
        private long showDuration = -1L;
        /**
         * Takes precedence over customLayoutId when both are set.
         */
        private View customView;
        /**
         * Inflated only when customView is null.
         */
        private int customLayoutId;
        private boolean arrow = true;
        private boolean overlay;
        private boolean floating;

        public Builder anchor(View anchor, Gravity gravity) {
            this.anchor = anchor;
            this.gravity = gravity;
            return this;
        }

        /**
         * Sets the touch policy and the auto-close delay together. A delay of 0 or less keeps the
         * bubble open until a touch or hide().
         */
        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.showDuration = milliseconds;
            return this;
        }

        public Builder withCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder withCustomView(int layoutId) {
            this.customLayoutId = layoutId;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        /** 显示时让窗口其余部分变暗 */
        public Builder withOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        /** 气泡上下轻微浮动 */
        public Builder setFloating(boolean floating) {
            this.floating = floating;
            return this;
        }

        /**
         * Only checks that an anchor was given and returns the same builder, so it ends the chain
         * before make().
         */
        public Builder build() {
            if (anchor == null) {
                throw new IllegalStateException("anchor view not set");
            }
            return this;
        }
    }

    public static class TooltipView {
        /**
         * Fallback triangle colour, used when the content background is not a plain ColorDrawable.
         */
        private static final int ARROW_COLOR = 0xE6333333;

        private final Builder builder;
        private final PopupWindow popup;
        private final LinearLayout container;
        /**
         * Runs the auto-hide on the main thread; onDismiss clears everything queued here.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * 8dp in pixels. It sets both the triangle size and the float amplitude.
         */
        private final int arrowSize;
        /**
         * Created only in show() when floating is on, so it stays null otherwise.
         */
        private ObjectAnimator floatAnimator;

        TooltipView(Context context, Builder builder) {
            this.builder = builder;
            arrowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            View content = builder.customView != null ? builder.customView
                    : LayoutInflater.from(context).inflate(builder.customLayoutId, null);

            container = new LinearLayout(context);
            // TOP, BOTTOM and CENTER stack the triangle and content vertically; LEFT and RIGHT
            // place them side by side.
            boolean vertical = builder.gravity == Gravity.TOP || builder.gravity == Gravity.BOTTOM
                    || builder.gravity == Gravity.CENTER;
            container.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            container.setGravity(android.view.Gravity.CENTER);
            // CENTER covers the anchor, so it gets no triangle even when arrow is on.
            ArrowView arrowView = builder.arrow && builder.gravity != Gravity.CENTER
                    ? new ArrowView(context, builder.gravity, colorOf(content.getBackground())) : null;
            // 三角在气泡朝向锚点的一侧
            if (arrowView != null && (builder.gravity == Gravity.BOTTOM || builder.gravity == Gravity.RIGHT)) {
                // The triangle is twice as long along the content's edge as it is deep: 16dp by
                // 8dp above or below the content, 8dp by 16dp beside it.
                container.addView(arrowView, arrowSize * (vertical ? 2 : 1), arrowSize * (vertical ? 1 : 2));
            }
            // Content keeps its own wrapped size, and the container's centre gravity lines the
            // triangle up with it.
            container.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (arrowView != null && (builder.gravity == Gravity.TOP || builder.gravity == Gravity.LEFT)) {
                container.addView(arrowView, arrowSize * (vertical ? 2 : 1), arrowSize * (vertical ? 1 : 2));
            }

            popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Transparent window background, so only the content and the triangle are visible.
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setClippingEnabled(true);
            switch (builder.closePolicy) {
                case CLOSE_ON_TOUCH:
                    popup.setOutsideTouchable(true);
                    popup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // ACTION_DOWN comes from touches inside the bubble and ACTION_OUTSIDE
                            // from touches elsewhere, delivered because outside touches are
                            // enabled, so both close it. Returning true keeps that touch from
                            // reaching the content.
                            if (event.getAction() == MotionEvent.ACTION_DOWN
                                    || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                hide();
                                return true;
                            }
                            return false;
                        }
                    });
                    break;
                case CLOSE_ON_TOUCH_OUTSIDE:
                    // With focusable set, PopupWindow itself dismisses on an outside touch, while
                    // touches inside still reach the content.
                    popup.setOutsideTouchable(true);
                    popup.setFocusable(true);
                    break;
                default:
                    popup.setOutsideTouchable(false);
                    break;
            }
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, so neither a pending auto-hide nor the endless
                    // float animation outlives the popup.
                    handler.removeCallbacksAndMessages(null);
                    if (floatAnimator != null) {
                        floatAnimator.cancel();
                    }
                }
            });
        }

        /**
         * Lets the triangle match a solid-colour content background. Any other drawable, or null,
         * gets ARROW_COLOR.
         */
        private static int colorOf(Drawable background) {
            return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : ARROW_COLOR;
        }

        public void show() {
            View anchor = builder.anchor;
            // Without a window token the popup cannot be attached, so on an unattached anchor
            // show() quietly does nothing.
            if (anchor.getWindowToken() == null) {
                return;
            }
            int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
            // Measures before showing, with width at most the screen width and height unbounded,
            // so the sizes read next are what the popup will wrap to.
            container.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = container.getMeasuredWidth();
            int height = container.getMeasuredHeight();
            int[] location = new int[2];
            // Coordinates are relative to the anchor's window, the same window showAtLocation
            // attaches to.
            anchor.getLocationInWindow(location);
            int anchorCenterX = location[0] + anchor.getWidth() / 2;
            int anchorCenterY = location[1] + anchor.getHeight() / 2;
            int x;
            int y;
            // Each case puts the bubble flush against one side of the anchor and centres it on the
            // other axis. For example, TOP with the anchor at (100,500) sized 200x80 and a 300x120
            // bubble gives x = 200 - 150 = 50 and y = 500 - 120 = 380.
            switch (builder.gravity) {
                case BOTTOM:
                    x = anchorCenterX - width / 2;
                    y = location[1] + anchor.getHeight();
                    break;
                case LEFT:
                    x = location[0] - width;
                    y = anchorCenterY - height / 2;
                    break;
                case RIGHT:
                    x = location[0] + anchor.getWidth();
                    y = anchorCenterY - height / 2;
                    break;
                case CENTER:
                    x = anchorCenterX - width / 2;
                    y = anchorCenterY - height / 2;
                    break;
                case TOP:
                default:
                    x = anchorCenterX - width / 2;
                    y = location[1] - height;
                    break;
            }
            // Keeps the bubble horizontally on screen. With screenWidth 1080 and width 400, x =
            // 800 becomes 680 and x = -30 becomes 0. y is limited only at the top.
            x = Math.max(0, Math.min(x, screenWidth - width));
            popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, Math.max(0, y));
            if (builder.overlay) {
                dimBehind();
            }
            if (builder.floating) {
                // Bobs up by half the arrow size and back, 1.2s per cycle, until dismissal cancels
                // it.
                floatAnimator = ObjectAnimator.ofFloat(container, "translationY", 0, -arrowSize / 2f, 0);
                floatAnimator.setDuration(1200);
                floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
                floatAnimator.start();
            }
            // The timer goes through hide(), so it does nothing if the popup is already closed.
            if (builder.showDuration > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, builder.showDuration);
            }
        }

        private void dimBehind() {
            // The root of the content view is the popup's own window view, so setting these window
            // flags dims what lies behind the popup.
            View root = popup.getContentView().getRootView();
            ViewGroup.LayoutParams params = root.getLayoutParams();
            if (params instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
                lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                lp.dimAmount = 0.4f;
                WindowManager wm = (WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.updateViewLayout(root, lp);
            }
        }

        public void hide() {
            // The guard makes repeated calls harmless, and dismiss() triggers the cleanup
            // listener.
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }

        public boolean isShown() {
            return popup.isShowing();
        }
    }

    /**
     * 指向锚点的小三角
     */
    private static class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Gravity gravity;
        private final Path path = new Path();

        ArrowView(Context context, Gravity gravity, int color) {
            super(context);
            this.gravity = gravity;
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fills a triangle whose base lies on the edge away from the anchor and whose tip
            // points at it. TOP puts the base on top and the tip at the bottom centre; LEFT puts
            // the base on the left and the tip at the right middle.
            float w = getWidth();
            float h = getHeight();
            path.reset();
            switch (gravity) {
                case TOP:
                    path.moveTo(0, 0);
                    path.lineTo(w, 0);
                    path.lineTo(w / 2, h);
                    break;
                case BOTTOM:
                    path.moveTo(0, h);
                    path.lineTo(w, h);
                    path.lineTo(w / 2, 0);
                    break;
                case LEFT:
                    path.moveTo(0, 0);
                    path.lineTo(0, h);
                    path.lineTo(w, h / 2);
                    break;
                // RIGHT lands here; CENTER never creates this view.
                default:
                    path.moveTo(w, 0);
                    path.lineTo(w, h);
                    path.lineTo(0, h / 2);
                    break;
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
