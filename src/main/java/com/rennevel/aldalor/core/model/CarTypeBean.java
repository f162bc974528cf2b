/*
 * Holds an int id, a name and three more text fields, with only the default constructor and no
 * validation.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class CarTypeBean implements Serializable {
    private int id;
    private String name;
    /**
     * enginDisplacement, envProStandard and speedChangeBox are free text, and nothing parses them
     * into numbers or codes.
     */
    private String enginDisplacement;
    private String envProStandard;
    private String speedChangeBox;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnginDisplacement() {
        return enginDisplacement;
    }

    public void setEnginDisplacement(String enginDisplacement) {
        this.enginDisplacement = enginDisplacement;
    }

    public String getEnvProStandard() {
        return envProStandard;
    }

    public void setEnvProStandard(String envProStandard) {
        this.envProStandard = envProStandard;
    }

    public String getSpeedChangeBox() {
        return speedChangeBox;
    }

    public void setSpeedChangeBox(String speedChangeBox) {
        this.speedChangeBox = speedChangeBox;
    }
}
