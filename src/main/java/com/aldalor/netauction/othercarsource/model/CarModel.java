/*
 * Serializable bean for a car model entry: id, title, company and productCt, each a string that
 * may be null until set.
 */
package com.aldalor.netauction.othercarsource.model;

import java.io.Serializable;

public class CarModel implements Serializable {
    private String id;
    private String title;
    private String company;
    /**
     * Held as a string, so a caller that needs a number must parse it.
     */
    private String productCt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getProductCt() {
        return productCt;
    }

    public void setProductCt(String productCt) {
        this.productCt = productCt;
    }
}
