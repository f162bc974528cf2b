/*
 * Bottom popup with one option wheel. Confirm passes the wheel's current option to the listener
 * and closes the popup; cancel only closes it. Both buttons log the click first.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldalor.netauction.core.widget.wheelview.WheelView;
import com.rennevel.aldalor.netauction.R;

import java.util.List;

/**
 * 底部弹出的单列选项滚轮：确定时把当前选项交给 OptionSelectListener，取消不回调。
 * 确定按钮可经 getConfirmView 换成调用方自己的处理。
 */
public class PopupListeners extends PopupWindow {

    public interface OptionSelectListener {
        void onOptionSelected(String option);
    }

    private final List<String> options;
    private final WheelView wheel;
    private final TextView confirmView;
    private final TextView cancelView;

    public PopupListeners(Context context, List<String> options, final OptionSelectListener listener) {
        super(context);
        this.options = options;
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_window, null);
        wheel = (WheelView) view.findViewById(R.id.singlewheel);
        // The wheel shows the same list object that confirm later indexes into.
        wheel.setAdapter(new PairWheelAdapter(options, 8));
        confirmView = (TextView) view.findViewById(R.id.window_ok);
        cancelView = (TextView) view.findViewById(R.id.window_cancel);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(com.rennevel.aldalor.R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0x70000000));
        setOutsideTouchable(true);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // An empty option list closes the popup without calling the listener; a null
                // listener is skipped the same way.
                if (listener != null && !PopupListeners.this.options.isEmpty()) {
                    // getCurrentItem is an index into options.
                    listener.onOptionSelected(PopupListeners.this.options.get(wheel.getCurrentItem()));
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dismiss();
            }
        });
    }

    /**
     * Setting a new click listener on this view replaces the default one, so the listener is not
     * called and the popup no longer closes on its own.
     */
    public View getConfirmView() {
        return confirmView;
    }

    public void setSelectedIndex(int index) {
        // An index outside the options is ignored and the wheel keeps its current item.
        if (index >= 0 && index < options.size()) {
            wheel.setCurrentItem(index);
        }
    }

    /**
     * wheel_window 没有标题栏，标题作为弹窗内容的说明文字（无障碍朗读）。
     */
    public void setTitle(String title) {
        getContentView().setContentDescription(title);
    }
}
