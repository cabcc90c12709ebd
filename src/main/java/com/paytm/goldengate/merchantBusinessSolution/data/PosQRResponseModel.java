/*
 * Read-only holder for a QR-code response: identifiers, plan and payment details, a status code, a
 * transaction status, an active flag and a display message. It has no setters, so fields keep Java
 * defaults (null, 0, false) unless they are filled by means outside this class.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import com.paytm.goldengate.network.IDataModel;

public class PosQRResponseModel extends IDataModel{
    private String refId;
    private int statusCode;
    private String leadId;
    private String qrCodePath;
    private String orderId;
    private String plan;
    /**
     * amount and expiry are kept as raw strings and are never parsed here.
     */
    private String amount;
    private String expiry;
    private int transactionStatus;
    private boolean active;

    private String displayMessage;

    public String getRefId() {
        return refId;
    }

    public String getLeadId() { return leadId; }

    public int getStatusCode() {
        return statusCode;
    }

    public String getQrCodePath() {
        return qrCodePath;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlan() {
        return plan;
    }

    public String getAmount() {
        return amount;
    }

    public String getExpiry() {
        return expiry;
    }

    public int getTransactionStatus() {
        return transactionStatus;
    }

    public boolean isActive() {
        return active;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
