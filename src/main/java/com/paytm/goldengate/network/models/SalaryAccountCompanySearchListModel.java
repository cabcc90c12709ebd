/*
 * Read-only response holder for a company search: KYC and terms flags, an error code, a message,
 * and a list of Records that each pair an organisation id with a company name.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SalaryAccountCompanySearchListModel extends IDataModel {

    private boolean agentKycStatus;
    private String message;
    private String errorCode;
    /**
     * Starts as an empty list, so getRecords returns non-null unless the field is replaced; the
     * getter returns the live list.
     */
    private ArrayList<Records> records=new ArrayList<>();
    private boolean agentTncStatus;

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public ArrayList<Records> getRecords() {
        return records;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Static nested, Serializable holder of an organisation id and a company name, both read-only
     * and null until filled.
     */
    public static class Records implements Serializable {
        private String orgId;
        private String companyName;

        public String getCompanyName() {
            return companyName;
        }

        public String getOrgId() {
            return orgId;
        }
    }
}
