/*
 * Binds a bank card item to and from JSON with fastjson. It carries a validity int, a digit count,
 * the digit text, a list of digit positions and a rect value.
 */
package com.aldalor.netauction.zhichedai.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LFBankCardItem {
    private int valid;
    private int digitCount;
    private String digitContent;
    //卡号各位数字的位置
    private List<LFBankCardPos> digitPos;
    private LFBankCardPos rect;

    @JSONField(name = "valid")
    public int getValid() {
        return valid;
    }

    @JSONField(name = "valid")
    public void setValid(int valid) {
        this.valid = valid;
    }

    /**
     * digitCount and digitContent are bound separately, so nothing here checks that the count
     * matches the text length or the number of digit_pos entries.
     */
    @JSONField(name = "digit_count")
    public int getDigitCount() {
        return digitCount;
    }

    @JSONField(name = "digit_count")
    public void setDigitCount(int digitCount) {
        this.digitCount = digitCount;
    }

    @JSONField(name = "digit_content")
    public String getDigitContent() {
        return digitContent;
    }

    @JSONField(name = "digit_content")
    public void setDigitContent(String digitContent) {
        this.digitContent = digitContent;
    }

    @JSONField(name = "digit_pos")
    public List<LFBankCardPos> getDigitPos() {
        return digitPos;
    }

    @JSONField(name = "digit_pos")
    public void setDigitPos(List<LFBankCardPos> digitPos) {
        this.digitPos = digitPos;
    }

    @JSONField(name = "rect")
    public LFBankCardPos getRect() {
        return rect;
    }

    @JSONField(name = "rect")
    public void setRect(LFBankCardPos rect) {
        this.rect = rect;
    }
}
