/*
 * Lists the photo kinds the app can capture and submit. Each constant pairs a string resource
 * title with the key and value sent as the document type, plus the JSON keys for latitude and
 * longitude. Every constant passes "docType" as its key, so only the value tells them apart, and
 * some constants share a value: SHOP_FRONT_PHOTO_CA and WAREHOUSE_SHOP_FRONT_PHOTO both send
 * "EstablishmentPhoto". The location flag tells callers whether coordinates go with the photo.
 * Where the flag is false the coordinate keys are mostly null. All fields are public and
 * non-final, so a change made to a constant is seen everywhere it is used.
 */
package com.paytm.goldengate.main.model;

import com.paytm.goldengate.R;

public enum ImageTemplates {
    /**
     * Both shop front constants reuse one title and the same coordinate keys but send different
     * document values.
     */
    SHOP_FRONT_PHOTO_CA(R.string.shop_front_photo, "docType", "EstablishmentPhoto", "latitudeOfShopVehicle", "longitudeOfShopVehicle", true),
    SHOP_FRONT_PHOTO(R.string.shop_front_photo, "docType", "Shop Front Photo", "latitudeOfShopVehicle", "longitudeOfShopVehicle", true),
    /**
     * No location is required here, so both coordinate keys are null, and code reading latJsonKey
     * must handle null.
     */
    PAYTM_ACCEPTED_HERE_STICKER(R.string.paytm_accepted_here, "docType", "Paytm Accepted Here Sticker", null, null, false),
    QR_STICKER_PHOTO(R.string.qr_sticker_photo, "docType", "QR Sticker", "latitudeOfStickerPhoto", "longitudeOfStickerPhoto", true),
    /**
     * Both activity proofs send an empty string as their value, unlike the null that
     * EMPTY_OPTIONAL_IMAGE sends.
     */
    ACTIVITY_PROOF_1(R.string.type_of_activity_proof, "docType", "", null, null, false),
    ACTIVITY_PROOF_2(R.string.type_of_second_activity_proof, "docType", "", null, null, false),
    /**
     * Every merchandise constant shares one latitude and longitude key pair, so their coordinates
     * land in the same JSON fields.
     */
    MERCHANDISE_PHOTO_1(R.string.product_poster, "docType", "Merchandise Photo 1", "lattitudeOfPartnerMerchandise", "longitudeOfPartnerMerchandise", true),
    /**
     * Sends the same value as MERCHANDISE_PHOTO_1 and differs from it only in its title.
     */
    MERCHANDISE_PHOTO_1_OPTIONAL(R.string.remerchant_merchandise_photo_1_optional, "docType", "Merchandise Photo 1", "lattitudeOfPartnerMerchandise", "longitudeOfPartnerMerchandise", true),
    MERCHANDISE_PHOTO_2(R.string.compliance_poster, "docType", "Merchandise Photo 2", "lattitudeOfPartnerMerchandise", "longitudeOfPartnerMerchandise", true),
    MERCHANDISE_PHOTO_2_OPTIONAL(R.string.remerchant_merchandise_photo_1_optional, "docType", "Merchandise Photo 2", "lattitudeOfPartnerMerchandise", "longitudeOfPartnerMerchandise", true),
    NOC_PHOTO(R.string.noc_photo, "docType", "CreditFacilityDeclaration", "latitude", "longitude", true),

