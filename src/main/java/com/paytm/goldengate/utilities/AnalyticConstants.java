package com.paytm.goldengate.utilities;

public interface AnalyticConstants {

    String CUSTOM_EVENT = "custom_event";

    // EVENT CATEGORY Constants
    String RESELLER_INDIVIDUAL_MOBILE_CATEGORY = "reseller individual mobile";
    String RESELLER_INDIVIDUAL_FIXED_CATEGORY = "reseller individual fixed";
    String EVENT_CATEGORY_CA_INDIVIDUAL = "Current account Individuals";
    String EVENT_CATEGORY_BUSINESS_PROFILE = "Business Profile";

    // General Event Actions
    //Event is triggered when user clicks on map update button.
    String EVENT_ACTION_MAP_UPDATE = "map_update_click";
    //Event is triggered when user clicks on map QR code button
    String EVENT_ACTION_SUCCESS_QR_CODE = "map_QR_code_click";
    //Event is triggered when user clicks on Proceed to Home button
    String EVENT_ACTION_SUCCESS_PROCEED_HOME = "proceed_to_home_click";
    //Event is triggered when user clicks on Documents capture Add extra button.
    String EVENT_ACTION_ADD_IMAGE_CLICKED = "document_capture_add_extra_clicked";
    //Event is triggered when user clicks on Documents capture remove extra button.
    String EVENT_ACTION_REMOVE_IMAGE_CLICKED = "document_capture_remove_extra_clicked";
    //When user clicks on Cancel button on far from store popup.
    String EVENT_ACTION_FAR_FROM_STORE_CANCEL = "far_from_store_pop_up_cancel_click";
    //When user clicks on OK button on far from store popup.
    String EVENT_ACTION_FAR_FROM_STORE_OK = "far_from_store_pop_up_ok_click";
    //When user clicks on Cancel button on No location popup.
    String EVENT_ACTION_NO_LOCATION_CANCEL = "no_location_pop_up_cancel_click";
    //When user clicks on OK button on No location popup.
    String EVENT_ACTION_NO_LOCATION_OK = "no_location_pop_up_ok_click";

    //Event Actions for Current Account
    String EVENT_ACTION_CURRENT_ACCOUNT_IVR_CHECK_INPUT = "ivr_check_input";
    String EVENT_ACTION_CURRENT_ACCOUNT_IVR_RESEND_SMS = "resend_sms_clicked";
    String EVENT_ACTION_CURRENT_ACCOUNT_OTHER_QUES_NEXT ="additional_details_proceed_clicked";
    String EVENT_ACTION_CREDIT_FACILITY_SUBMIT = "credit_faciltity_submit_clicked";
    String EVENT_ACTION_CA_BC = "unlimitedca_clicked";
    String EVENT_ACTION_CA_OTHER = "limitedca_clicked";

    // Event Actions for POS solution screen.
    String EVENT_ACTION_POS_SOLUTION_CLICKED = "pos_solution_clicked";
    String EVENT_ACTION_POS_SOLUTION_SUBMITTED = "pos_solution_details_submitted";
    String EVENT_ACTION_POS_SOLUTION_DOC_SUBMITTED = "pos_solution_documents_submitted";
    String EVENT_ACTION_POS_SOLUTION_PAYMENT_RECEIVED = "pos_solution_payment_received";

    // Event Actions for Deals solution screen.
    String EVENT_ACTION_DEALS_SOLUTION_CLICKED = "deals_merchant_clicked";
    String EVENT_ACTION_DEALS_SOLUTION_SUBMITTED = "deals_merchant_details_submitted";
    String EVENT_ACTION_DEALS_SOLUTION_DOC_SUBMITTED = "deals_merchant_documents_submitted";

    // Event Actions for Food Delivery solution screen.
    String EVENT_ACTION_FOOD_DELIVERY_SOLUTION_CLICKED = "food_delivery_merchant_clicked";
    String EVENT_ACTION_FOOD_DELIVERY_SOLUTION_SUBMITTED = "food_delivery_merchant_details_submitted";
    String EVENT_ACTION_FOOD_DELIVERY_SOLUTION_DOC_SUBMITTED = "food_delivery_merchant_documents_submitted";

    // Event Actions for EVENT_ACTION_MALL_MERCHANT_SOLUTION.
    String EVENT_ACTION_MALL_MERCHANT_SOLUTION_CLICKED= "paytmmall_merchant_solution_clicked";
    String EVENT_ACTION_MALL_MERCHANT_SOLUTION_SUBMITTED= "paytmmall_merchant_details_submitted";
    String EVENT_ACTION_MALL_MERCHANT_SOLUTION_DOC_SUBMITTED= "paytmmall_merchant_documents_submitted";

    // Event Actions for Grocery Delivery solution screen.
    String EVENT_ACTION_GROCERY_DELIVERY_SOLUTION_CLICKED = "grocery_delivery_merchant_clicked";
    String EVENT_ACTION_GROCERY_DELIVERY_SOLUTION_SUBMITTED = "grocery_delivery_details_submitted";
    String EVENT_ACTION_GROCERY_DELIVERY_SOLUTION_DOC_SUBMITTED = "grocery_delivery_documents_submitted";

