/*
 * Shows a bottom popup with a single wheel over a caller-supplied adapter and OK and cancel
 * actions. OK reports the adapter's item at the wheel's current index together with that index,
 * cancel only dismisses, and both close the popup. showAtLocation dims the activity window to 0.8
 * alpha and the dismiss listener restores 1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.wheelview.WheelView;

public class SingleWheelPopup extends PopupWindow {

    private Context context;
    /**
     * The same adapter backs the wheel and answers the OK lookup, so the reported item is the one
     * the wheel shows at that index.
     */
    private WheelAdapter adapter;
    private WheelView wheel;

    public SingleWheelPopup(Context context, WheelAdapter adapter, final OnWheelSelectListener listener) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_window, null);
        wheel = (WheelView) view.findViewById(R.id.singlewheel);
        wheel.setAdapter(adapter);

        TextView ok = (TextView) view.findViewById(R.id.window_ok);
        TextView cancel = (TextView) view.findViewById(R.id.window_cancel);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(com.rennevel.aldalor.R.style.AnimBottom);
        ColorDrawable backgroundDrawable = new ColorDrawable(0x70000000);
        setBackgroundDrawable(backgroundDrawable);
        setOutsideTouchable(true);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if(listener != null) {
                    // For a wheel resting on index 3 the listener gets adapter.getItem(3) and 3;
                    // getItem must return something assignable to String for this to compile.
                    listener.onWheelSelected(SingleWheelPopup.this.adapter.
                            getItem(wheel.getCurrentItem()), wheel.getCurrentItem());
                }
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(0.8f);
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * item is the adapter's entry at index, read when OK was pressed.
     */
    public interface OnWheelSelectListener {
        void onWheelSelected(String item, int index);
    }

    /**
     * Returns the adapter given to the constructor, which also backs the wheel.
     */
    public WheelAdapter getAdapter() {
        return adapter;
    }
}
