/*
 * Stand-in for the payment SDK's order (the SDK is not rebuilt here): what the game orders, with
 * the members that the SDK's callers use.
 */
package com.cyvarel.loginpaysdk.pay.model;

public class PayOrder {
    private String businessOrder;
    private String subject;
    private String payCode;
    private int totalFree;
    private String openId;

    public String getBusinessOrder() {
        return businessOrder;
    }

    public void setBusinessOrder(String businessOrder) {
        this.businessOrder = businessOrder;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return null;
    }

    /** The business code of an item priced on the payment server; empty for a coin amount. */
    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    /** The currency; none given, so the SDK's coins. */
    public String getFeeType() {
        return null;
    }

    /** The amount, in coins. */
    public int getTotalFree() {
        return totalFree;
    }

    public void setTotalFree(int totalFree) {
        this.totalFree = totalFree;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNotifyUrl() {
        return null;
    }

    public String getTerminalType() {
        return null;
    }

    public String getDetail() {
        return null;
    }

    public String getAttach() {
        return null;
    }

    public String getTimeStart() {
        return null;
    }

    public String getTimeExpire() {
        return null;
    }

    public String getGoodsTag() {
        return null;
    }

    @Override
    public String toString() {
        return "PayOrder{" + businessOrder + ", " + subject + ", " + (payCode != null ? payCode : totalFree + " coins")
                + ", " + openId + "}";
    }
}
