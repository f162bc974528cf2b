/*
 * Wraps a list of YanBaoCarData. The list is null until set and is stored without being copied.
 */
package com.aldalor.netauction.yanbao.data;

import java.util.List;

public class YanBaoCarListBean {

    private List<YanBaoCarData> list;

    public List<YanBaoCarData> getList() {
        return list;
    }

    public void setList(List<YanBaoCarData> list) {
        this.list = list;
    }
}
