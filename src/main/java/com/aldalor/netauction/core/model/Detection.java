package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class Detection implements Serializable {
    private int accidentCar;
    private String scorerating;
    private String pf;

    public int getAccidentCar() {
        return accidentCar;
    }

    public void setAccidentCar(int accidentCar) {
        this.accidentCar = accidentCar;
    }

    public String getScorerating() {
        return scorerating;
    }

    public void setScorerating(String scorerating) {
        this.scorerating = scorerating;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }
}
