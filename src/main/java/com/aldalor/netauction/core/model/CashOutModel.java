/*
 * Cash-out parameters held in public fields: a message, plus a target holding bank accounts and an
 * amount.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

/**
 * 提现参数model
 *
 */

public class CashOutModel {

    public String message;
    public Target target;

    public static class Target {

        /**
         * Resolves to the nested BankInfo declared below, not to any package-level class of the
         * same name.
         */
        public List<BankInfo> accountList;
       
        public double amount;

    }

    public static class BankInfo{
        public   String bankCard;
        public  String bankName;
        public  String payeeName;
        public  String id;
       
    }


}
