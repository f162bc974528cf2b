/*
 * An ImageView that stores a PointF and moves itself to that point whenever it is set; setMPointF
 * and setmPointF do the same thing.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.PointF;
import android.widget.ImageView;

public class FakeAddImageView extends ImageView {

    /**
     * Last point passed to a setter; stays null until one is called.
     */
    private PointF pointF;

    public FakeAddImageView(Context context) {
        super(context);
    }

    public void setMPointF(PointF pointF) {
        this.pointF = pointF;
        setX(pointF.x);
        setY(pointF.y);
    }

    public PointF getmPointF() {
        return pointF;
    }

    public void setmPointF(PointF mPointF){
        this.pointF = mPointF;
        setX(mPointF.x);
        setY(mPointF.y);
    }
}
