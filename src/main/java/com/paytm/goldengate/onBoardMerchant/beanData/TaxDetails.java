package com.paytm.goldengate.onBoardMerchant.beanData;

import java.io.Serializable;

/**
 * One tax that applies to an EDC machine order, for example 18 percent "GST". Read from the
 * "applicableTaxes" lists of the machine detail and merchant responses; Serializable because
 * those responses are.
 */
public class TaxDetails implements Serializable {
    private String type;
    private int percentage;

    public String getType() {
        return type;
    }

    public int getPercentage() {
        return percentage;
    }
}
