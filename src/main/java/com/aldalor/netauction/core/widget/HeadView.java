/*
 * Builds a title bar from the head_view layout: a spacer view sized to the status bar height, plus
 * a back control, a centered title, two image buttons and one text button. Each constructor
 * inflates the layout into this vertical LinearLayout, binds the fields and applies the blue
 * theme, so every public method can assume the views exist. Callers then fill or hide slots with
 * setActionBarContent, attach listeners, and may switch to the light theme, which overwrites the
 * colors set at construction.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;

import unnamed.ApplicationSetup;

public class HeadView extends LinearLayout {

    @BindView(com.rennevel.aldalor.R.id.view_status_bar)
    View  viewStatusBar;

    @BindView(com.rennevel.aldalor.R.id.ib_action_back)
    TextView ibActionBack;
    @BindView(R.id.center_title)
    TextView centerTitle;

    @BindView(R.id.actionbar_btn1)
    ImageButton actionbarBtn1;
    @BindView(R.id.actionbar_btn2)
    TextView actionbarBtn2;
    @BindView(R.id.actionbar_ck)
    ImageButton actionbarCk;

    @BindView(com.jph.takephoto.R.id.toolbar)
    Toolbar toolbar;

    @BindView(com.rennevel.aldalor.R.id.iv_shadow)
    ImageView ivShadow;

    @BindView(R.id.ll_toolbar)
    LinearLayout llToolbar;

    public HeadView(Context context) {
        super(context);
        initView(context);
    }

    public HeadView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    public HeadView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView(context);
    }

    private void initView(Context context){

        // The layout is inflated with this as its parent, so its views become children;
        // ButterKnife.bind must come after it to find them, and applyBlueTheme needs the bound
        // fields to be non-null.
        View.inflate(context, R.layout.head_view,this);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
        applyBlueTheme();
    }

    public void setTitle(String title){
        centerTitle.setText(title);
    }

    /**
     * Each slot is shown only when given content: a null or empty title or btn2Text, or a resource
     * id of 0 for btn1Res or btn3Res, hides that view with GONE. btn3Res drives actionbarCk.
     * Example: ("Cars", 0, "Save", 0) shows the title and the text button and hides both image
     * buttons.
     */
    public void setActionBarContent(String title,int btn1Res,String btn2Text,int btn3Res){

        if(!TextUtils.isEmpty(title)){
            centerTitle.setText(title);
            centerTitle.setVisibility(View.VISIBLE);
        }else {
            centerTitle.setVisibility(View.GONE);
        }

        if(btn1Res!=0){
            actionbarBtn1.setVisibility(View.VISIBLE);
            actionbarBtn1.setImageResource(btn1Res);
        }else {
            actionbarBtn1.setVisibility(View.GONE);
        }

        if(btn3Res!=0){
            actionbarCk.setVisibility(View.VISIBLE);
            actionbarCk.setImageResource(btn3Res);
        }else {
            actionbarCk.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(btn2Text)){
            actionbarBtn2.setText(btn2Text);
            actionbarBtn2.setVisibility(View.VISIBLE);
        }else {
            actionbarBtn2.setVisibility(View.GONE);
        }
    }

    /**
     * Used after construction to replace the blue colors; the image buttons are left as they are.
     */
    public  void applyLightTheme(){
        setLeftImageIcon(R.drawable.icon_back_blcak);
        // getColor resolves the resource to a color int, which is what setTitleColor passes on to
        // setTextColor.
        setTitleColor(getResources().getColor(com.welvarex.card.R.color.black));
        actionbarBtn2.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
        llToolbar.setBackgroundColor(Color.WHITE);
        updateStatusBarHeight();
        viewStatusBar.setBackgroundColor(Color.WHITE);
    }

    public void applyBlueTheme(){
        // The 0xFF prefix makes the color fully opaque; the status bar spacer gets the same value
        // so the two read as one band.
        llToolbar.setBackgroundColor(0xFF00A7EA);
        updateStatusBarHeight();
        viewStatusBar.setBackgroundColor(0xFF00A7EA);
    }

    public void setLeftImageIcon(int imageRes){
        ibActionBack.setCompoundDrawablesWithIntrinsicBounds(imageRes,0,0,0);
    }

    /**
     * Expects a resolved color int, not a resource id, despite the parameter name.
     */
    public void setTitleColor(int colorRes){
        centerTitle.setTextColor(colorRes);
    }

    /**
     * Changes the spacer's existing LayoutParams in place rather than setting new ones; the height
     * is read at the next layout pass, which during construction has not yet happened.
     */
    public void updateStatusBarHeight(){
        int statusBarHeight= ApplicationSetup.getStatusBarHeight();
        ViewGroup.LayoutParams params=viewStatusBar.getLayoutParams();
        params.height=statusBarHeight;
    }

    /**
     * A null listener is skipped, so any earlier listener on that button stays. The order is
     * listener1 to actionbarBtn1, listener2 to the text button actionbarBtn2, and listener3 to
     * actionbarCk.
     */
    public void setClickListeners(OnClickListener listener1,OnClickListener listener2,OnClickListener listener3){
        if(listener1!=null ) {
            actionbarBtn1.setOnClickListener(listener1);
        }
        if(listener2!=null){
            actionbarBtn2.setOnClickListener(listener2);
        }
        if(listener3!=null){
            actionbarCk.setOnClickListener(listener3);
        }

    }

    /**
     * Unlike setClickListeners, null is passed straight through, which removes the back listener.
     */
    public void setBackListenter(OnClickListener listener){
        ibActionBack.setOnClickListener(listener);
    }
}
