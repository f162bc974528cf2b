/*
 * Builds a clickable FrameLayout button with an optional content view. The background is one of
 * four themed selector drawables, or a copy of a drawable the caller supplies. The nested Builder
 * collects layout params, theme and content view, and build passes them to the constructor. The
 * constructor picks and applies the background, attaches any content through addContent, then
 * marks the button clickable. By default the Builder gives WRAP_CONTENT params anchored top-left
 * and the light theme.
 */
package com.aldalor.netauction.core.widget.pathmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rennevel.aldalor.netauction.R;

public class SubActionButton extends FrameLayout {
    /**
     * Fluent builder whose setters each return this, so calls chain into build.
     */
    public static class Builder {
        private Context context;
        private FrameLayout.LayoutParams layoutParams;
        private int theme;
        private Drawable background;
        private View contentView;
        private FrameLayout.LayoutParams contentParams;

        public Builder(Context context) {
            this.context = context;
            context.getResources().getDimensionPixelSize(R.dimen.sub_action_button_size);
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
            setTheme(THEME_LIGHT);
        }

        public Builder setLayoutParams(FrameLayout.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public SubActionButton build() {
            return new SubActionButton(context, layoutParams, theme, background, contentView, contentParams);
        }
    }

    /**
     * Theme codes read by the constructor only when no background drawable is given; any other
     * value then throws RuntimeException.
     */
    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;
    public static final int THEME_CUSTOM_LIGHT = 2;
    public static final int THEME_CUSTOM_DARK = 3;

    public SubActionButton(Context context, FrameLayout.LayoutParams layoutParams, int theme, Drawable background, View contentView, FrameLayout.LayoutParams contentParams) {
        super(context);
        setLayoutParams(layoutParams);
        // The background drawable is resolved and applied to the view
        if (background == null) {
            if (theme == THEME_LIGHT) {
                background = context.getResources().getDrawable(R.drawable.button_sub_action_selector);
            } else if (theme == THEME_DARK) {
                background = context.getResources().getDrawable(R.drawable.button_sub_action_dark_selector);
            } else if (theme == THEME_CUSTOM_LIGHT) {
                background = context.getResources().getDrawable(R.drawable.button_action_selector);
            } else if (theme == THEME_CUSTOM_DARK) {
                background = context.getResources().getDrawable(R.drawable.button_action_dark_selector);
            } else {
                throw new RuntimeException("Unknown SubActionButton theme: " + theme);
            }
        } else {
            // mutate() detaches the drawable's state and newDrawable() makes a separate instance,
            // so this button's pressed or focused state does not change the drawable that was
            // passed in.
            background = background.mutate().getConstantState().newDrawable();
        }
        // Private helper below that takes a Drawable, not a resource id.
        setBackgroundResource(background);

        if (contentView != null) {
            addContent(contentView, contentParams);
        }
        setClickable(true);
    }

    public void addContent(View contentView, FrameLayout.LayoutParams contentParams) {
        // Without params the content is centred at WRAP_CONTENT size, with the
        // sub_action_button_content_margin dimension as the margin on all four sides.
        if (contentParams == null) {
            contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            int margin = getResources().getDimensionPixelSize(R.dimen.sub_action_button_content_margin);
            contentParams.setMargins(margin, margin, margin, margin);
        }
        // The child is made non-clickable so taps on it reach this button instead.
        contentView.setClickable(false);
        addView(contentView, contentParams);
    }

    /**
     * Each call adds another child with default params; earlier content views are kept.
     */
    public void setContentView(View contentView) {
        addContent(contentView, null);
    }

    /**
     * setBackground exists only from API 16 (Jelly Bean), so older versions fall back to the
     * deprecated setBackgroundDrawable.
     */
    @SuppressWarnings("deprecation")
    private void setBackgroundResource(Drawable d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(d);
        } else {
            setBackgroundDrawable(d);
        }
    }
}
