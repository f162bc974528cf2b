/*
 * Shows a bottom popup with take-photo, pick-photo and cancel buttons over the hosting activity.
 * Both photo buttons forward the clicked button to one caller listener, so the caller tells them
 * apart by the view, and every button dismisses the popup. Showing through showAtLocation dims the
 * activity window to 0.8 alpha, and the dismiss listener sets it back to 1 on any kind of
 * dismissal.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.rennevel.aldalor.netauction.R;

public class PicSourcePopup extends PopupWindow {

    private Context context;
    /**
     * Stored only for callers through getIndex and setIndex; the popup itself never reads it.
     */
    private int index;

    public PicSourcePopup(Context context, View.OnClickListener listener) {
        super(context);

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.select_pic_dialog, null);

        Button takePhoto = (Button) view.findViewById(R.id.btn_take_photo);
        Button pickPhoto = (Button) view.findViewById(R.id.btn_pick_photo);
        Button cancel = (Button) view.findViewById(com.jph.takephoto.R.id.btn_cancel);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a background set lets a tap outside the popup
        // or the back key close it, which still runs the dismiss listener below.
        setFocusable(true);
        setAnimationStyle(com.rennevel.aldalor.R.style.AnimBottom);
        ColorDrawable backgroundDrawable = new ColorDrawable(0x70000000);
        setBackgroundDrawable(backgroundDrawable);
        setOutsideTouchable(true);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if(listener != null) {
                    listener.onClick(view);
                }
                dismiss();
            }
        });

        pickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if(listener != null) {
                    listener.onClick(view);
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

    /**
     * The context passed to the constructor must be an Activity, or this cast throws
     * ClassCastException.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(0.8f);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
