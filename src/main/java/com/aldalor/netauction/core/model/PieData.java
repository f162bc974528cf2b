/*
 * Mutable holder for one pie-chart slice: its title, percent, int colour, and angle and position
 * floats, all public and defaulting to zero or null.
 */
package com.aldalor.netauction.core.model;

public class PieData {

    public String title;
    public float percent;
    public int color;

    // 对应角度在饼图的位置信息
    public float x;
    public float y;
    public float startAngle;
    public float sweepAngle;

    // 标注文字位置信息
    public float textX;
    public float textY;
    /**
     * 所在角度
     */
    public float pieCenterAngle;

}
