package com.paytm.goldengate.onBoardMerchant.beanData;

import com.paytm.goldengate.network.IDataModel;

/**
 * Response for the EDC rental payment QR: the QR image as base64 and whether the rental has been
 * paid. It has no setters, so fields are read only through the getters.
 */
public class EdcQRResponseModel extends IDataModel {
    private String qrCodeBase64;
    private boolean paymentDone;
    private String displayMessage;

    public String getQrCodeBase64() {
        return qrCodeBase64;
    }

    public boolean isPaymentDone() {
        return paymentDone;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
