/*
 * Shows a bottom popup with region wheels and OK and cancel actions over the hosting activity. A
 * RegionWheelHelper built on the inflated layout loads the region lists and tracks the wheel
 * selection; OK hands its current province, city and county to the listener, and cancel closes
 * without reporting. Showing through showAtLocation dims the activity window to 0.8 alpha and the
 * dismiss listener restores 1.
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

public class RegionPickerPopup extends PopupWindow {

    private Context context;

    public RegionPickerPopup(Context context, final int mode, final int regionType,
                             final OnRegionSelectListener listener) {
        super(context);

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_region_window, null);

        // mode and regionType go straight to the helper, which loads data and wires the wheels
        // inside its constructor, so the wheels are filled before the popup is shown; an unknown
        // regionType outside mode 3 throws IllegalStateException here.
        final RegionWheelHelper regionHelper =
                new RegionWheelHelper(view, mode, regionType);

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
                    // The selection is read when OK is pressed, so it reflects the last wheel
                    // change.
                    listener.onRegionSelected(regionHelper.getSelectedRegion());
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

        setOnDismissListener(new PopupWindow.OnDismissListener() {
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

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Receives a three-element array of province, city and county in that order; any entry can be
     * null, and county stays null unless mode 3 found one.
     */
    public interface OnRegionSelectListener {
        void onRegionSelected(Object[] region);
    }
}
