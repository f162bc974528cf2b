package com.aldalor.netauction.core.widget.pathmenu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮在页面右下角的按钮（路径菜单的主按钮），build时加到Activity的内容View上
 */
public class FloatingActionButton extends FrameLayout {

    public static class Builder {
        private final Context context;
        private FrameLayout.LayoutParams layoutParams;
        private Drawable backgroundDrawable;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            layoutParams.setMargins(margin, margin, margin, margin);
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /** null: no background, the content view is the whole button. */
        public Builder setBackgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public FloatingActionButton build() {
            return new FloatingActionButton(context, layoutParams, backgroundDrawable, contentView);
        }
    }

    public FloatingActionButton(Context context, FrameLayout.LayoutParams layoutParams, Drawable backgroundDrawable,
                                View contentView) {
        super(context);
        setBackground(backgroundDrawable);
        if (contentView != null) {
            // Taps go to the button, not to its content.
            contentView.setClickable(false);
            addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        setClickable(true);
        attach(layoutParams);
    }

    private void attach(FrameLayout.LayoutParams layoutParams) {
        Activity activity = findActivity(getContext());
        ViewGroup content = activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;
        if (content != null) {
            content.addView(this, layoutParams);
        } else {
            setLayoutParams(layoutParams);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
