/*
 * Nests a single vin String inside ResultBean; reading it takes getResult().getVin(), which throws
 * NullPointerException when result was never set.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class RecognitionModel implements Serializable {
    private ResultBean result;

    public static class ResultBean implements Serializable {
        private String vin;

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
