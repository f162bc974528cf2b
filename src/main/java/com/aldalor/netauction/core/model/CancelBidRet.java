/*
 * Holds one int count from a cancel-bid reply, 0 until set.
 */
package com.aldalor.netauction.core.model;

/**
 * 作用	取消出价的bean
 */
public class CancelBidRet {
    //取消次数字段
    int chanceNum;

    public int getChanceNum() {
        return chanceNum;
    }

    public void setChanceNum(int chanceNum) {
        this.chanceNum = chanceNum;
    }
}
