/*
 * Holds a detect phone string, an int agreement flag and a list of name and value pairs.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class RedetectionModel implements Serializable {
    private String detectPhone;
    /**
     * isAgreeReCheckDiff is an int, not a boolean, and reads 0 when unset.
     */
    private int isAgreeReCheckDiff;
    private List<ListBean> list;

    public static class ListBean implements Serializable {
        private String name;
        /**
         * val is typed Object, so its runtime type depends on what was put in; callers must check
         * or cast it, and a wrong cast throws ClassCastException.
         */
        private Object val;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getVal() {
            return val;
        }

        public void setVal(Object val) {
            this.val = val;
        }
    }

    public String getDetectPhone() {
        return detectPhone;
    }

    public void setDetectPhone(String detectPhone) {
        this.detectPhone = detectPhone;
    }

    public int getIsAgreeReCheckDiff() {
        return isAgreeReCheckDiff;
    }

    public void setIsAgreeReCheckDiff(int isAgreeReCheckDiff) {
        this.isAgreeReCheckDiff = isAgreeReCheckDiff;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
