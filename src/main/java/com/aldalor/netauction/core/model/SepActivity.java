/*
 * Public holder for two nullable monthly sums and an HTML string.
 */
package com.aldalor.netauction.core.model;

public class SepActivity
{
    public Integer lastMonthSum;

    public Integer thisMonthSum;

    public String activityHtml;
}
