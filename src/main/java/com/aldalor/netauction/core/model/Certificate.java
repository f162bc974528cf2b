/*
 * Holds ten String fields, each with a plain getter and setter and no checks; every field is null
 * until it is set.
 */
package com.aldalor.netauction.core.model;

public class Certificate {
    /**
     * This is the only protected field, so subclasses in other packages can reach it directly. The
     * remaining fields are package-private and can be reached only from this package.
     */
    protected String exfactorymonth;
    String engineModel;
    String vehiModel;
    String carLoan;
    String ccsrq;
    String ym;
    /**
     * Car also declares its own String useType. The two are separate fields, and nothing here
     * copies one into the other.
     */
    String useType;
    String sybxrq;
    String ns;
    String jqx;

    public String getJqx() {
        return jqx;
    }

    public void setJqx(String jqx) {
        this.jqx = jqx;
    }

    public String getNs() {
        return ns;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public String getCcsrq() {
        return ccsrq;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getSybxrq() {
        return sybxrq;
    }

    public void setSybxrq(String sybxrq) {
        this.sybxrq = sybxrq;
    }

    public void setCcsrq(String ccsrq) {
        this.ccsrq = ccsrq;
    }

    public String getYm() {
        return ym;
    }

    public void setYm(String ym) {
        this.ym = ym;
    }

    public String getCarLoan() {
        return carLoan;
    }

    public void setCarLoan(String carLoan) {
        this.carLoan = carLoan;
    }

    public String getExfactorymonth() {
        return exfactorymonth;
    }

    public void setExfactorymonth(String exfactorymonth) {
        this.exfactorymonth = exfactorymonth;
    }

    public String getEngineModel() {
        return engineModel;
    }

    public void setEngineModel(String engineModel) {
        this.engineModel = engineModel;
    }

    public String getVehiModel() {
        return vehiModel;
    }

    public void setVehiModel(String vehiModel) {
        this.vehiModel = vehiModel;
    }
}
