/*
 * Carries a single URL string, null until assigned, in a serializable object.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class FinanceModel implements Serializable {
    /**
     * 链接
     */
    public String url;
}
