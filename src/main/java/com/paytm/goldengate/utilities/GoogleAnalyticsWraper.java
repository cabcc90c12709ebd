/*
 * Reports onboarding-screen events by passing fixed strings to Utils.sendCustomEventWithMapNew.
 * Each static method compares account_type, ignoring case, with "individual_reseller". Most
 * methods then pick a fixed or a mobile variant from account_sub_type. For other account types
 * nothing is sent, except in the mobile-number method, and no state is kept between calls.
 */
package com.paytm.goldengate.utilities;

import android.content.Context;

public class GoogleAnalyticsWraper {
    public static void sendBasicDetailEventToGA(String account_type, String account_sub_type, Context context) {
        // "Fixed" is the receiver, so a null sub type just counts as not fixed; for example
        // "FIXED" selects the fixed event, while "Mobile" or null selects the mobile one.
        boolean fixed = "Fixed".equalsIgnoreCase(account_sub_type);
        // account_type is the receiver here, so it must not be null; "INDIVIDUAL_RESELLER" also
        // matches because case is ignored.
        if (account_type.equalsIgnoreCase("individual_reseller")) {
            if (fixed) {
                // The second and last strings name the reseller kind and the screen; the fourth
                // argument is empty in every call in this class.
                Utils.sendCustomEventWithMapNew("custom_event", "reseller individual fixed", "basic_details_clicked", "", "reseller-individual-fixed-basic",context);
            } else {
                Utils.sendCustomEventWithMapNew("custom_event", "reseller individual mobile", "basic_details_clicked", "", "reseller-individual-mobile-basic",context);
            }
        }
    }

    /**
     * Only account_type is checked and account_sub_type is never read, so this event always
     * carries the fixed labels.
     */
    public static void sendAddressDetailEventToGA(String account_type, String account_sub_type,Context context) {
        if (account_type.equalsIgnoreCase("individual_reseller")) {
                Utils.sendCustomEventWithMapNew("custom_event", "reseller individual fixed", "address_details_clicked", "", "reseller-individual-fixed-address",context);
        }
    }

    /**
     * Same fixed or mobile split; the fixed event's last label ends in additionaldetails and the
     * mobile one's in additional.
     */
    public static void sendAdditionalDetailEventToGA(String account_type, String account_sub_type, Context context) {
        boolean fixed = "Fixed".equalsIgnoreCase(account_sub_type);
        if (account_type.equalsIgnoreCase("individual_reseller")) {
            if (fixed) {
                Utils.sendCustomEventWithMapNew("custom_event", "reseller individual fixed", "additional_details_clicked", "", "reseller-individual-fixed-additionaldetails", context);
            } else {
                Utils.sendCustomEventWithMapNew("custom_event", "reseller individual mobile", "additional_details_clicked", "", "reseller-individual-mobile-additional", context);
            }
        }
    }

    /**
     * Sends the same action string as sendAdditionalDetailEventToGA; only the last label tells the
     * two events apart.
     */
    public static void sendAdditionalQuestionDetailEventToGA(String account_type, String account_sub_type, Context context) {
        boolean fixed = "Fixed".equalsIgnoreCase(account_sub_type);
        if (account_type.equalsIgnoreCase("individual_reseller")) {
            if (fixed) {
                Utils.sendCustomEventWithMapNew("custom_event", "reseller individual fixed", "additional_details_clicked", "", "reseller-individual-fixed-additionalquestions", context);
            } else {
                Utils.sendCustomEventWithMapNew("custom_event", "reseller individual mobile", "additional_details_clicked", "", "reseller-individual-mobile-additionalquestions", context);
            }
        }
    }

    public static void sendDeclarationEventToGA(String account_type, String account_sub_type, Context context) {
        boolean fixed = "Fixed".equalsIgnoreCase(account_sub_type);
        if (account_type.equalsIgnoreCase("individual_reseller")) {
            if (fixed) {
                Utils.sendCustomEventWithMapNew("custom_event", "reseller individual fixed", "declaration_clicked", "", "reseller-individual-fixed-declaration", context);
            } else {
                Utils.sendCustomEventWithMapNew("custom_event", "reseller individual mobile", "declaration_clicked", "", "reseller-individual-mobile-declaration", context);
            }
        }
    }

    /**
     * No sub type is taken, and the second argument is passed as an empty string.
     */
    public static void sendCurrentAccountEventToGA(String account_type, Context context) {
        if (account_type.equalsIgnoreCase("individual_reseller")) {
            Utils.sendCustomEventWithMapNew("custom_event", "", "current_account_clicked", "", "reseller-individual-currentaccount", context);
        }
    }

    public static void sendImageEventToGA(String account_type, String account_sub_type, Context context) {
        boolean fixed = "Fixed".equalsIgnoreCase(account_sub_type);
        if (account_type.equalsIgnoreCase("individual_reseller")) {
            if (fixed) {
                Utils.sendCustomEventWithMapNew("custom_event", "reseller individual fixed", "photos_clicked", "", "reseller-individual-fixed-photos", context);
            } else {
                Utils.sendCustomEventWithMapNew("custom_event", "reseller individual mobile", "photos_clicked", "", "reseller-individual-mobile-photos", context);
            }
        }
    }

    /**
     * Fires only for individual resellers, again with an empty second argument.
     */
    public static void sendTncEventToGA(String account_type,Context context) {
        if (account_type.equalsIgnoreCase("individual_reseller")) {
            Utils.sendCustomEventWithMapNew("custom_event", "", "tnc_proceed_clicked", "", "reseller-individual-tnc", context);
        }
    }

    /**
     * Fires only for individual resellers, sending the code-screen label.
     */
    public static void sendValidateOtpEventToGA(String account_type, Context context) {
        if (account_type.equalsIgnoreCase("individual_reseller")) {
            Utils.sendCustomEventWithMapNew("custom_event", "", "paytm_code_clicked", "", "reseller-individual-code", context);
        }
    }

    /**
     * Unlike the other methods, this has an else branch, so every non-null account type sends an
     * event: individual resellers get the reseller label and any other type gets the
     * current-account label.
     */
    public static void sendMobileNumberProceedEventToGA(String account_type, Context context) {
        if (account_type.equalsIgnoreCase("individual_reseller")) {
            Utils.sendCustomEventWithMapNew("custom_event", "", "mobile_number_proceed_clicked", "", "reseller-individual-mobile", context);
        }else {
            Utils.sendCustomEventWithMapNew("custom_event", "Current account Individuals", "mobile_number_proceed_clicked", "", "current-account-indivi-mobile-number", context);
        }
    }
}
