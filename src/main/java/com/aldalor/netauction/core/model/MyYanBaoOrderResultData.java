/*
 * Wraps a single list of MyYanBaoOrder items; the getter returns the stored reference, which is
 * null until set.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class MyYanBaoOrderResultData implements Serializable {
    private List<MyYanBaoOrder> list;

    public List<MyYanBaoOrder> getList() {
        return list;
    }

    public void setList(List<MyYanBaoOrder> list) {
        this.list = list;
    }
}
