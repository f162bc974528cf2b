/*
 * Starts hidden and, when given a target, wraps it at construction. show() supplies a rounded
 * background only when none is set, rebuilds the FrameLayout params from the chosen corner and
 * margins, and makes the badge visible. The position and margin setters only store values, so they
 * take effect at the next show(), while setBadgeBackgroundColor applies at once.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 角标：贴在目标View的一角显示数字。创建时把目标View包进一个FrameLayout，角标叠在上面。
 */
public class BadgeView extends AppCompatTextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;
    private int badgeColor = Color.parseColor("#CCFF0000");
    private ShapeDrawable badgeBg;

    public BadgeView(Context context, View target) {
        super(context);
        // The 5dp default sets both corner margins and the side padding. Vertical padding is 0, so
        // the height follows the text.
        int dip5 = dipToPixels(5);
        badgeMarginH = dip5;
        badgeMarginV = dip5;
        setTypeface(getTypeface(), android.graphics.Typeface.BOLD);
        setPadding(dip5, 0, dip5, 0);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // The badge stays hidden until show() is called, even if text is set first.
        setVisibility(View.GONE);
        if (target != null) {
            applyTo(target);
        }
    }

    /** Puts target and this badge into one FrameLayout that takes target's place in its parent. */
    private void applyTo(View target) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            // The target must leave its old parent before the container takes it, because a view
            // can have only one parent. The container reuses the target's index and LayoutParams,
            // so the siblings keep their place.
            group.removeView(target);
            group.addView(container, index, lp);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Without a ViewGroup parent, this method does not attach the container to any parent.
            container.addView(target);
        }
        // Added last, so the FrameLayout draws the badge above the target.
        container.addView(this);
    }

    public void show() {
        // A background set elsewhere, including one set by setBadgeBackgroundColor, is kept;
        // badgeBg is built once and then reused.
        if (getBackground() == null) {
            if (badgeBg == null) {
                badgeBg = defaultBackground();
            }
            setBackground(badgeBg);
        }
        applyLayoutParams();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
    }

    /** Same margin, in px, from the two edges of the corner. */
    public void setBadgeMargin(int badgeMargin) {
        this.badgeMarginH = badgeMargin;
        this.badgeMarginV = badgeMargin;
    }

    public void setBadgeBackgroundColor(int badgeColor) {
        this.badgeColor = badgeColor;
        // Rebuilds and applies the drawable right away, even while the badge is hidden.
        badgeBg = defaultBackground();
        setBackground(badgeBg);
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unknown positions fall through to the top-right case, and the center case drops the
        // margins.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
        }
        // FrameLayout params fit the container that applyTo made this view's parent.
        setLayoutParams(lp);
    }

    private ShapeDrawable defaultBackground() {
        int r = dipToPixels(8);
        // The eight values give an x and a y radius for each of the four corners; at density 2,
        // the 8dp radius is 16px for all of them.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        drawable.getPaint().setColor(badgeColor);
        return drawable;
    }

    private int dipToPixels(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
