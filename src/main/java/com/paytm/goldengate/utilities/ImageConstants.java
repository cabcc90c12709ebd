/*
 * Holds fixed string names for merchant images and documents in two forms: readable labels with
 * spaces, such as "Shop Front Photo", and compact keys, such as "pan" or "PartnerLetter". The
 * class has no behaviour. Callers compare against or send these values, so editing any literal
 * changes what matches. Several constants share one value and are interchangeable under equals.
 */
package com.paytm.goldengate.utilities;

/**
 * Every member is a compile-time constant, so its literal is copied into each class that uses it.
 * Changing a value means those classes must be recompiled too.
 */
public class ImageConstants {
    public static final String SHOP_PHOTO_NAME = "Shop Front Photo";
    public static final String RESELLER_SHOP_PHOTO_NAME = "Reseller Shop Front Photo";
    /**
     * QR_STICKER_PHOTO_NAME, QR_STICKER_PHOTO and QR_STICKER all hold "QR Sticker", so editing
     * only one makes them stop matching each other.
     */
    public static final String QR_STICKER_PHOTO_NAME = "QR Sticker";
    /**
     * Holds the same value as PAYTM_ACCEPTED_PHOTO_NAME; both read "Paytm Accepted Here Sticker".
     */
    public static final String paytm_accepted_here_sticker = "Paytm Accepted Here Sticker";
    public static final String BCA_MERCHANDISE_PHOTO = "BCA Merchandise Photo";
    public static final String BANKING_OUTLET_MERCHANDISE_PHOTO = "Banking Outlet Merchandise Photo";
    public static final String QR_STICKER_PHOTO = "QR Sticker";
    public static final String PAYTM_ACCEPTED_PHOTO_NAME = "Paytm Accepted Here Sticker";
    /**
     * Holds the same label as CANCEL_CHEQUE_PHOTO. CANCELLED_CHEQUE_PHOTO holds the camelCase key
     * "cancelledChequePhoto" instead, and equals is sensitive to case and spaces, so the two forms
     * never match.
     */
    public static final String CANCEL_CHEQUE = "Cancelled Cheque Photo";
    /**
     * Numbered labels append " 1" or " 2" to the base label. This one equals
     * QR_STICKER_PHOTO_FIRST, just as QR_STICKER_PHOTO_NAME_2 equals QR_STICKER_PHOTO_SECOND.
     */
    public static final String QR_STICKER_PHOTO_NAME_1 = "QR Sticker 1";
    public static final String PAYTM_ACCEPTED_PHOTO_NAME_1 = "Paytm Accepted Here Sticker 1";


    public static final String COMPANY_ACTIVITY_PROOF_2 = "Company Activity Proof 2";

    public static final String COMPANY_ACTIVITY_PROOF = "Company Activity Proof";

    public static final String PBP_STICKER_PHOTO = "PPB Sticker Photo";

    public static final String POLLUTION_DOCUMENT = "Pollution Document";

    /**
     * This key, RC_DOCUMENT_KEY and INSURANCE_DOCUMENT_KEY are compact forms that differ from
     * spaced labels such as POLLUTION_DOCUMENT.
     */
    public static final String POLLUTION_DOCUMENT_KEY = "PollutionPhoto";

    public static final String RC_DOCUMENT = "RC Document";

    /**
     * Vehicle_Photo_1, Vehicle_Photo_2 and Vehicle_Number_Plate_Photo have the same values as
     * VEHICLE_PHOTO_1_NAME, VEHICLE_PHOTO_2_NAME and VEHICLE_PHOTO_NAME.
     */
    public static final String Vehicle_Photo_2 = "Vehicle Photo 2";

    public static final String Vehicle_Photo_1 = "Vehicle Photo 1";

    public static final String Vehicle_Number_Plate_Photo = "Vehicle Number Plate Photo";

    public static final String VEHICLE_PHOTO_2_NAME = "Vehicle Photo 2";

    public static final String VEHICLE_PHOTO_1_NAME = "Vehicle Photo 1";

    public static final String AUTHORIZED_SIGNATARY_DECLERATION = "paymentsAuthSignatoryDoc";

    public static final String NOC_PHOTO = "CreditFacilityDeclaration";

    public static final String RESELLER_MERCHANDISE_PHOTO = "Reseller Merchandise Photo";

