/*
 * Wraps one ContactsInfoData through a plain getter and setter; the wrapped object stays null
 * until set.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class ContactInfoVO implements Serializable {

    private ContactsInfoData contactInfoVO;

    public ContactsInfoData getContactInfoVO() {
        return contactInfoVO;
    }

    public void setContactInfoVO(ContactsInfoData contactInfoVO) {
        this.contactInfoVO = contactInfoVO;
    }
}
