/*
 * Groups leads under string keys, each group a Leads holding a list of AllLeadsModel entries and a
 * count. It also carries a stage order list, a lead period in days, agent terms and KYC status, an
 * error code and a message.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLeadsModel extends IDataModel {
    private String errorCode;
    private String message;
    private String agentTncStatus;
    /**
     * Defaults to true when no value is supplied.
     */
    private boolean agentKycStatus = true;

    private int leadPeriodInDays = 0;
    private Map<String, Leads> leads = new HashMap<>();

    private ArrayList<String> stagesOrder = new ArrayList<>();

    private Leads mLeads;


    public HomeLeadsModel() {

    }

    public int getLeadPeriodInDays() {
        return leadPeriodInDays;
    }

    public ArrayList<String> getStagesOrder() {
        return stagesOrder;
    }

    public String getAgentTncStatus() {
        return agentTncStatus;
    }

    /**
     * Returns the raw Map type, so callers must cast each value to Leads themselves.
     */
    public Map getLeads() {
        return leads;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public class Leads {


        List<AllLeadsModel> leads = new ArrayList<>();

        /**
         * Stored apart from the list and defaults to 0; it is not computed from the list size.
         */
        int count = 0;


        public List<AllLeadsModel> getLeadsTobeShown() {
            return leads;
        }

        public int getCount() {
            return count;
        }
    }

}