    public static final String RESELLER_PROPRIETOR_STICKER_PHOTO = "Reseller Sticker Photo";

    public static final String RESELLER_PROPRIETOR_POSTER_PHOTO = "Reseller Poster Photo";

    public static final String INSURANCE_DOCUMENT_KEY = "VehicleInsurancePhoto";

    public static final String TRANSACTING_USER_TEMPLATE_PHOTO = "TUSDD";

    public static final String TRANSPORT_DOCUMENT_PHOTO = "Transport Document Photo";

    public static final String BO_DECLARATION_TEMPLATE_PHOTO = "BODeclaration";

    public static final String RC_DOCUMENT_KEY = "VehicleRCPhoto";

    /**
     * The partnership-firm variants hold "PartnerLetter" and "PartnershipDeed", which differ from
     * "BoardResolution" and "COI" in the other two constants.
     */
    public static final String BOARD_RESOLUTION_PHOTO_FOR_PARTNERSHIP_FIRM_PHOTO = "PartnerLetter";

    public static final String BOARD_RESOLUTION_PHOTO = "BoardResolution";

    public static final String HUF_DEED = "HUFDeed";

    public static final String TRUST_DEED = "TrustDeed";

    public static final String SOCIETY_BY_LAWS = "SocietyByeLaws";

    public static final String COMPANY_PROOF_FOR_PARTNERSHIP_FIRM_PHOTO = "PartnershipDeed";

    public static final String COMPANY_PROOF_PHOTO = "COI";

    public static final String AUTHORIZED_SIGNATORY_DOCUMENT = "AuthSignatory";

    public static final String AUTHORIZED_SIGNATORY_DETAILS = "Authorized Signatory Details";

    public static final String ARTICLES_OF_ASSOCIATION_PHOTO = "AOA";

    public static final String MEMORANDUM_OF_ASSOCIATION_PHOTO = "MOA";

    public static final String COMPANY_PHOTO = "company_photo";

    public static final String SHOP_OWNER_PHOTO = "businessOwnerPhoto";

    public static final String AGENT_PHOTO = "Agent Photo";

    public static final String CASH_POINT_MERCHANDISE = "Cash Point Merchandise";

    public static final String CASH_POINT_MERCHANDISE_2 = "Cash Point Merchandise 2";

    public static final String CASH_POINT_MERCHANDISE_1 = "Cash Point Merchandise 1";

    /**
     * These are spaced "Merchandise Photo N" labels, while MERCHANTISEPHOTO1 and MERCHANTISEPHOTO2
     * hold the different keys "MerchandisePhoto" and "MerchandisePhoto2".
     */
    public static final String MERCHANDISE_PHOTO_3 = "Merchandise Photo 3";

    public static final String MERCHANDISE_PHOTO_2 = "Merchandise Photo 2";

    public static final String MERCHANDISE_PHOTO_1 = "Merchandise Photo 1";

    public static final String PARTNER_MERCHANDISE_QR_PHOTO = "Partner QR Photo";

    public static final String PARTNER_MERCHANDISE_PHOTO = "Partner Merchandise Photo";

    public static final String QR_STICKER_PHOTO_SECOND = "QR Sticker 2";

    /**
     * Equal to PAYTM_ACCEPTED_HERE_STICKER_SECOND, just as PAYTM_ACCEPTED_PHOTO_NAME_1 equals
     * PAYTM_ACCEPTED_HERE_STICKER_FIRST.
     */
    public static final String PAYTM_ACCEPTED_PHOTO_NAME_2 = "Paytm Accepted Here Sticker 2";

    public static final String COMPLIANCE_POSTER_PHOTO = "Compliance Poster Photo";

    public static final String PRODUCT_POSTER_PHOTO = "Product Poster Photo";

    public static final String QR_STICKER_PHOTO_FIRST = "QR Sticker 1";

    public static final String PAYTM_ACCEPTED_HERE_STICKER_SECOND = "Paytm Accepted Here Sticker 2";

    public static final String PAYTM_ACCEPTED_HERE_STICKER_FIRST = "Paytm Accepted Here Sticker 1";

    public static final String QR_STICKER = "QR Sticker";

    public static final String VEHICLE_PHOTO_NAME = "Vehicle Number Plate Photo";
    public static final String LOI_PHOTO_1 = "letterOfIntent";