    /**
     * The numbered QR stickers use coordinate keys ending in 1 and 2, which keeps the two sticker
     * locations apart.
     */
    QR_STICKER_PHOTO_FIRST(R.string.qr_sticker_photo1, "docType", "QR Sticker 1", "latitudeOfStickerPhoto1", "longitudeOfStickerPhoto1", true),
    QR_STICKER_PHOTO_SECOND(R.string.qr_sticker_photo2, "docType", "QR Sticker 2", "latitudeOfStickerPhoto2", "longitudeOfStickerPhoto2", true),
    /**
     * Both sticker constants share one title resource and differ only in the value they submit.
     */
    PAYTM_ACCEPTED_HERE_STICKER_FIRST(R.string.paytm_accepted_here1, "docType", "Paytm Accepted Here Sticker 1", null, null, false),
    PAYTM_ACCEPTED_HERE_STICKER_SECOND(R.string.paytm_accepted_here1, "docType", "Paytm Accepted Here Sticker 2", null, null, false),
    CANCEL_CHEQUE(R.string.cancel_cheque, "docType", "Cancelled Cheque Photo", null, null, false),
    /**
     * Takes the same arguments as VEHICLE_NUMBER_PLATE_PHOTO_1 below, so only the constant name
     * tells the two apart.
     */
    VEHICLE_NUMBER_PLATE_PHOTO(R.string.vehicle_no_plate_photo, "docType", "Vehicle Number Plate Photo", "latitudeOfShopVehicle", "longitudeOfShopVehicle", true),
    TRANSPORT_DOCUMENT_DROPDOWN(R.string.document_type, "docType", "Transport Document Photo", "latitudeOfTransportDoc", "longitudeOfTransport", true),
    VEHICLE_NUMBER_PLATE_PHOTO_1(R.string.vehicle_no_plate_photo, "docType", "Vehicle Number Plate Photo", "latitudeOfShopVehicle", "longitudeOfShopVehicle", true),
    /**
     * The two vehicle photos share a title but use key pairs ending in 1 and 2.
     */
    VEHICLE_PHOTO_1(R.string.vehicle_photo, "docType", "Vehicle Photo 1", "latitudeOfShopVehicle1", "longitudeOfShopVehicle1", true),
    VEHICLE_PHOTO_2(R.string.vehicle_photo, "docType", "Vehicle Photo 2", "latitudeOfShopVehicle2", "longitudeOfShopVehicle2", true),
    SHOP_OWNER_PHOTO(R.string.shop_owner_photo, "docType", "businessOwnerPhoto", null, null, false),
    /**
     * Names coordinate keys yet passes false for the location flag, so a non-null key does not
     * mean a location is required.
     */
    OWNER_PROOF_OF_ID_AND_ADDRESS(R.string.owner_proof_of_identify_and_address_front, "docType", "ownerProofOfIdAndAddress", "latitudeOfShopVehicle", "longitudeOfShopVehicle", false),

    /**
     * -1 is not a valid resource id, so passing this title to a resource lookup would fail; the
     * document value is null as well.
     */
    EMPTY_OPTIONAL_IMAGE(-1, "docType", null, null, null, false),
    LOI_PHOTO_1(R.string.loi_photo_1, "docType", "letterOfIntent", "latitude", "longitude", true),

