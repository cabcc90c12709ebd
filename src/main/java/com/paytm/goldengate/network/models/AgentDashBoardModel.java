/*
 * Getter-only dashboard response with counts per lead category, a from and to date, a last-sync
 * time, an error code and a message, all held as strings. Because the counts are text, callers
 * must parse them before doing arithmetic and must allow for null when a count is absent.
 * revisitLeadCount is the only field with a setter, and no field has an initializer.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class AgentDashBoardModel extends IDataModel {

    private String p2pRecordsCount;
    private String p2p100KRecordsCount;
    private String _500KMerhcnatRecordsCount;
    private String mapEDCCount;
    private String qrMerchantCount;
    private String bcRecordsCount;
    private String kycPointRecordsCount;
    private String partnerRecordsCount;
    private String cashInPointRecordsCount;
    private String dealLeadCount;
    private String kycRecordsCount;
    private String companyRecordsCount;
    private String bankingOutletRecordsCount;
    private String currentAccountRecordsCount;
    private String errorCode;
    private String message;
    private String resellerCompanyRecordsCount;
    private String savingAccountsCount;
    private String salaryAccountLeadCount;
    private String fromDate;
    private String toDate;
    /**
     * Unlike the other fields this one is package-private, so classes in this package can read or
     * write it directly and bypass getLastSyncTime.
     */
    String lastSyncTime;
    /**
     * Kept as its own value, because nothing here adds up the category counts to produce it.
     */
    private String totalRecordsCount;

    private String revisitLeadCount;

    private String paytmMallLeadCount;
    private String posLeadCount;
    private String foodDeliveryLeadCount;
    private String groceryDeliveryLeadCount;
    private String pharmacyDeliveryLeadCount;

    public String getResellerCompanyRecordsCount() {
        return resellerCompanyRecordsCount;
    }

    public String getP2pRecordsCount() {
        return p2pRecordsCount;
    }

    public String getPaytmMallLeadCount() {
        return paytmMallLeadCount;
    }

    public String getPosLeadCount() {
        return posLeadCount;
    }

    public String getFoodDeliveryLeadCount() {
        return foodDeliveryLeadCount;
    }

    public String getGroceryDeliveryLeadCount() {
        return groceryDeliveryLeadCount;
    }

    public String getPharmacyDeliveryLeadCount() {
        return pharmacyDeliveryLeadCount;
    }

    public String getDealLeadCount() {
        return dealLeadCount;
    }

    public String getCompanyRecordsCount() {
        return companyRecordsCount;
    }

    public String getP2p100KRecordsCount() {
        return p2p100KRecordsCount;
    }

    /**
     * The dates are returned as raw strings, and no format is checked or parsed here.
     */
    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getTotalRecordsCount() {
        return totalRecordsCount;
    }

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public String getKycRecordsCount() {
        return kycRecordsCount;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String get_500KMerhcnatRecordsCount() {
        return _500KMerhcnatRecordsCount;
    }

    /**
     * Reads the same field as getP2pRecordsCount, so both getters always return the same value.
     */
    public String getP2PMerchantRecordsCount() {
        return p2pRecordsCount;
    }

    public String getBcRecordsCount() {
        return bcRecordsCount;
    }

    public String getKycPointRecordsCount() {
        return kycPointRecordsCount;
    }

    public String getPartnerRecordsCount() {
        return partnerRecordsCount;
    }

    public String getCashInPointRecordsCount() {
        return cashInPointRecordsCount;
    }

    /**
     * Reads resellerCompanyRecordsCount, so it always matches getResellerCompanyRecordsCount.
     */
    public String getResellerRecordsCount() {
        return resellerCompanyRecordsCount;
    }

    public String getBankingOutletRecordsCount() {
        return bankingOutletRecordsCount;
    }

    public String getCurrentAccountRecordsCount() {
        return currentAccountRecordsCount;
    }

    public String getSavingAccountsCount() {
        return savingAccountsCount;
    }

    public String getSalaryAccountLeadCount() {
        return salaryAccountLeadCount;
    }

    public String getRevisitLeadCount() {
        return revisitLeadCount;
    }

    /**
     * This is the only setter in the class, so the revisit count is the one value callers can
     * overwrite after the model has been read.
     */
    public void setRevisitLeadCount(String revisitLeadCount) {
        this.revisitLeadCount = revisitLeadCount;
    }

    public String getMapEDCCount() {
        return mapEDCCount;
    }

    public String getQrMerchantCount() {
        return qrMerchantCount;
    }
}
