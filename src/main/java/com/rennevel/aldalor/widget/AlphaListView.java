/*
 * A FrameLayout that stacks a ListView with no dividers, a 30dp-wide A–Z index bar pinned to the
 * right, and a centered 100dp letter popup. Touching or dragging on the bar maps the finger's Y
 * position to a letter and asks the SectionIndexer2 for that letter's list position. When the
 * answer is not -1, it shows the letter in the popup and scrolls the list there. Each touch
 * re-posts HideIndicatorTask on one shared Handler, so the popup hides indicatorDuration ms after
 * the last touch.
 */
package com.rennevel.aldalor.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.aldalor.R;

public class AlphaListView extends FrameLayout {
    private Context context;
    private float density; // 屏幕密度
    /**
     * Maps a letter to an adapter position; -1 means the letter has no entry, and the touch is
     * then ignored.
     */
    private SectionIndexer2 indexer;
    private ListView listView;
    private LinearLayout indicatorContainer; // 索引条
    private TextView indicatorText; // 弹出提示
    /**
     * Bound to the Looper of the thread that constructs the view, so both hide tasks run on that
     * thread.
     */
    private Handler handler;
    private HideIndicatorTask hideIndicatorTask = new HideIndicatorTask();
    private HideContainerTask hideContainerTask = new HideContainerTask();
    /**
     * Milliseconds the popup letter stays visible after the last touch on the index bar.
     */
    private int indicatorDuration = 1000;
    private int hideDelay = 2000;

    public AlphaListView(Context context) {
        super(context);
        initViews(context);
    }

    public AlphaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setIndicatorDuration(int indicatorDuration) {
        this.indicatorDuration = indicatorDuration;
    }

    private void initViews(Context context) {
        this.context = context;
        // Cached so that dpToPx works before the view is attached; initIndexBar below depends on
        // it, so this must run first.
        density = context.getResources().getDisplayMetrics().density;
        handler = new Handler();

        listView = new ListView(this.context);

        listView.setDivider(null); // 去除分割线
        listView.setSelector(android.R.color.transparent); // 去除点击一个item所出现的黄色的标识

        // Must run before addView(indicatorContainer) below, which needs the container to exist.
        initIndexBar(this.context);  // 创建右侧字母索引条

        indicatorText = new TextView(this.context);

        indicatorText.setTextSize(30);
        indicatorText.setTextColor(Color.argb(150, 255, 255, 255));  // 指示器文字颜色
        indicatorText.setBackgroundResource(R.drawable.bg_alpha);  //如果没有这行语句，中间就一点颜色也没有。
        indicatorText.setWidth(dpToPx(100));
        indicatorText.setHeight(dpToPx(100));
        int padding = dpToPx(10);
        indicatorText.setPadding(padding, padding, padding,
                padding);
        indicatorText.setGravity(Gravity.CENTER);
        indicatorText.setVisibility(INVISIBLE);
        FrameLayout.LayoutParams f_layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        f_layoutParams.gravity = Gravity.CENTER;
        indicatorText.setLayoutParams(f_layoutParams);

        // Children are added in drawing order: the list at the bottom, the index bar over its
        // right edge, and the popup on top.
        addView(listView);
        addView(indicatorContainer);
        addView(indicatorText);

    }

    // 创建右侧字母索引条
    private void initIndexBar(Context context) {
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams f_layoutParams = new FrameLayout.LayoutParams(//
                dpToPx(30), LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT height, the bar spans the full height of the FrameLayout along its
        // right edge.
        f_layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; // 贴在右侧放置
        // 右边距
        f_layoutParams.rightMargin = dpToPx(0);
        indicatorContainer.setLayoutParams(f_layoutParams);
        indicatorContainer // 背景色
                .setBackgroundColor(Color.argb(50, 100, 200, 100));

        final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
                "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
                "W", "X", "Y", "Z" };

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Weight 1 on each of the 26 letters splits the bar height evenly, matching the itemHeight
        // division in the touch handler.
        params.weight = 1;
        params.gravity = Gravity.CENTER_HORIZONTAL;

        for (int i = 0, length = letters.length; i < length; i++) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.argb(150,150,150,150)); // 平常模式下，索引list的字体颜色
            // At density 3, dpToPx(5) returns 15, and setTextSize reads that as 15 sp.
            textView.setTextSize(dpToPx(5));  //索引list模式下，字体的大小

