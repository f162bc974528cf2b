/*
 * Serializable answer in three levels: success and message at the top; a DataBean with a token and
 * a DatasourceBean; and inside that a website string. Reaching the website takes
 * getData().getDatasource().getWebsite(), and both getData() and getDatasource() may return null.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class ApplyResponseJson implements Serializable {
    private boolean success;
    private String message;
    /**
     * Null until set; the token and the data source are both reached through it.
     */
    private DataBean data;

    public static class DataBean implements Serializable {
        private String token;
        /**
         * A separate nested object rather than a plain string, so its null check comes before
         * reading website.
         */
        private DatasourceBean datasource;

        public static class DatasourceBean implements Serializable {
            private String website;

            public String getWebsite() {
                return website;
            }

            public void setWebsite(String website) {
                this.website = website;
            }
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public DatasourceBean getDatasource() {
            return datasource;
        }

        public void setDatasource(DatasourceBean datasource) {
            this.datasource = datasource;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
