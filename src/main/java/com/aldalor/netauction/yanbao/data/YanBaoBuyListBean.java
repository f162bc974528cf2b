/*
 * Plain data holder for one buy-list entry: buyer name, order id, displacement, nationality,
 * button and price text, an intention id, a pop state and a list of YanBaoProductData. It has no
 * logic beyond its getters and setters.
 */
package com.aldalor.netauction.yanbao.data;

import java.util.List;

public class YanBaoBuyListBean {

    /**
     * Every field is a String or a list, so each one reads as null until its setter is called.
     */
    private String buyerName;
    private String orderId;
    private String displacement;
    private String nationality;
    private String buttonText;

    private String ewIntentionId;
    private String priceText;

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getEwIntentionId() {
        return ewIntentionId;
    }

    public void setEwIntentionId(String ewIntentionId) {
        this.ewIntentionId = ewIntentionId;
    }

    /**
     * popState and productList are declared in the middle of the class but are ordinary fields
     * like the rest.
     */
    private String popState;
    private List<YanBaoProductData> productList;

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * bean.
     */
    public List<YanBaoProductData> getProductList() {
        return productList;
    }

    public void setProductList(List<YanBaoProductData> productList) {
        this.productList = productList;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPopState() {
        return popState;
    }

    public void setPopState(String popState) {
        this.popState = popState;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }
}
