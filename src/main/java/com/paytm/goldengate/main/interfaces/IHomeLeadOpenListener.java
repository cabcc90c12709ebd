package com.paytm.goldengate.main.interfaces;

/**
 * Implemented by the activity that opens a lead chosen on the home screen.
 */
public interface IHomeLeadOpenListener {
    void openClickedLead(int leadIndex, String userType, String merchantId, String entityType,
                         String solutionType, String userMobile, String category,
                         String subCategory, int solutionIndex, String leadId, String kybLeadId);

    void openKycLead(int leadIndex, String userType, String custId, String userMobile,
                     String kycType, boolean flagFirst, String kycUserType, boolean flagSecond);
}
