/*
 * A FrameLayout that shows brand tiles in a four-column grid and animates some of them between a
 * collapsed and an expanded arrangement. setBrands inflates one tile per Brand and adds it as a
 * child. onMeasure adds up row heights, using two items per row when expanded and four otherwise,
 * while onLayout always places children four per row by index. expand and collapse move the
 * children at indices 2, 3, 6 and 7 with ObjectAnimators and flip the expanded flag, which the
 * next measure reads.
 */
package com.aldalor.netauction.core.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Brand;

import java.util.List;

import unnamed.ExpandInterpolator;
import unnamed.ImageLoader2;
import unnamed.StatService2;

public class HotBrandAnimLayout extends FrameLayout {
    /**
     * Read only by onMeasure; expand sets it before its animation starts, while collapse clears it
     * after its instant move.
     */
    private boolean expanded;

    private Context context;

    private ImageLoader2 imageLoader;

    /**
     * Kept so click callbacks can look up the Brand at a tapped child's index.
     */
    private List<Brand> brands;

    public HotBrandAnimLayout(Context context) {
        this(context, null);
    }

    public HotBrandAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotBrandAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imageLoader = ImageLoader2.create(context);
    }

    /**
     * Width is always the spec size. Height is the spec size in EXACTLY mode, and otherwise the
     * counted height plus vertical padding. One child height is added at each index that starts a
     * new row (i > 0 and divisible by items per row) and once more for the last child, plus every
     * visible child's margins. Example, eight tiles of height h: collapsed adds at i=4 and i=7 for
     * 2h; expanded adds at i=2, 4, 6 and 7 for 4h. GONE children are skipped before both checks.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算自己的宽高
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int selfHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // 每行的 item 个数
        int numberOfRow = expanded ? 2 : 4;
        // 记录当前所有的子 view 的总高度
        int childHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int childWidth;
            LayoutParams params = (LayoutParams) child.getLayoutParams();

            // 调用每个子 view 的 measure
            if (params instanceof MarginLayoutParams) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, paddingTop);
                MarginLayoutParams m = (MarginLayoutParams) params;
                childHeight += m.topMargin + m.bottomMargin;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }

            childWidth = child.getMeasuredWidth();
            int childHeightSize = child.getMeasuredHeight();

            // 判断是否需要新起一行
            if (i != 0 && i % numberOfRow == 0) {
                childHeight += childHeightSize;
            }
            if (i == getChildCount() - 1) {
                // 如果是最后一个 item
                childHeight += childHeightSize;
            }
        }

        int width = selfWidth;
        int height = selfHeightSpecMode == MeasureSpec.EXACTLY ? selfHeightSpecSize :
                childHeight + paddingTop + paddingBottom;
        setMeasuredDimension(width, height);
    }

    /**
     * Ignores expanded: each child gets a quarter of the width and its own measured height, in
     * column i % 4 and a row that grows at every multiple of 4. The expanded arrangement exists
     * only through the x/y animations in expand. Example, width 400 and tile height 100: child 5
     * is laid out at left 100, top 100.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft, childTop = 0;
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            // Multiples of 4 after index 0 start the next row at the left edge; the column formula
            // would also give 0 there.
            if (i != 0 && (i % 4 == 0)) {
                childLeft = 0;
                row++;
            } else {
                childLeft = (i % 4) * getWidth() / 4 + 0;
            }
            childTop = view.getMeasuredHeight() * row + 0;
            view.layout(childLeft, childTop, childLeft + getWidth() / 4, childTop + view.getMeasuredHeight());
        }
    }

    /**
     * Adds children without removing existing ones, while the brands field is replaced, so each
     * call appends another set of tiles. The title falls back to the name when empty; a positive
     * resId is set directly, and otherwise the url is loaded with default_bg passed for both
     * drawable arguments.
     */
    public void setBrands(List<Brand> brands) {
        this.brands = brands;

        for (Brand brand : brands) {
            // attachToRoot is false, so the item gets this layout's LayoutParams but is not added
            // yet; addView below attaches it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_hot_car, this, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_image);
            TextView titleView = (TextView) view.findViewById(R.id.tv_item_name);
            if (!TextUtils.isEmpty(brand.getTitle())) {
                titleView.setText(brand.getTitle());
            } else {
                titleView.setText(brand.getName());
            }

            if (brand.getResId() > 0) {
                imageView.setImageResource(brand.getResId());
            } else {
                imageLoader.loadImage(brand.getUrl(), imageView, com.rennevel.aldalor.R.drawable.default_bg,
                        com.rennevel.aldalor.R.drawable.default_bg);
            }
            addView(view);
        }
    }

    /**
     * Needs at least eight children, since getChildAt returns null for indices past the end.
     * Children 2 and 3 move to columns 0 and 1 of the third row, and 6 and 7 to columns 0 and 1 of
     * the fourth, giving a two-wide grid. Example, width 400 and tile height 100: child 3 ends at
     * x=100, y=200.
     */
    public void expand() {
        expanded = true;
        // Requested first so the next measure uses two items per row and grows the height to four
        // rows for the moved tiles.
        requestLayout();
        View three = getChildAt(2);
        View four = getChildAt(3);
        View five = getChildAt(6);
        View six = getChildAt(7);

        ObjectAnimator xor01 = ObjectAnimator.ofFloat(three, "x", three.getX(), 0f);
        ObjectAnimator yor01 = ObjectAnimator.ofFloat(three, "y", three.getY(), three.getHeight() * 2);

        ObjectAnimator xor02 = ObjectAnimator.ofFloat(four, "x", four.getX(), getWidth() / 4);
        ObjectAnimator yor02 = ObjectAnimator.ofFloat(four, "y", four.getY(), four.getHeight() * 2);

        ObjectAnimator xor03 = ObjectAnimator.ofFloat(five, "x", five.getX(), 0f);
        ObjectAnimator yor03 = ObjectAnimator.ofFloat(five, "y", five.getY(), five.getHeight() * 3);

        xor03.setStartDelay(150);
        yor03.setStartDelay(150);

        ObjectAnimator xor04 = ObjectAnimator.ofFloat(six, "x", six.getX(), getWidth() / 4);
        ObjectAnimator yor04 = ObjectAnimator.ofFloat(six, "y", six.getY(), six.getHeight() * 3);

        xor04.setStartDelay(150);
        yor04.setStartDelay(150);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration of 500 ms applies to all eight animators, and their start delays
        // still hold, so children 6 and 7 finish 150 ms after 2 and 3.
        animatorSet.setDuration(500);
        // Each call adds its pair to the same set with no order between pairs, so all eight
        // animators start together except for the delays.
        animatorSet.playTogether(xor01, yor01);
        animatorSet.playTogether(xor02, yor02);
        animatorSet.playTogether(xor03, yor03);
        animatorSet.playTogether(xor04, yor04);
        animatorSet.setInterpolator(new ExpandInterpolator());
        animatorSet.start();
    }

    /**
     * Puts the same four children back in the four-wide grid with zero duration: 2 and 3 go to
     * columns 2 and 3 of the first row, and 6 and 7 to columns 2 and 3 of the second. Example,
     * width 400: child 3 goes to x=300, y=0. The flag is cleared and layout requested only after
     * the move, so the shorter height takes effect once the tiles are back.
     */
    public void collapse() {
        View two = getChildAt(2);
        View one = getChildAt(3);
        View three = getChildAt(6);
        View four = getChildAt(7);

        ObjectAnimator xor01 = ObjectAnimator.ofFloat(two, "x", two.getX(), getWidth() / 4 * 2);
        ObjectAnimator yor01 = ObjectAnimator.ofFloat(two, "y", two.getY(), 0);

        ObjectAnimator xor02 = ObjectAnimator.ofFloat(one, "x", one.getX(), getWidth() / 4 * 3);
        ObjectAnimator yor02 = ObjectAnimator.ofFloat(one, "y", one.getY(), 0);

        ObjectAnimator xor03 = ObjectAnimator.ofFloat(three, "x", three.getX(), getWidth() / 4 * 2);
        ObjectAnimator yor03 = ObjectAnimator.ofFloat(three, "y", three.getY(), three.getHeight());

        ObjectAnimator xor04 = ObjectAnimator.ofFloat(four, "x", four.getX(), getWidth() / 4 * 3);
        ObjectAnimator yor04 = ObjectAnimator.ofFloat(four, "y", four.getY(), four.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(0);
        animatorSet.playTogether(xor01, yor01);
        animatorSet.playTogether(xor02, yor02);
        animatorSet.playTogether(xor03, yor03);
        animatorSet.playTogether(xor04, yor04);
        animatorSet.start();
        expanded = false;
        requestLayout();
    }

    /**
     * Covers only the children that exist now, so call it after setBrands. position is the child
     * index, used directly in brands, which matches only when children were added one per brand in
     * list order. Each click is logged through StatService2 before the listener runs.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    listener.onItemClick(position, brands.get(position));
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Brand brand);
    }
}