            textView.setText(letters[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            // The tag holds the 1-based letter number; the touch handler works out positions from
            // Y and does not read it.
            textView.setTag(i+1);


            indicatorContainer.addView(textView);  //把生成的每个TextView通过linearLayout的addView的方式叠加上去。
        }

        indicatorContainer.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // The item height is an integer, e.g. a 780px bar gives 30px, so a touch at
                    // y=95 picks index 3, "D". Clamping to 0..25 covers touches outside the bar
                    // and leftover pixels: with a 790px bar, y=785 gives 26, which becomes 25.
                    case MotionEvent.ACTION_DOWN: {
                        // 每项高度
                        int itemHeight = indicatorContainer.getHeight()
                                / letters.length;
                        // 点击的位置项
                        int pos = (int) (event.getY() / itemHeight);
                        if (pos > letters.length - 1) { // 防止越界
                            pos = letters.length - 1;
                        } else if (pos < 0) {
                            pos = 0;
                        }
                        // A null indexer is treated like a letter with no entry.
                        int position = indexer == null ? -1 : indexer.getPositionForSection(letters[pos]);
                        if (position != -1) {
                            indicatorText.setText(letters[pos]); // 设置指示器的字母内容
                            indicatorText.setVisibility(View.VISIBLE); // 设置指示器可见
                            // Removing before posting leaves only one pending hide, so the
                            // countdown restarts from the latest touch.
                            handler.removeCallbacks(hideIndicatorTask);
                            handler.postDelayed(hideIndicatorTask, indicatorDuration);

                            listView.setSelection(position);
                        }
                    }
                    break;

                    // With 30px items, y=50 gives (50+15)/30 = 2, "C", where ACTION_DOWN would
                    // give 1, "B".
                    case MotionEvent.ACTION_MOVE: {
                        int itemHeight = indicatorContainer.getHeight()
                                / letters.length;
                        // 将event的Y坐标加上itemHeight/2后再求索引，滑过半个项时即切换到下一项
                        int pos = (int) ((event.getY() + itemHeight / 2) / itemHeight);
                        if (pos > letters.length - 1) // 防止越界
                        {
                            pos = letters.length - 1;
                        } else if (pos < 0) {
                            pos = 0;
                        }

                        int position = indexer == null ? -1 : indexer.getPositionForSection(letters[pos]);
                        if (position != -1) {
                            indicatorText.setText(letters[pos]);
                            indicatorText.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(hideIndicatorTask);
                            handler.postDelayed(hideIndicatorTask,
                                    indicatorDuration);

                            listView.setSelection(position);
                        }
                    }
                    break;

                }

                // Returning true on ACTION_DOWN is what lets the bar receive the MOVE events that
                // follow, and it keeps touches on the bar from reaching the list underneath.
                return true;
            }
        });

    }

    /**
     * Forwards to the inner ListView, so the reported positions are those of its adapter.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }



    public interface SectionIndexer2 {
        /**
         * Receives one of the letters "A" to "Z" and returns a list position or -1.
         */
        int getPositionForSection(String cityDisplayName);
    }

    // 用于隐藏text字母框
    final class HideIndicatorTask implements Runnable {
        private HideIndicatorTask() {
        }

        @Override
        public void run() {
            indicatorText.setVisibility(View.INVISIBLE);
        }

    }

    // 隐藏右侧字母容器
    final class HideContainerTask implements Runnable {
        private HideContainerTask() {
        }

        @Override
        public void run() {
            indicatorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rounds half away from zero: at density 2.75, 30dp is 82.5 and becomes 83, and -1dp is -2.75
     * and becomes -3.
     */
    public int dpToPx(float dp) {
        float scale = this.density;
        return (int) ((dp * scale) + ((dp >= 0) ? 0.5f : -0.5f));
    }

}
