/*
 * Holds nine strings and two booleans, each behind a plain getter and setter, with no logic of its
 * own.
 */
package com.aldalor.netauction.core.model;

public class RiskBuyerParameter {
    private String MailFL;
    /**
     * The *Time fields are strings rather than date types, so ordering or comparing them depends
     * on callers parsing a known format.
     */
    private String RiskBuyerGPSTime;
    private String GPSGBI;
    private String GPSPAFL;
    /**
     * judgeStatus and judgeEmergency are false until set, and their getters use the is prefix.
     * judgeNewOrOld, by contrast, is a string read through getJudgeNewOrOld.
     */
    private boolean judgeStatus;
    private String MessageBGI;
    private String judgeNewOrOld;
    private String RiskBuyerMessageTime;
    private String RiskBuyerMailTime;
    private String MailBCI;
    private boolean judgeEmergency;

    public boolean isJudgeEmergency() {
        return judgeEmergency;
    }

    public void setJudgeEmergency(boolean judgeEmergency) {
        this.judgeEmergency = judgeEmergency;
    }

    public String getMailFL() {
        return MailFL;
    }

    /**
     * Assigning without this. still reaches the field, because the parameter mailFL differs in
     * case from the field MailFL and so does not shadow it.
     */
    public void setMailFL(String mailFL) {
        MailFL = mailFL;
    }

    public String getRiskBuyerGPSTime() {
        return RiskBuyerGPSTime;
    }

    public void setRiskBuyerGPSTime(String riskBuyerGPSTime) {
        RiskBuyerGPSTime = riskBuyerGPSTime;
    }

    public String getGPSGBI() {
        return GPSGBI;
    }

    /**
     * Here the parameter has exactly the field's name, so this. is required. Without it, the
     * statement would assign the parameter to itself and leave the field unchanged.
     */
    public void setGPSGBI(String GPSGBI) {
        this.GPSGBI = GPSGBI;
    }

    public String getGPSPAFL() {
        return GPSPAFL;
    }

    public void setGPSPAFL(String GPSPAFL) {
        this.GPSPAFL = GPSPAFL;
    }

    public String getRiskBuyerMessageTime() {
        return RiskBuyerMessageTime;
    }

    public void setRiskBuyerMessageTime(String riskBuyerMessageTime) {
        RiskBuyerMessageTime = riskBuyerMessageTime;
    }

    public boolean isJudgeStatus() {
        return judgeStatus;
    }

    public void setJudgeStatus(boolean judgeStatus) {
        this.judgeStatus = judgeStatus;
    }

    public String getMessageBGI() {
        return MessageBGI;
    }

    public void setMessageBGI(String messageBGI) {
        MessageBGI = messageBGI;
    }

    public String getJudgeNewOrOld() {
        return judgeNewOrOld;
    }

    public void setJudgeNewOrOld(String judgeNewOrOld) {
        this.judgeNewOrOld = judgeNewOrOld;
    }

    public String getRiskBuyerMailTime() {
        return RiskBuyerMailTime;
    }

    public void setRiskBuyerMailTime(String riskBuyerMailTime) {
        RiskBuyerMailTime = riskBuyerMailTime;
    }

    public String getMailBCI() {
        return MailBCI;
    }

    public void setMailBCI(String mailBCI) {
        MailBCI = mailBCI;
    }
}
