/*
 * A tip bubble that can be dismissed: it inflates pop_guide_tip, binds its arrow, text and close
 * views, and shows the text given to setContent next to an anchor using RelativePopupWindow's
 * placement. When the base class reports an arrow offset, the top arrow image's left margin is
 * moved so the arrow lines up with the anchor. Tapping the close icon dismisses the window.
 */
package com.aldalor.netauction.core.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.RelativePopupWindow;

import unnamed.DensityUtils;

public class GuidePopWindow extends RelativePopupWindow {
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_colse)
    ImageView ivColse;
    /**
     * Kept for the dp-to-pixel conversion in the arrow callback.
     */
    private Context context;

    public GuidePopWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_guide_tip, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        //PopupWindow的宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        //PopupWindow的高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //点击外部关闭弹框
        this.setOutsideTouchable(true);

        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        setOnPositionListener(new RelativePopupWindow.OnPositionListener() {
            // Places the arrow's left edge 8.5 dp to the left of the reported offset; at density
            // 2, an offset of 100 px becomes about 83 px.
            @Override
            public void onArrowOffset(int leftMargin) {
                ((ViewGroup.MarginLayoutParams) ivTop.getLayoutParams()).leftMargin = leftMargin + DensityUtils.dip2px
                        (context, -8.5f);
            }

            @Override
            public void onPositionAdjusted(int traX, int traY) {

            }
        });
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int offsetX, int offsetY, int position, int alignment, boolean needAutoDismiss) {
        super.showOnAnchor(anchor, offsetX, offsetY, position, alignment, needAutoDismiss);
    }

    /**
     * Wired to the close icon by GuidePopWindow_ViewBinding; dismissing runs the empty dismiss
     * listener.
     */
    @OnClick(R.id.iv_colse)
    public void onViewClicked() {
        dismiss();
    }
}
