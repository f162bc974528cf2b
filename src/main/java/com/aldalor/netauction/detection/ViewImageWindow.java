/*
 * Shows a list of defects as a swipeable image pager in a focusable popup that dims the host
 * activity. The constructor inflates the layout and sizes the pager to a 16:9 band across the
 * screen. It also wires the arrow, close, back, dismiss and page-change listeners, each built with
 * this window. showDefects must be called to display anything: it shows the popup, applies one of
 * two display modes, installs a new adapter over the given defects and sets the arrows for the
 * starting page. The static getters hand the pager, adapter, buttons, texts and defect list of a
 * given window to outside code.
 */
package com.aldalor.netauction.detection;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Defect;
import com.aldalor.netauction.core.widget.ExtendedViewPager;
import com.aldalor.netauction.detection.adapter.TouchImageAdapter;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.CloseClickListener2;
import unnamed.DismissListener;
import unnamed.ScreenUtil;
import unnamed.ScreenUtils;
import unnamed.LeftClickListener;
import unnamed.PageChangeListener;
import unnamed.RightClickListener;

public class ViewImageWindow extends PopupWindow{

    private Context context;
    private View contentView;
    private ExtendedViewPager viewPager;
    private TouchImageAdapter adapter;
    private TextView defectDesc;
    private ImageButton closeButton;
    private TextView imageDesc;
    private ImageButton backButton;
    private LinearLayout outerLayout;
    private ImageButton leftButton;
    private ImageButton rightButton;
    /**
     * Captured once in the constructor, and read by both pager sizing and mode 2.
     */
    private  DisplayMetrics screenMetrics;

    /**
     * Null until the first showDefects call, which replaces it along with adapter.
     */
    private List<Defect> defects;

    public static ExtendedViewPager getViewPager(ViewImageWindow viewImageWindow){
        return viewImageWindow.viewPager;
    }

    /**
     * Returns a raw List, so callers get the Defect elements without the type parameter.
     */
    public static List getDefects(ViewImageWindow viewImageWindow){
        return viewImageWindow.defects;
    }

    public static ImageButton getLeftButton(ViewImageWindow viewImageWindow){
        return viewImageWindow.leftButton;
    }

    public static ImageButton getRightButton(ViewImageWindow viewImageWindow){
        return viewImageWindow.rightButton;
    }

    public static TouchImageAdapter getAdapter(ViewImageWindow viewImageWindow){
        return viewImageWindow.adapter;
    }

    public static TextView getDefectDesc(ViewImageWindow viewImageWindow){
        return viewImageWindow.defectDesc;
    }

    public  static TextView getImageDesc(ViewImageWindow viewImageWindow){return viewImageWindow.imageDesc;}

    /**
     * The context must be an Activity, because the metrics lookup and setWindowAlpha both cast it.
     */
    public ViewImageWindow(Context context){
        super(context);
        this.context = context;
        // Inflated with no parent, so contentView has no layout params until the popup attaches
        // it; setDisplayMode depends on that having happened.
        contentView = LayoutInflater.from(context).inflate(R.layout.window_viewimage_layout,null);
        outerLayout = (LinearLayout)contentView.findViewById(R.id.outer_layout);
        viewPager = (ExtendedViewPager)contentView.findViewById(R.id.window_vp);
        defectDesc = (TextView)contentView.findViewById(R.id.defect_desc);
        closeButton = (ImageButton)contentView.findViewById(R.id.close_window_btn);
        backButton = (ImageButton)contentView.findViewById(R.id.back_window_btn);
        imageDesc = (TextView)contentView.findViewById(R.id.image_desc);
        leftButton = (ImageButton)contentView.findViewById(R.id.left_btn);
        rightButton = (ImageButton)contentView.findViewById(R.id.right_btn);
        screenMetrics = ScreenUtil.getDisplayMetrics((Activity) context);


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)viewPager.getLayoutParams();
        // The pager spans the screen width minus 30dp. Its height follows
        // at 16:9 with integer division, for example 990 wide gives 556.
        params.width = screenMetrics.widthPixels - ScreenUtils.dip2px(context, 30);
        params.height = params.width*9/16;
        viewPager.setLayoutParams(params);


        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable, so the popup takes key input and reacts to
        // touches outside its content.
        setFocusable(true);
        setAnimationStyle(com.easemob.easeui.R.style.AnimFade);
        // A translucent black backdrop behind the content.
        setBackgroundDrawable(new ColorDrawable(0x50000000));
        setOutsideTouchable(true);
        setOnDismissListener(new DismissListener(this));

