/*
 * Serializable wrapper holding one PersonalInfoData under a single property, with a plain getter
 * and setter and no checks, so the value is null until set.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

/**获取用户信息
 */
public class PersonalInfoVO implements Serializable {
    private PersonalInfoData personalInfoVO;

    public PersonalInfoData getPersonalInfoVO() {
        return personalInfoVO;
    }

    public void setPersonalInfoVO(PersonalInfoData personalInfoVO) {
        this.personalInfoVO = personalInfoVO;
    }
}
