/*
 * A dropdown with three options (tv_in_store, tv_area, tv_car_type), shown next to an anchor
 * through RelativePopupWindow. While it shows, the host activity's window is dimmed to 0.8 alpha.
 * When the base class moves the popup, onPositionAdjusted switches to AnimZoom2 and the up arrow;
 * dismissing restores full opacity, the AnimZoom animation and the down arrow. Tapping an option
 * highlights only that option, reports its text and type code to the OnSelectListener and closes
 * the popup.
 */
package com.aldalor.netauction.core.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.RelativePopupWindow;

import unnamed.StatService2;

public class PopWindow extends RelativePopupWindow {
    @BindView(R.id.tv_in_store)
    TextView tvInStore;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    /**
     * Must be an Activity, because setWindowAlpha casts it to reach the window.
     */
    private Context context;
    private OnSelectListener listener;

    public PopWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_menu_auction_list, null);
        setContentView(view);
        ButterKnife.bind(this, view);


        //PopupWindow的宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        //PopupWindow的高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimZoom);


        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //点击外部关闭弹框
        this.setOutsideTouchable(true);

        //关闭时恢复窗口透明度和箭头
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes what showing and onPositionAdjusted changed, so the next show starts from
                // full opacity, AnimZoom and the down arrow.
                setWindowAlpha(1.0f);
                PopWindow.this.setAnimationStyle(R.style.AnimZoom);
                PopWindow.this.ivDown.setVisibility(View.VISIBLE);
                PopWindow.this.ivTop.setVisibility(View.GONE);
            }
        });
        setOnPositionListener(new RelativePopupWindow.OnPositionListener() {
            @Override
            public void onPositionAdjusted(int traX, int traY) {
                // Runs when the base class repositions the popup; the AnimZoom2 animation and up
                // arrow set here last until the next dismiss.
                PopWindow.this.setAnimationStyle(R.style.AnimZoom2);
                PopWindow.this.ivDown.setVisibility(View.GONE);
                PopWindow.this.ivTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onArrowOffset(int leftMargin) {

            }
        });
    }

    public void setWindowAlpha(float alpha) {
        // The alpha applies to the whole activity window, so everything behind the popup fades at
        // once: 0.8 when shown, 1.0 after dismiss.
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(attributes);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(0.8f);
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int offsetX, int offsetY, int position, int alignment, boolean needAutoDismiss) {
        super.showOnAnchor(anchor, offsetX, offsetY, position, alignment, needAutoDismiss);
        setWindowAlpha(0.8f);
    }


    @OnClick({R.id.tv_in_store, R.id.tv_area, R.id.tv_car_type})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        // Exactly one of the three options ends up selected: the one whose id matches the clicked
        // view.
        tvInStore.setSelected(view.getId() == R.id.tv_in_store);
        tvCarType.setSelected(view.getId() == R.id.tv_car_type);
        tvArea.setSelected(view.getId() == R.id.tv_area);
        int type = 0;
        // Type codes are tv_in_store 0, tv_area 1 and tv_car_type 2, and any other id keeps 0.
        // Tapping tv_area therefore reports its label text with type 1.
        switch (view.getId()) {
            case R.id.tv_in_store:
                type = 0;
                break;
            case R.id.tv_car_type:
                type = 2;
                break;
            case R.id.tv_area:
                type = 1;
                break;
        }
        String text = "";
        if (view instanceof TextView) {
            text = ((TextView) view).getText().toString();
        }
        // With no listener set, the choice is not reported, but the highlight stays and the popup
        // still closes.
        if (listener != null) {
            listener.onSelect(text, type);
        }
        dismiss();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(String text, int type);
    }
}
