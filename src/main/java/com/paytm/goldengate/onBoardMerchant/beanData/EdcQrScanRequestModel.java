package com.paytm.goldengate.onBoardMerchant.beanData;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;

/**
 * The JSON object read from the QR code on an EDC machine, sent back unchanged as
 * "edcQrScanDetails" of EdcMerchantRequestModel. The keys are whatever the machine's QR code
 * carries, so they are kept as a map rather than as fixed fields: Gson fills it key by key in the
 * scanned order and writes every value back exactly as scanned. Text that is not a JSON object
 * makes Gson throw JsonSyntaxException.
 */
public class EdcQrScanRequestModel extends LinkedHashMap<String, JsonElement> {

    public EdcQrScanRequestModel() {
    }
}
