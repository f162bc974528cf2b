/*
 * Serializable wrapper around one RuleBean list, null until set; the getter returns the stored
 * list itself.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class SubscriptionsModel implements Serializable{
    List<RuleBean> subscriptions;
    public List<RuleBean> getSubscriptions() {
        return subscriptions;
    }
    public void setSubscriptions(List<RuleBean> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