    RESELLER_SHOP_PHOTO(R.string.reseller_shop_front_photo, "docType", "Reseller Shop Front Photo", "latitudeOfResellerShopVehicle", "longitudeOfResellerShopVehicle", true),
    AGENT_PHOTO(R.string.agent_photo, "docType", "Agent Photo", null, null, false),
    PRODUCT_POSTER_PHOTO(R.string.product_poster_photo, "docType", "Product Poster Photo", null, null, false),
    /**
     * Most company document constants from here share the cashpointmerchandise key pair;
     * MEMORANDUM_OF_ASSOCIATION_PHOTO uses its own pair.
     */
    COMPANY_PROOF_PHOTO(R.string.company_proof, "docType", "COI", "latitudeOfcashpointmerchandise", "longitudeOfcashpointmerchandise", true),
    AUTHORIZED_SIGNATORY_DOCUMENT(R.string.authorised_signatory_document, "docType", "AuthSignatory", "latitudeOfcashpointmerchandise", "longitudeOfcashpointmerchandise", true),
    MEMORANDUM_OF_ASSOCIATION_PHOTO(R.string.memorandum_of_association, "docType", "MOA", "latitudeOfmemorendumofassociation", "longitudeOfmemorendumofassociation", true),
    ARTICLES_OF_ASSOCIATION_PHOTO(R.string.articles_of_association, "docType", "AOA", "latitudeOfcashpointmerchandise", "longitudeOfcashpointmerchandise", true),
    BOARD_RESOLUTION_PHOTO(R.string.board_resolution_for_pratnership_firm, "docType", "BoardResolution", "latitudeOfcashpointmerchandise", "longitudeOfcashpointmerchandise", true),
    BO_DECLARATION_TEMPLATE_PHOTO(R.string.bo_declaration_template, "docType", "BODeclaration", "latitudeOfcashpointmerchandise", "longitudeOfcashpointmerchandise", true),
    TRANSACTING_USER_TEMPLATE_PHOTO(R.string.slabs_definition_template, "docType", "TUSDD", "latitudeOfcashpointmerchandise", "longitudeOfcashpointmerchandise", true),
    /**
     * The five constants from here send their coordinates under the plain latitude and longitude
     * keys.
     */
    BUSINESS_ADDRESS_PROOF_PHOTO(R.string.business_address_proof, "docType", "businessAddressProof", "latitude", "longitude", true),
    GSTIN_PROOF_PHOTO(R.string.gstin_proof, "docType", "gstinProof", "latitude", "longitude", true),
    LOGO_PHOTO(R.string.logo_proof, "docType", "logo", "latitude", "longitude", true),
    WAREHOUSE_SHOP_FRONT_PHOTO(R.string.warehouse_shop_front_photo_proof, "docType", "EstablishmentPhoto", "latitude", "longitude", true),
    WAREHOUSE_SHOP_ADDRESS_PROOF_PHOTO(R.string.warehouse_shop_address_photo_proof, "docType", "shopAddressProof", "latitude", "longitude", true),
    FSSAI_LICENSE_PHOTO(R.string.fssai_licence, "docType", "fssaiLicense", null, null, false),
    MENU_IMAGE_PHOTO(R.string.menu_image, "docType", "menu", null, null, false),
    REGISTRATION_CERTIFICATE_PHOTO(R.string.registration_certificate, "docType", "RegistrationCertificate", "latitudeOfcashpointmerchandise", "longitudeOfcashpointmerchandise", true),
    BUSINESS_PAN_PHOTO(R.string.business_pan_photo, "docType", "pan", null, null, false),
    COMPANY_PHOTO_OPTIONAL(R.string.company_photo_optional, "docType", "company_photo", null, null, false),


    MERCHANDISE_PHOTO_3_OPTIONAL(R.string.remerchant_merchandise_photo_1_optional, "docType", "Merchandise Photo 3", "lattitudeOfPartnerMerchandise", "longitudeOfPartnerMerchandise", true),

    /**
     * Every constant from here through HUF_DEED needs no location and has null coordinate keys.
     */
    AUTHORIZE_SIGNATARY_DECLERATION(R.string.authorize_signatory_decleration, "docType", "paymentsAuthSignatoryDoc", null, null, false),
    PROVISIONAL_GST_CERTIFICATE(R.string.provisional_gst_certificate, "docType", "provisionalGstCertificate", null, null, false),
    PARTNERSHIP_DEED(R.string.company_proof_for_partnership_firm, "docType", "PartnershipDeed", null, null, false),
    TRUST_DEED(R.string.trust_deed, "docType", "TrustDeed", null, null, false),
    SOCIETY_DEED(R.string.society_by_laws, "docType", "SocietyByeLaws", null, null, false),
    HUF_DEED(R.string.huf_deed, "docType", "HUFDeed", null, null, false),

    /**
     * The lone semicolon ends the constant list so that the fields and the constructor can follow.
     */
    ;


    /**
     * The constructor assigns every field here except viewType. The initial values of
     * submissionKey and isLocationRequired are therefore always replaced, and viewType stays 0 for
     * every constant.
     */
    public String submissionKey = "docType";
    public int viewType = 0;
    /**
     * A string resource id, or -1 for EMPTY_OPTIONAL_IMAGE.
     */
    public int title;
    public String submissionValue;
    /**
     * JSON keys for the capture coordinates; they are null on many constants that need no
     * location.
     */
    public String latJsonKey, longJsonKey;
    public boolean isLocationRequired = true;

    /**
     * Copies each argument into its field without checks, so nulls and -1 pass through unchanged.
     */
    ImageTemplates(int title, String submissionKey, String submissionValue, String latJsonKey, String longJsonKey, boolean isLocationRequired) {
        this.title = title;
        this.isLocationRequired = isLocationRequired;
        this.submissionKey = submissionKey;
        this.submissionValue = submissionValue;
        this.latJsonKey = latJsonKey;
        this.longJsonKey = longJsonKey;
    }


}
