package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * Both type fields read 0 when unset, which matches neither documented value.
 */
public class FeeAdjustInfo implements Serializable {
    /**
     * 费用调整类型 1 增加 2 减少
     */
    public int feeChangedType;
    /**
     * 费用调整方式 1 代表比例 2 绝对值
     */
    public int feeChangedWay;
    /**
     * 费用调整金额
     */
    public double changedAmount;
}
