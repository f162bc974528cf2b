/*
 * Wraps a list of MyCar values in a single list property, which is null until set.
 */
package com.aldalor.netauction.credit.model;

import java.util.List;

public class CarListBean {
    private List<MyCar> list;

    public List<MyCar> getList() {
        return list;
    }

    public void setList(List<MyCar> list) {
        this.list = list;
    }
}
