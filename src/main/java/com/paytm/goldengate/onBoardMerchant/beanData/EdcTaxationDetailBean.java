package com.paytm.goldengate.onBoardMerchant.beanData;

/**
 * The GST answers of the business QR taxation screen, kept by the fragment so that its form can
 * be filled again when the agent comes back to it.
 */
public class EdcTaxationDetailBean {
    private String gstin;
    private String gstExemptedCategory;
    private boolean businessAppliedForGst;
    private boolean turnoverbelowTaxableLimitAsGstAct;

    public String getGstin() {
        return gstin;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public String getGstExemptedCategory() {
        return gstExemptedCategory;
    }

    public void setGstExemptedCategory(String gstExemptedCategory) {
        this.gstExemptedCategory = gstExemptedCategory;
    }

    public boolean isBusinessAppliedForGst() {
        return businessAppliedForGst;
    }

    public void setBusinessAppliedForGst(boolean businessAppliedForGst) {
        this.businessAppliedForGst = businessAppliedForGst;
    }

    public boolean isTurnoverbelowTaxableLimitAsGstAct() {
        return turnoverbelowTaxableLimitAsGstAct;
    }

    public void setTurnoverbelowTaxableLimitAsGstAct(boolean turnoverbelowTaxableLimitAsGstAct) {
        this.turnoverbelowTaxableLimitAsGstAct = turnoverbelowTaxableLimitAsGstAct;
    }
}
