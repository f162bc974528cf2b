/*
 * Builds a white title bar from the view_navigation layout, keeping references to its left, centre
 * and right areas and its title text. Callers set the title text and attach a back action to the
 * left area. All three constructors run the same initialisation, so those references exist before
 * any setter is called.
 */
package com.views;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import unnamed.R;

public class NavigationView extends LinearLayout {
    private Context context;
    private View rootView;
    private TextView titleView;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private RelativeLayout centerLayout;

    public NavigationView(Context context) {
        super(context);
        initView(context);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        this.context=context;
        setBackgroundColor(0XFFFFFFFF);
        // Passing this as the root attaches the inflated children to this layout, and the returned
        // view is this layout itself.
        rootView = View.inflate(context, R.layout.view_navigation, this);
        leftLayout = (RelativeLayout) rootView.findViewById(R.id.layout_left);
        centerLayout=(RelativeLayout) rootView.findViewById(R.id.layout_center);
        rightLayout=(RelativeLayout) rootView.findViewById(R.id.layout_right);
        titleView = (TextView) rootView.findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Each call replaces the previous click handler. A null listener still leaves the left area
     * clickable, but a tap then does nothing.
     */
    public void setOnBackClickListener(final OnBackClickListener listener){
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter and exit instrumentation calls bracket the callback so the tap is
                // recorded around it.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(listener!=null){
                    listener.callBack();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public interface OnBackClickListener{
        void callBack();
    }
}
