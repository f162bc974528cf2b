/*
 * Models a virtual-account response with public fields: a success flag, a message and a Target
 * that carries a total amount beside two lists of Cash entries, use and cash.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class VirtualAccountModel implements Serializable {
    public boolean success;
    public String message;
    public Target target;

    public static class Target implements Serializable {
        public double amount;
        public List<Cash> use;
        public List<Cash> cash;
    }

    public static class Cash implements Serializable {
        public String id;
        public double amount;
        public String bankCardNum;
        public String desc;
        public int status;
        public String statusDesc;
        public String time;
    }
}
