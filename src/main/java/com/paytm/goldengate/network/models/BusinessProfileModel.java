/*
 * Gathers agent KYC and terms status, the related URLs and terms version, an error code and
 * message, a BusinessSROModel for the business, and SolutionData lists grouped under string keys.
 * Each SolutionData gives a lead id, solution type, stage, customer id and flags for showing
 * terms, openability and authorised signatory. Solutions pairs such a list with a count.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessProfileModel extends IDataModel implements Serializable {

    /**
     * Both status flags start false, so they read false unless a value is supplied for them.
     */
    private boolean agentKycStatus = false;
    private boolean agentTncStatus = false;
    private String errorCode;
    private String kycUrl;
    private String message;
    private String agentTncUrl;
    private String agentTncVersion;
    private String url;
    private BusinessSROModel businessSRO;
    /**
     * Starts as an empty HashMap, so getSolutions returns an empty map rather than null unless the
     * field is replaced.
     */
    private Map<String, List<SolutionData>> solutions = new HashMap<>();
    private boolean addressEditable;


    public BusinessSROModel getBusinessSRO() {
        return businessSRO;
    }


    public String getKycUrl() {
        return kycUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public String getAgentTncUrl() {
        return agentTncUrl;
    }

    public String getAgentTncVersion() {
        return agentTncVersion;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the raw Map type, so callers lose the String to List of SolutionData typing and must
     * cast values themselves.
     */
    public Map getSolutions() {
        return solutions;
    }

    public boolean isAddressEditable() {
        return addressEditable;
    }


    /**
     * Holds the live leads list returned by getLeadsTobeShown and a count defaulting to 0; the
     * count is stored on its own and is not taken from the list size.
     */
    public class Solutions {
        List<SolutionData> leads = new ArrayList<>();
        int count = 0;

        public List<SolutionData> getLeadsTobeShown() {
            return leads;
        }

        public int getCount() {
            return count;
        }
    }

    public class SolutionData implements Serializable {
        private String leadId;
        private String solutionType;
        private String stage;
        private boolean showTnc;
        private boolean openable;
        private boolean applicantAuthSignatory;
        private String custId;

        public String getLeadId() {
            return leadId;
        }

        public String getSolutionType() {
            return solutionType;
        }

        public String getStage() {
            return stage;
        }

        public boolean isOpenable() {
            return openable;
        }

        public boolean isShowTnc() {
            return showTnc;
        }

        public boolean isApplicantAuthSignatory() {
            return applicantAuthSignatory;
        }

        public String getCustId() {
            return custId;
        }
    }
}
