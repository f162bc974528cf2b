/*
 * Holds a confirm value, the management city and province names, and two standard strings split
 * into local and out-of-province, as serializable bean state.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class XianQianModel implements Serializable {
    /**
     * confirm is a plain int with no range check, so any value passes through, and an unset bean
     * reads 0.
     */
    private int confirm;
    /**
     * managementCity and managementCityName are independent fields; setting one does not update
     * the other.
     */
    private String managementCity;
    private String managementCityName;
    private String managementProvinceName;
    /**
     * Both standards are Strings that are returned exactly as they were set.
     */
    private String localProvinceStandard;
    private String outProvinceStandard;

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public String getManagementCity() {
        return managementCity;
    }

    public void setManagementCity(String managementCity) {
        this.managementCity = managementCity;
    }

    public String getManagementCityName() {
        return managementCityName;
    }

    public void setManagementCityName(String managementCityName) {
        this.managementCityName = managementCityName;
    }

    public String getManagementProvinceName() {
        return managementProvinceName;
    }

    public void setManagementProvinceName(String managementProvinceName) {
        this.managementProvinceName = managementProvinceName;
    }

    public String getLocalProvinceStandard() {
        return localProvinceStandard;
    }

    public void setLocalProvinceStandard(String localProvinceStandard) {
        this.localProvinceStandard = localProvinceStandard;
    }

    public String getOutProvinceStandard() {
        return outProvinceStandard;
    }

    public void setOutProvinceStandard(String outProvinceStandard) {
        this.outProvinceStandard = outProvinceStandard;
    }
}
