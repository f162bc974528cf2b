/*
 * A TextView that only stores the ClockListener given to setClockListener; the listener interface
 * declares no methods, and the view never calls it.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.widget.TextView;

public class CountDownTextView extends TextView {

    ClockListener clockListener;
    
    public CountDownTextView(Context context) {
        super(context);
    }

    public void setClockListener(ClockListener clockListener) {
        this.clockListener = clockListener;
    }

    public interface ClockListener{

    }

}
