package com.rennevel.aldalor.netauction.weight.wheelview;

/**
 * 滚轮当前项改变时回调。
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    发生改变的滚轮
     * @param oldValue 原来的当前项
     * @param newValue 新的当前项
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