    // Event Actions for Pharmacy Delivery solution screen.
    String EVENT_ACTION_PHARMACY_SOLUTION_CLICKED = "pharmacy_delivery_merchant_clicked";
    String EVENT_ACTION_PHARMACY_SOLUTION_SUBMITTED = "pharmacy_delivery_merchant_details_submitted";
    String EVENT_ACTION_PHARMACY_SOLUTION_DOC_SUBMITTED = "pharmacy_delivery_merchant_documents_submitted";


    //Screen Names

    // Screen names for Business Profile Category
    String SCREEN_BUSINESS_SOLUTION_OFFERING = "general-business-solution-offerings";
    String SCREEN_BUSINESS_PROFILE_UPLOAD_DOC = "Upload documents";

    // Screen name for Current Acount Individual category.
    String SCREEN_CURRENT_ACCOUNT_INDIVIDUAL_SIGNUP = "current-account-indivi-type";
    String SCREEN_CURRENT_ACCOUNT_INDIVIDUAL_OTHER_QUES = "current-account-indivi-additional-details";
    String SCREEN_CURRENT_ACCOUNT_INDIVIDUAL_IVR = "current-account-ivr";
    String SCREEN_CURRENT_ACCOUNT_INDIVIDUAL_CREDIT_FACILITY = "current-account-indivi-credit-facility";

    // Screen name for Revisit Category.
    String SCREEN_REVISIT_MAP_DETAIL = "revisits-map-details";
    String SCREEN_REVISIT_LOCATION_POP_UP = "revisits-location-popup";
    String SCREEN_REVISIT_SOLUTION_DETAIL = "revisits-solution-details";
    String SCREEN_REVISIT_SUCCESS = "revisits-success-screen";

    // Screen name for POS solution category
    String SCREEN_POS_MERCHANT_PAYMENT = "POS-merchant-payment-screen";
    String SCREEN_POS_DOCUMENT_SUBMISSION = "POS-merchant-document-submission";

    //Screen Name for Deals solution
    String SCREEN_DEALS_DOCUMENT_SUBMISSION = "Deals-merchant-document-submission";

    //Screen name for Food Delivery Solution
    String SCREEN_FOOD_DELIVERY_DOCUMENT_SUBMISSION = "food-delivery-merchant-document-submission";

    //Screen name for Paytm Mall Solution
    String SCREEN_PAYTM_MALL_DOCUMENT_SUBMISSION = "paytmmall-document-submission";

    //Screen name for Grocery Delivery Solution
    String SCREEN_GROCERY_DELIVERY_DOCUMENT_SUBMISSION = "grocery-delivery-merchant-documents-submission";

    //Screen name for Pharmacy Delivery Solution
    String SCREEN_PHARMACY_DELIVERY_DOCUMENT_SUBMISSION = "pharmacy-delivery-merchant-documents-submission";

    //Event names for Reseller individual category
    String MOBILE_NUMBER_PROCEED_CLICKED_EVENT_ACTION = "mobile_number_proceed_clicked";
    String BASIC_DETAILS_CLICKED_EVENT_ACTION = "basic_details_clicked";
    String DECLARATION_CLICKED_EVENT_ACTION = "declaration_clicked";
    String ADDITIONAL_DETAILS_CLICKED_EVENT_ACTION = "additional_details_clicked";
    String PHOTO_CLICKED_EVENT_ACTION = "photos_clicked";

    //screen names for reseller individual mobile
    String MOBILE_NUMBER_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-mobile";
    String MOBILE_ADDITIONAL_QUESTION_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-mobile-additionalquestions";
    String MOBILE_ADDITIONAL_DETAIL_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-mobile-additional";
    String MOBILE_BASIC_DETAIL_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-mobile-basic";
    String MOBILE_AGENT_DECLRATION_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-mobile-declaration";
    String MOBILE_RESELLER_PHOTO_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-mobile-photos";


    //screen names for reseller individual fixed
    String FIXED_BASIC_DETAIL_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-fixed-basic";
    String FIXED_AGENT_DECLRATION_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-fixed-declaration";
    String FIXED_ADDITIONAL_DETAIL_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-fixed-additionaldetails";
    String FIXED_RESELLER_PHOTO_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-fixed-photos";
    String FIXED_ADDITIONAL_QUESTION_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-fixed-additionalquestions";
    String ADDRESS_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-fixed-address";

    String TERM_AND_CONDITION_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-tnc";
    String TNC_PROCEED_CLICKED_EVENT_ACTION = "tnc_proceed_clicked";

    String CURRENT_ACCOUNT_LIST_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-currentaccount";
    String CURRENT_ACCOUNT_CLICKED_EVENT_ACTION = "current_account_clicked";

    String PAYTM_CODE_SCREEN_NAME_FOR_INDIVIDUAL_RESELLER = "reseller-individual-code";
    String PAYTM_CODE_CLICKED_EVENT_ACTION = "paytm_code_clicked";

    String ADDRESS_DETAILS_CLICKED = "address_details_clicked";

}
