/*
 * Serializable wrapper holding a list of Loan records under the field name list.
 */
package com.aldalor.netauction.credit.model;

import java.io.Serializable;
import java.util.List;

public class LoanListBean implements Serializable {
    private List<Loan> list;

    public List<Loan> getList() {
        return list;
    }

    public void setList(List<Loan> list) {
        this.list = list;
    }
}
