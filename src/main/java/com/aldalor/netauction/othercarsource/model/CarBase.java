/*
 * Serializable bean holding a car's id, title, year and price, all kept as strings with no parsing
 * or checks, so any of them may be null.
 */
package com.aldalor.netauction.othercarsource.model;

import java.io.Serializable;

public class CarBase implements Serializable {
    private String id;
    private String title;
    private String year;
    /**
     * Price is held as text, so its formatting is kept exactly as it was set.
     */
    private String price;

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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