    public static final String REGISTRATION_CERTIFICATE_PHOTO = "RegistrationCertificate";

    public static final String GSTIN_PROOF = "gstinProof";

    public static final String SHOP_ESTABLISHMENT_PHOTO = "EstablishmentPhoto";

    /**
     * Each second-page key is the base key plus "Page2", so "passport" becomes "passportPage2".
     * The voter ID, job card, driving licence and aadhaar pairs below follow the same rule.
     */
    public static final String OWNER_PROOF_OF_ID_AND_ADDRESS_PASSPORT_PAGE2 = "passportPage2";

    public static final String OWNER_PROOF_OF_ID_AND_ADDRESS_PASSPORT = "passport";

    public static final String OWNER_PROOF_OF_ID_AND_ADDRESS_VOTERID_PAGE2 = "voterIdPage2";

    public static final String OWNER_PROOF_OF_ID_AND_ADDRESS_VOTERID = "voterId";

    public static final String OWNER_PROOF_OF_ID_AND_ADDRESS_NREGAJOBCARD_PAGE2 = "nregaJobCardPage2";

    public static final String OWNER_PROOF_OF_ID_AND_ADDRESS_NREGAJOBCARD = "nregaJobCard";

    public static final String OWNER_PROOF_OF_ID_AND_ADDRESS_DL_PAGE2 = "drivingLicensePage2";

    public static final String OWNER_PROOF_OF_ID_AND_ADDRESS_DL = "drivingLicense";

    public static final String OWNER_PROOF_OF_ID_AND_ADDRESS_AADHAR_PAGE2 = "aadhaarPage2";

    public static final String OWNER_PROOF_OF_ID_AND_ADDRESS_AADHAR = "aadhaar";

    public static final String OWNER_PROOF_OF_ID_AND_ADDRESS = "ownerProofOfIdAndAddress";

    public static final String SHOP_ADDRESS_PROOF = "shopAddressProof";

    public static final String BUSINESS_ADDRESS_PROOF = "businessAddressProof";

    public static final String FSSAI_LICENCE = "fssaiLicense";

    public static final String PROVISIONAL_GST_CERTIFICATE = "provisionalGstCertificate";

    public static final String LOGO = "logo";

    public static final String MERCHANTISEPHOTO1 = "MerchandisePhoto";

    public static final String MERCHANTISEPHOTO2 = "MerchandisePhoto2";

    public static final String UMPPPANELACCESSPHOTO = "UmppPanelAccessPhoto";

    public static final String BUSINESS_PAN_PHOTO = "pan";

    /**
     * CANCELLED_CHEQUE_PHOTO and CANCEL_CHEQUE_PHOTO_WITHOUT_SPACE hold the same key.
     */
    public static final String CANCELLED_CHEQUE_PHOTO = "cancelledChequePhoto";

    public static final String CANCEL_CHEQUE_PHOTO_WITHOUT_SPACE = "cancelledChequePhoto";

    /**
     * A camelCase key for the accepted-here sticker, distinct from the spaced label in
     * PAYTM_ACCEPTED_PHOTO_NAME.
     */
    public static final String PAYTM_ACCEPTED_HERE_STRICKER = "paytmAcceptedHerePhoto";

    public static final String CANCEL_CHEQUE_PHOTO = "Cancelled Cheque Photo";

    /**
     * Uses an underscore and lower case, unlike COMPANY_ACTIVITY_PROOF's "Company Activity Proof",
     * so the two never compare equal.
     */
    public static final String ACTIVITY_PROOF = "activity_proof";

    public static final String MENU_IMAGE = "menu";

    /**
     * "GSTEstablishmentPhoto" differs from SHOP_ESTABLISHMENT_PHOTO's "EstablishmentPhoto". An
     * endsWith check would match both, but equals matches only one.
     */
    public static final String ESTABLISHMENTPHOTO = "GSTEstablishmentPhoto";

    public static final String GST_NUMBER_PROOF = "GstNumberProof";

    public static final String INSURANCE_DOCUMENT = "Insurance Document";

    /**
     * Holds the same value as QR_STICKER_PHOTO_SECOND.
     */
    public static final String QR_STICKER_PHOTO_NAME_2 = "QR Sticker 2";

}