        leftButton.setOnClickListener(new LeftClickListener(this));

        rightButton.setOnClickListener(new RightClickListener(this));

        closeButton.setOnClickListener(new CloseClickListener2(this));

        backButton.setOnClickListener(new BackClickListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }

    public void showDefects(View parent,int gravity,int x,int y, List<Defect> defects, int currentItem, int dismodel){
        // Showing first attaches contentView and gives it layout params before setDisplayMode
        // casts them.
        super.showAtLocation(parent,gravity,x,y);

        setDisplayMode(dismodel);

        this.defects = defects;
        // Each call builds a new adapter, so pages from an earlier call do not carry over.
        adapter = new TouchImageAdapter(defects,context);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);

        // Both description views get the same title, and the display mode decides which one is
        // visible.
        defectDesc.setText(adapter.getPageTitle(currentItem));
        imageDesc.setText(adapter.getPageTitle(currentItem));

        // Dims the whole host activity window to 80% opacity while the popup is open.
        setWindowAlpha(0.8f);

        // With zero or one defect no arrows show; the first page has no left arrow and the last
        // page has no right arrow. For example, with 5 defects and currentItem 4, only the left
        // arrow shows.
        if (defects.size() == 1||defects.size() == 0){
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
        else if(defects.size() > 1&& currentItem==0){
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        }
        else if(defects.size() > 1&& currentItem==defects.size()-1){
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        }
        else {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches between mode 1, a padded white card with a close button, and mode 2, a black
     * full-screen view with a back button; any other value leaves the current look unchanged.
     */
    public void setDisplayMode(int displaymode){
        // Mode 2 uses the longer screen side plus AppUtils.dpToPx(resources, 10) as width and the
        // shorter side as height, so the size does not depend on orientation. For example,
        // 1080x1920 gives a width of 1920 plus that amount and a height of 1080.
        if(displaymode == 2) {
            outerLayout.setPadding(0, 0, 0, 0);
            outerLayout.setBackgroundResource(android.R.color.black);
            defectDesc.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            imageDesc.setVisibility(View.VISIBLE);
            // Larger arrow icons for the full-screen look.
            leftButton.setImageResource(R.drawable.big_left_ic);
            rightButton.setImageResource(R.drawable.big_right_ic);
            FrameLayout.LayoutParams contentlayoutParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
            contentlayoutParams.width = Math.max(screenMetrics.widthPixels,screenMetrics.heightPixels)+ AppUtils.dpToPx(context.getResources(),10);
            contentlayoutParams.height = Math.min(screenMetrics.widthPixels,screenMetrics.heightPixels);
            contentView.setLayoutParams(contentlayoutParams);

            FrameLayout.LayoutParams vplayoutParams = (FrameLayout.LayoutParams)viewPager.getLayoutParams();
            // In mode 2 the pager fills the content instead of keeping the 16:9 size.
            vplayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            vplayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            viewPager.setLayoutParams(vplayoutParams);

            setContentView(contentView);
        }
        else if(displaymode == 1) {
            // 5dp of padding, converted to pixels for the current density.
            int padding = AppUtils.dpToPx(context.getResources(),5);
            outerLayout.setPadding(padding,padding, padding,padding);
            outerLayout.setBackgroundResource(android.R.color.white);
            defectDesc.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            imageDesc.setVisibility(View.GONE);
            leftButton.setImageResource(R.drawable.left_ic);
            rightButton.setImageResource(R.drawable.right_ic);

            FrameLayout.LayoutParams contentlayoutParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
            contentlayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            contentlayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(contentlayoutParams);

            FrameLayout.LayoutParams vplayoutParams = (FrameLayout.LayoutParams)viewPager.getLayoutParams();
            // Restores the constructor's width-minus-30dp, 16:9 size, which undoes mode 2's
            // match-parent pager.
            vplayoutParams.width = screenMetrics.widthPixels - ScreenUtils.dip2px(context, 30);
            vplayoutParams.height = vplayoutParams.width*9/16;
            viewPager.setLayoutParams(vplayoutParams);
            setContentView(contentView);
        }
    }
}
