/*
 * Extends YanBaoCarData with the details of one warranty order: displacement and distance and time
 * limits, validity start and end dates, an overdue flag, an order status and a warranty program
 * number. It also holds an activation code with its link and expiry time, an invalid reason and
 * the covered components. All inherited car fields remain available. Only getters and setters are
 * added.
 */
package com.aldalor.netauction.yanbao.data;

public class YanBaoOrderDetailData extends YanBaoCarData {

    /**
     * A separate field from the inherited carDisplacement. Setting one does not change the other.
     */
    private String displacement;
    private String distanceLimit;
    private String ewEffectiveDate;
    private String ewOverdueDate;
    /**
     * Held as a String here, so it is compared as text rather than as the number 1.
     */
    private String isOverdue;
    /**
     * An int, so an unset status reads as 0.
     */
    private int orderStatus;
    private String timeLimit;
    /**
     * An int, so an unset program reads as 0.
     */
    private int warrantyProgram;
    private String activeCode;
    private String activeCodeLink;
    private String activeCodeExpTime;
    private String invalidReason;
    private String carComponents; // 保修事项

    public String getActiveCode() {
        return activeCode;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getDistanceLimit() {
        return distanceLimit;
    }

    public void setDistanceLimit(String distanceLimit) {
        this.distanceLimit = distanceLimit;
    }

    public String getEwEffectiveDate() {
        return ewEffectiveDate;
    }

    public void setEwEffectiveDate(String ewEffectiveDate) {
        this.ewEffectiveDate = ewEffectiveDate;
    }

    public String getEwOverdueDate() {
        return ewOverdueDate;
    }

    public void setEwOverdueDate(String ewOverdueDate) {
        this.ewOverdueDate = ewOverdueDate;
    }

    public String getInvalidReason() {
        return invalidReason;
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    /**
     * Returns the same field as getIsOverdue. isOverdue/setOverdue and getIsOverdue/setIsOverdue
     * are two accessor pairs that both read and write the one isOverdue field.
     */
    public String isOverdue() {
        return isOverdue;
    }

    /**
     * Writes the same field as setIsOverdue, so whichever setter runs last wins.
     */
    public void setOverdue(String overdue) {
        isOverdue = overdue;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getWarrantyProgram() {
        return warrantyProgram;
    }

    public void setWarrantyProgram(int warrantyProgram) {
        this.warrantyProgram = warrantyProgram;
    }

    public String getActiveCodeLink() {
        return activeCodeLink;
    }

    public void setActiveCodeLink(String activeCodeLink) {
        this.activeCodeLink = activeCodeLink;
    }

    public String getActiveCodeExpTime() {
        return activeCodeExpTime;
    }

    public void setActiveCodeExpTime(String activeCodeExpTime) {
        this.activeCodeExpTime = activeCodeExpTime;
    }

    public String getCarComponents() {
        return carComponents;
    }

    public void setCarComponents(String carComponents) {
        this.carComponents = carComponents;
    }

    /**
     * Reads the same field as isOverdue(). The two names exist side by side but never hold
     * different values.
     */
    public String getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(String isOverdue) {
        this.isOverdue = isOverdue;
    }
}
