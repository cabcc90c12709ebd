package com.paytm.goldengate.main.interfaces;

/**
 * Taps on the rows of the home lead list, passed from the adapters to the fragment that hosts
 * the list.
 */
public interface IHomeLeadClickListener {
    /**
     * A merchant lead row was tapped.
     */
    void onLeadClick(int leadIndex, String userType, String merchantId, String entityType,
                     String solutionType, String userMobile, String category, String subCategory,
                     int solutionIndex, String leadId, String kybLeadId);

    /**
     * A KYC lead row was tapped.
     */
    void onKycLeadClick(int leadIndex, String userType, String custId, String userMobile,
                        String kycType, boolean flagFirst, String kycUserType, boolean flagSecond);

    /**
     * The adapter needs the call permission before it can dial a lead.
     */
    void onAskCallPermission();
}
