/*
 * A full-screen popup for paging through defect images, with a description line, previous and next
 * arrows, and a back button. The constructor inflates the layout, keeps references to its views,
 * sizes the popup to fill its parent, and passes this window to a separate listener object for
 * each control. The static accessors give other classes read access to the private pager, text
 * view, arrows, adapter and defect list.
 */
package com.rennevel.aldalor.netauction.ui.report;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.adapter.common.TouchImageAdapter;
import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.weight.ExtendedViewPager;

import java.util.List;

import unnamed.FullscreenCloseListener;
import unnamed.FullscreenNextListener;
import unnamed.FullscreenPageChangeListener;
import unnamed.FullscreenPrevListener;

public class FullscreenWindow extends PopupWindow {

    private final Context context;
    private TouchImageAdapter adapter;
    private List<Defect> defects;

    private ImageButton backButton;
    private ExtendedViewPager imagePager;
    private TextView descView;
    private ImageButton leftButton;
    private ImageButton rightButton;

    /**
     * Each accessor takes the window as a parameter instead of being an instance getter, so
     * callers always name the window they read from.
     */
    public static ExtendedViewPager getImagePager(FullscreenWindow fullscreenWindow) {
        return fullscreenWindow.imagePager;
    }

    public static TextView getDescView(FullscreenWindow fullscreenWindow) {
        return fullscreenWindow.descView;
    }

    public static ImageButton getLeftButton(FullscreenWindow fullscreenWindow) {
        return fullscreenWindow.leftButton;
    }

    public static ImageButton getRightButton(FullscreenWindow fullscreenWindow) {
        return fullscreenWindow.rightButton;
    }

    public static TouchImageAdapter getAdapter(FullscreenWindow fullscreenWindow) {
        return fullscreenWindow.adapter;
    }

    /**
     * Returns the raw List type, so callers get Defect elements without a compile-time type check.
     */
    public static List getDefects(FullscreenWindow fullscreenWindow) {
        return fullscreenWindow.defects;
    }

    public FullscreenWindow(Context context) {
        super(context);
        this.context = context;
        // Inflating with a null parent drops the root layout's own size parameters, which is why
        // the popup's width and height are set explicitly below.
        View menuView = LayoutInflater.from(context).inflate(R.layout.activity_view_image, null);
        backButton = (ImageButton) menuView.findViewById(R.id.back);
        imagePager = (ExtendedViewPager) menuView.findViewById(R.id.gesture_imageview);
        descView = (TextView) menuView.findViewById(R.id.image_desc);
        leftButton = (ImageButton) menuView.findViewById(R.id.left_btn);
        rightButton = (ImageButton) menuView.findViewById(R.id.right_btn);
        setContentView(menuView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // A focusable popup with a background drawable takes touch and key events, so the back key
        // can dismiss it.
        setFocusable(true);
        setAnimationStyle(R.style.AnimFade);
        // ARGB color: alpha 0x50 (80 of 255, roughly 31 percent) over black, which dims whatever
        // is behind the popup.
        setBackgroundDrawable(new ColorDrawable(0x50000000));
        // Every listener is built with this window, so it can reach the views through the static
        // accessors.
        leftButton.setOnClickListener(new FullscreenPrevListener(this));
        rightButton.setOnClickListener(new FullscreenNextListener(this));
        backButton.setOnClickListener(new FullscreenCloseListener(this));
        imagePager.setOnPageChangeListener(new FullscreenPageChangeListener(this));
    }
}
