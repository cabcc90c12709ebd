package com.paytm.goldengate.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.paytm.goldengate.edc.model.EdcCreateLeadResponseModel;
import com.paytm.goldengate.edc.model.EdcMachineDetailModel;
import com.paytm.goldengate.edc.model.EdcResendOtpModel;
import com.paytm.goldengate.edc.model.EmailVerificationModel;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantBusinessSolutionResponseModel;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.PosQRResponseModel;
import com.paytm.goldengate.merchantBusinessSolution.data.TransactionResponseModel;
import com.paytm.goldengate.network.models.ACLModel;
import com.paytm.goldengate.network.models.AadhaarDetailsForCA;
import com.paytm.goldengate.network.models.AgentDashBoardModel;
import com.paytm.goldengate.network.models.AgentTncModel;
import com.paytm.goldengate.network.models.AllBusinessListModel;
import com.paytm.goldengate.network.models.AllMerchantIdListModel;
import com.paytm.goldengate.network.models.AutoDropDownModel;
import com.paytm.goldengate.network.models.BCASubTypeModel;
import com.paytm.goldengate.network.models.BCATypeModel;
import com.paytm.goldengate.network.models.BankListModel;
import com.paytm.goldengate.network.models.BankingOutletTierDropDownModel;
import com.paytm.goldengate.network.models.BarcodeModel;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.CategoryModel;
import com.paytm.goldengate.network.models.CreateMerchantModel;
import com.paytm.goldengate.network.models.DateFilterDropDownModel;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.network.models.DocumentTypeModel;
import com.paytm.goldengate.network.models.EducationQualificationDropDowmModel;
import com.paytm.goldengate.network.models.FaqModel;
import com.paytm.goldengate.network.models.FetchAadharDetailsModel;
import com.paytm.goldengate.network.models.FetchBenificiarySignUpModel;
import com.paytm.goldengate.network.models.FetchCategoryModel;
import com.paytm.goldengate.network.models.ForgotPasswordModel;
import com.paytm.goldengate.network.models.GetTokenModel;
import com.paytm.goldengate.network.models.GstExemptionCategoryModel;
import com.paytm.goldengate.network.models.HomeLeadsModel;
import com.paytm.goldengate.network.models.IfscModel;
import com.paytm.goldengate.network.models.ImagesStatusModelForCA;
import com.paytm.goldengate.network.models.KycDeltaModel;
import com.paytm.goldengate.network.models.KycInvolvedPartyModel;
import com.paytm.goldengate.network.models.KycModel;
import com.paytm.goldengate.network.models.LanguagePrefDropDownModel;
import com.paytm.goldengate.network.models.LoginModel;
import com.paytm.goldengate.network.models.MapQRCodeModel;
import com.paytm.goldengate.network.models.MerchantImageStatusModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.PanVerificationModel;
import com.paytm.goldengate.network.models.PanVerificationModelForCA;
import com.paytm.goldengate.network.models.PanVerifiedNameModel;
import com.paytm.goldengate.network.models.PennyDropModel;
import com.paytm.goldengate.network.models.ResellerTierDropDownModel;
import com.paytm.goldengate.network.models.ResendLoginOTPModel;
import com.paytm.goldengate.network.models.SavingAccountStatusModel;
import com.paytm.goldengate.network.models.SendIVRResponseModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.network.models.SignOutMiddlewareModel;
import com.paytm.goldengate.network.models.SignOutModel;
import com.paytm.goldengate.network.models.StateCityResponseModel;
import com.paytm.goldengate.network.models.SubCategoryModel;
import com.paytm.goldengate.network.models.TaxiDropDownModel;
import com.paytm.goldengate.network.models.TermsAndConditionDetailsNewSignUpModel;
import com.paytm.goldengate.network.models.TermsAndConditionGetModel;
import com.paytm.goldengate.network.models.UpgradeKycModelMGM;
import com.paytm.goldengate.network.models.UserDetailsModel;
import com.paytm.goldengate.network.models.ValidateOTPModel;
import com.paytm.goldengate.network.models.ValidateOTPmobileForCA;
import com.paytm.goldengate.network.models.ValidateOTPmobileForSA;
import com.paytm.goldengate.network.models.ValidateUserOtpModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcMerchantRequestModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcQRResponseModel;
import com.paytm.goldengate.remerchant.data.model.ReMarchantDetailEntity;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds every server request of the app. Each method returns a request that is not queued yet;
 * the caller adds it to GoldenGateVolley's queue, directly (the answer is then posted on the
 * EventBus) or through GGServerRequest (the answer goes to the caller's listeners).
 * <p>
 * Login, OTP, token and user calls go to Constants.getAuthBaseUrl(), all others to
 * Constants.getMiddleWareBaseUrl(). Every URL gets the device parameters of
 * Utils.getDefaultParamsForAuth. GET requests carry their arguments as query parameters; POST
 * and PUT requests carry them as a JSON body whose keys are the argument names, unless the caller
 * hands over a ready JSON body.
 * <p>
 * Headers: session_token (the agent's login token, or the token passed in), deviceIdentifier,
 * version, appLanguage and requestId, the random code that the middleware echoes in its
 * X-MW-CHKSUM answer header (see CryptoUtil). POST and PUT requests are signed: X-MW-CHKSUM is
 * Utils.hashGenerator(method, Utils.headerChanger(the headers above), body, URL path).
 */
public class RequestCreator {

    private static final String TAG = "RequestCreator";

    private static final String HEADER_SESSION_TOKEN = "session_token";
    private static final String HEADER_DEVICE_IDENTIFIER = "deviceIdentifier";
    private static final String HEADER_VERSION = "version";
    private static final String HEADER_APP_LANGUAGE = "appLanguage";
    private static final String HEADER_REQUEST_ID = "requestId";
    private static final String HEADER_CHECKSUM = "X-MW-CHKSUM";

    private static RequestCreator instance;

    private RequestCreator() {
    }

    public static synchronized RequestCreator getInstance() {
        if (instance == null) {
            instance = new RequestCreator();
        }
        return instance;
    }

    /**
     * The requests take their context as an argument, so this is the same single instance.
     */
    public static synchronized RequestCreator getInstance(Context context) {
        return getInstance();
    }

    /**
     * Logs in with mobile number or email and password.
     */
    public PaytmServerRequest loginRequest(Context context, String username, String password) {
        return request(context, Request.Method.POST, Constants.getAuthBaseUrl() + "login", json("username", username, "password", password), null, new LoginModel());
    }

    /**
     * Checks the login OTP of the step identified by state.
     */
    public PaytmServerRequest validateLoginOTPRequest(Context context, String otp, String state) {
        return request(context, Request.Method.POST, Constants.getAuthBaseUrl() + "login/validateOtp", json("otp", otp, "state", state), null, new ValidateOTPModel());
    }

    /**
     * Sends the login OTP again, by SMS or (isCall) by a phone call.
     */
    public PaytmServerRequest otpOnCallOrResendOtpRequest(Context context, String state, boolean isCall) {
        return request(context, Request.Method.POST, Constants.getAuthBaseUrl() + "login/resendOtp", json("state", state, "isCall", isCall), null, new ResendLoginOTPModel());
    }

    /**
     * Exchanges the login code for the access token.
     */
    public PaytmServerRequest getTokenRequest(Context context, String code) {
        return request(context, Request.Method.POST, Constants.getAuthBaseUrl() + "token", json("code", code), null, new GetTokenModel());
    }

    /**
     * Profile of the agent the token belongs to.
     */
    public PaytmServerRequest getUserDetailsRequest(Context context, String token) {
        return request(context, Request.Method.GET, Constants.getAuthBaseUrl() + "user", null, token, new UserDetailsModel());
    }

    /**
     * Ends the session of the token on the auth server.
     */
    public PaytmServerRequest createLogoutRequest(Context context, String token) {
        return request(context, Request.Method.DELETE, Constants.getAuthBaseUrl() + "token", null, token, new SignOutModel());
    }

    /**
     * Forgot password, step one: sends an OTP to the registered mobile number.
     */
    public PaytmServerRequest forgotPasswordRequest(Context context, String mobile) {
        return request(context, Request.Method.POST, Constants.getAuthBaseUrl() + "forgotPassword/sendOtp", json("mobile", mobile), null, new ForgotPasswordModel());
    }

    /**
     * Forgot password, step two: checks the OTP of the step identified by state; the answer carries
     * the message to show.
     */
    public PaytmServerRequest forgotPasswordRequest(Context context, String mobile, String otp, String state) {
        return request(context, Request.Method.POST, Constants.getAuthBaseUrl() + "forgotPassword/validateOtp", json("mobile", mobile, "otp", otp, "state", state), null, new ForgotPasswordModel());
    }

    /**
     * Permissions of the agent; the token is passed because it is stored only after this answer.
     */
    public PaytmServerRequest checkACLPermissions(Context context, String token, boolean isNewSignUp) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "acl/permissions", json("isNewSignUp", isNewSignUp), token, new ACLModel());
    }

    /**
     * Records that the agent accepted the terms of that version.
     */
    public PaytmServerRequest agentTncAcceptRequest(Context context, String agentTncVersion) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/agent/tnc/accept", json("agentTncVersion", agentTncVersion), sessionToken(context), new AgentTncModel());
    }

    /**
     * Terms page of the self sign-up agent.
     */
    public PaytmServerRequest getTermsAndConditionDetailsForNewSignUp(Context context) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v2/signUpAgentTnC", null, sessionToken(context), new TermsAndConditionDetailsNewSignUpModel());
    }

    /**
     * Page URL of a beneficiary such as "paytmPartner".
     */
    public PaytmServerRequest fetchBenificiaryForNewSignUpAgentRequest(Context context, String beneficiary) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/beneficiary", "beneficiary", beneficiary), null, sessionToken(context), new FetchBenificiarySignUpModel());
    }

    /**
     * URL of a help page such as "faq" or "signUpUrl".
     */
    public PaytmServerRequest sendFaqUrlRequest(Context context, String key) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/url", "key", key), null, sessionToken(context), new FaqModel());
    }

    /**
     * Ends the session on the middleware; path is the endpoint name ("signOut"). Success is 204.
     */
    public PaytmServerRequest createLogoutRequestForMiddleware(Context context, String path) {
        return request(context, Request.Method.DELETE, Constants.getMiddleWareBaseUrl() + path, null, sessionToken(context), new SignOutMiddlewareModel());
    }

    /**
     * All leads of the agent, grouped by stage.
     */
    public PaytmServerRequest getAllLeads(Context context) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/leads", null, sessionToken(context), new HomeLeadsModel());
    }

    /**
     * Category of an existing merchant.
     */
    public PaytmServerRequest getCategory(Context context, String merchantId) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/merchant/category", "merchantId", merchantId), null, sessionToken(context), new FetchCategoryModel());
    }

    /**
     * Earnings and lead counts of the agent for the chosen period.
     */
    public PaytmServerRequest getAgentDashBoardDetails(Context context, String filter) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/agent/dashboard", "filter", filter), null, sessionToken(context), new AgentDashBoardModel());
    }

    /**
     * Periods the dashboard can be filtered by.
     */
    public PaytmServerRequest getDateFilterDropDownDataRequest(Context context) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/agent/dashboard/filters", null, sessionToken(context), new DateFilterDropDownModel());
    }

    /**
     * Sends an OTP to the customer or merchant mobile number.
     */
    public PaytmServerRequest sendOTPMerchantRequest(Context context, String mobile, String userType, boolean resend, String entityType, String solutionType) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/otp/send", json("mobile", mobile, "userType", userType, "resend", resend, "entityType", entityType, "solutionType", solutionType), sessionToken(context), new SendOTPMerchantModel());
    }

    /**
     * Checks the OTP sent by sendOTPMerchantRequest.
     */
    public PaytmServerRequest validateOTPMerchantRequest(Context context, String otp, String state, String mobile, String userType, String entityType, String solutionType) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/otp/validate", json("otp", otp, "state", state, "mobile", mobile, "userType", userType, "entityType", entityType, "solutionType", solutionType), sessionToken(context), new ValidateUserOtpModel());
    }

    /**
     * Checks the OTP for a business solution lead (current account, reseller, QR merchant).
     */
    public PaytmServerRequest validateOTPMerchantRequestForCA(Context context, String otp, String state, String mobile, String userType, String entityType, String solutionType, String leadId, String kybLeadId) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/otp/validate/ca", json("otp", otp, "state", state, "mobile", mobile, "userType", userType, "entityType", entityType, "solutionType", solutionType, "leadId", leadId, "kybLeadId", kybLeadId), sessionToken(context), new ValidateOTPmobileForCA());
    }

    /**
     * Checks the OTP for a salary account, EDC or new-retail solution lead.
     */
    public PaytmServerRequest validateOTPMerchantRequestForSA(Context context, String otp, String state, String mobile, String userType, String entityType, String solutionType, String leadId, String kybLeadId, boolean tncSkip) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/otp/validate/sa", json("otp", otp, "state", state, "mobile", mobile, "userType", userType, "entityType", entityType, "solutionType", solutionType, "leadId", leadId, "kybLeadId", kybLeadId, "tncSkip", tncSkip), sessionToken(context), new ValidateOTPmobileForSA());
    }

    /**
     * Checks the OTP for an individual salary account.
     */
    public PaytmServerRequest validateOTPIndividualSalaryAccRequest(Context context, String otp, String state, String mobile, String userType, String entityType, String solutionType, String individualSolutionType) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/otp/validate/individualSalaryAccount", json("otp", otp, "state", state, "mobile", mobile, "userType", userType, "entityType", entityType, "solutionType", solutionType, "individualSolutionType", individualSolutionType), sessionToken(context), new ValidateUserOtpModel());
    }

    /**
     * Checks the OTP for an individual salary account when the customer gave the bank consent.
     */
    public PaytmServerRequest validateOTPConsentRequest(Context context, String otp, String state, String mobile, String userType, String entityType, String solutionType, String individualSolutionType) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/otp/validate/consent", json("otp", otp, "state", state, "mobile", mobile, "userType", userType, "entityType", entityType, "solutionType", solutionType, "individualSolutionType", individualSolutionType), sessionToken(context), new ValidateUserOtpModel());
    }

    /**
     * Starts the IVR call that confirms the customer.
     */
    public PaytmServerRequest sendIVRRequest(Context context, String mobile, String userType, String purpose, String entityType, String solutionType) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/ivr/send", json("mobile", mobile, "userType", userType, "purpose", purpose, "entityType", entityType, "solutionType", solutionType), sessionToken(context), new SendIVRResponseModel());
    }

    /**
     * Starts the IVR call for a mobile number read from a QR code or a KYC lead.
     */
    public PaytmServerRequest sendIVRRequestFromQrCode(Context context, String mobile, String userType, boolean resend) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/ivr/sendFromQrCode", json("mobile", mobile, "userType", userType, "resend", resend), sessionToken(context), new SendIVRResponseModel());
    }

    /**
     * KYC data the customer still lacks.
     */
    public PaytmServerRequest getDeltaKycInfo(Context context, String custId, boolean refresh) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/kyc/delta", "custId", custId, "refresh", refresh), null, sessionToken(context), new KycDeltaModel());
    }

    /**
     * A customer KYC lead.
     */
    public PaytmServerRequest getKycLead(Context context, String kycId) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/kyc/lead", "kycId", kycId), null, sessionToken(context), new KycModel());
    }

    /**
     * Savings account status of the customer.
     */
    public PaytmServerRequest getAccountStatus(Context context, String individualId) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/savingAccount/status", "individualId", individualId), null, sessionToken(context), new SavingAccountStatusModel());
    }

    /**
     * Upgrades the customer KYC; body is the form JSON of the caller.
     */
    public PaytmServerRequest upgradeKycRequestMGM(Context context, String body, String individualId) {
        return request(context, Request.Method.POST, query(Constants.getMiddleWareBaseUrl() + "v1/kyc/upgrade", "individualId", individualId), body, sessionToken(context), new UpgradeKycModelMGM());
    }

    /**
     * Merchant ids of the customer.
     */
    public PaytmServerRequest getAllMerchantIds(Context context, String custId) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/merchant/ids", "custId", custId), null, sessionToken(context), new AllMerchantIdListModel());
    }

    /**
     * Merchant lead of a solution.
     */
    public PaytmServerRequest getMerchantLead(Context context, String merchantId, String entityType, String solutionType) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/merchant/lead", "merchantId", merchantId, "entityType", entityType, "solutionType", solutionType), null, sessionToken(context), new MerchantModel());
    }

    /**
     * Merchant lead of a business solution, picked by its lead ids.
     */
    public PaytmServerRequest getMerchantCaLead(Context context, String merchantId, String entityType, String solutionType, String leadId, String kybLeadId) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/merchant/lead", "merchantId", merchantId, "entityType", entityType, "solutionType", solutionType, "leadId", leadId, "kybLeadId", kybLeadId), null, sessionToken(context), new MerchantModel());
    }

    /**
     * Business categories; body is the JSON of the caller.
     */
    public PaytmServerRequest CategoryData(Context context, String body) {
        return request(context, Request.Method.POST, Constants.CATEGORY_URL, body, sessionToken(context), new CategoryModel());
    }

    /**
     * Sub-categories of a category; body is the JSON of the caller.
     */
    public PaytmServerRequest SubCategoryData(Context context, String body) {
        return request(context, Request.Method.POST, Constants.SUBCATEGORY_URL, body, sessionToken(context), new SubCategoryModel());
    }

    /**
     * Checks a PAN and the name it should belong to.
     */
    public PaytmServerRequest getPanVerificaion(Context context, String merchantId, String pan, String name) {
        return request(context, Request.Method.GET, query(Constants.PANVERIFICATION_URL + pan, "merchantId", merchantId, "name", name), null, sessionToken(context), new PanVerificationModel());
    }

    /**
     * Checks the PAN of a business.
     */
    public PaytmServerRequest getPanVerificaionForCA(Context context, String merchantId, String pan, String name, String entityType, String userType, String mobile, boolean isKycDone) {
        return request(context, Request.Method.GET, query(Constants.PANVERIFICATION_URL + pan, "merchantId", merchantId, "name", name, "entityType", entityType, "userType", userType, "mobile", mobile, "isKycDone", isKycDone), null, sessionToken(context), new PanVerificationModelForCA());
    }

    /**
     * Name registered for a PAN.
     */
    public PaytmServerRequest getPanVerifiedName(Context context, String merchantId, String pan, String entityType, String userType, String mobile, boolean isKycDone) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v2/validation/pancardName/" + pan, "merchantId", merchantId, "entityType", entityType, "userType", userType, "mobile", mobile, "isKycDone", isKycDone), null, sessionToken(context), new PanVerifiedNameModel());
    }

    /**
     * BCA types for the drop-down.
     */
    public PaytmServerRequest getBCAType(Context context) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/dropdown/bcaType", null, sessionToken(context), new BCATypeModel());
    }

    /**
     * Sub-types of a BCA type.
     */
    public PaytmServerRequest getBCASubType(Context context, String solutionTypeLevel2) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/dropdown/bcaSubType", "solutionTypeLevel2", solutionTypeLevel2), null, sessionToken(context), new BCASubTypeModel());
    }

    /**
     * Reseller tiers for the drop-down.
     */
    public PaytmServerRequest getResellerTier(Context context) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/dropdown/resellerTier", null, sessionToken(context), new ResellerTierDropDownModel());
    }

    /**
     * Sub-types of a reseller tier.
     */
    public PaytmServerRequest getResellerSubType(Context context, String solutionTypeLevel2) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/dropdown/resellerSubType", "solutionTypeLevel2", solutionTypeLevel2), null, sessionToken(context), new BCASubTypeModel());
    }

    /**
     * Sub-types of an individual reseller tier.
     */
    public PaytmServerRequest getIndividualResellerSubType(Context context, String solutionTypeLevel2) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/dropdown/individualResellerSubType", "solutionTypeLevel2", solutionTypeLevel2), null, sessionToken(context), new BCASubTypeModel());
    }

    /**
     * Banking outlet tiers for the drop-down.
     */
    public PaytmServerRequest getBankingOutletTiers(Context context) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/dropdown/bankingOutletTier", null, sessionToken(context), new BankingOutletTierDropDownModel());
    }

    /**
     * Education qualifications for the drop-down.
     */
    public PaytmServerRequest getEducationQualifications(Context context) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/dropdown/educationQualification", null, sessionToken(context), new EducationQualificationDropDowmModel());
    }

    /**
     * Preferred languages for the drop-down.
     */
    public PaytmServerRequest getLanguagePref(Context context) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/dropdown/language", null, sessionToken(context), new LanguagePrefDropDownModel());
    }

    /**
     * Taxi types for the drop-down.
     */
    public PaytmServerRequest sendTaxiDropDownDataRequest(Context context) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/dropdown/taxi", null, sessionToken(context), new TaxiDropDownModel());
    }

    /**
     * Auto types for the drop-down.
     */
    public PaytmServerRequest sendAutoDropDownDataRequest(Context context) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/dropdown/auto", null, sessionToken(context), new AutoDropDownModel());
    }

    /**
     * State and city of a pin code.
     */
    public PaytmServerRequest getPinCodeRequest(Context context, String pinCode) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/pincode/" + pinCode, null, sessionToken(context), new StateCityResponseModel());
    }

    /**
     * Aadhaar name and data of the merchant.
     */
    public PaytmServerRequest fetchAadharData(Context context, String merchantId) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/merchant/aadhaar", "merchantId", merchantId), null, sessionToken(context), new FetchAadharDetailsModel());
    }

    /**
     * Self-declaration or additional questions of a solution.
     */
    public PaytmServerRequest getSelfDeclarationList(Context context, String solutionType, String solutionTypeLevel2, String questionType, String entityType) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/questions", "solutionType", solutionType, "solutionTypeLevel2", solutionTypeLevel2, "questionType", questionType, "entityType", entityType), null, sessionToken(context), new DeclarationModel());
    }

    /**
     * Which of the named documents (comma separated) are uploaded.
     */
    public PaytmServerRequest getMerchantImageStatus(Context context, String merchantId, String fileNames, String entityType, String solutionType) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/merchant/document/status", "merchantId", merchantId, "fileNames", fileNames, "entityType", entityType, "solutionType", solutionType), null, sessionToken(context), new MerchantImageStatusModel());
    }

    /**
     * Which of the named documents of a lead are uploaded.
     */
    public PaytmServerRequest getMerchantImageStatusWithLeadId(Context context, String merchantId, String fileNames, String entityType, String solutionType, String leadId, String kybLeadId) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/merchant/document/status", "merchantId", merchantId, "fileNames", fileNames, "entityType", entityType, "solutionType", solutionType, "leadId", leadId, "kybLeadId", kybLeadId), null, sessionToken(context), new MerchantImageStatusModel());
    }

    /**
     * Document status of a business solution lead.
     */
    public PaytmServerRequest getMerchantImageStatusWithLeadIdForCA(Context context, String merchantId, String fileNames, String entityType, String solutionType, String leadId, String kybLeadId) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v2/merchant/document/status", "merchantId", merchantId, "fileNames", fileNames, "entityType", entityType, "solutionType", solutionType, "leadId", leadId, "kybLeadId", kybLeadId), null, sessionToken(context), new ImagesStatusModelForCA());
    }

    /**
     * Creates or updates the merchant lead; body is the form JSON of the caller.
     */
    public PaytmServerRequest createMerchantRequest(Context context, String body, String merchantId, String entityType, String solutionType) {
        return request(context, Request.Method.POST, query(Constants.getMiddleWareBaseUrl() + "v1/merchant", "merchantId", merchantId, "entityType", entityType, "solutionType", solutionType), body, sessionToken(context), new CreateMerchantModel());
    }

    /**
     * Same as createMerchantRequest, built for listeners.
     */
    public GGServerRequest createMerchantRequestGG(Context context, String body, String merchantId, String entityType, String solutionType) {
        return ggRequest(context, Request.Method.POST, query(Constants.getMiddleWareBaseUrl() + "v1/merchant", "merchantId", merchantId, "entityType", entityType, "solutionType", solutionType), body, sessionToken(context), new CreateMerchantModel());
    }

    /**
     * Creates or updates a company solution lead.
     */
    public PaytmServerRequest createMerchantRequestForCompany(Context context, String body, String custId, String entityType, String solutionType, String leadId) {
        return request(context, Request.Method.POST, query(Constants.getMiddleWareBaseUrl() + "v1/company/merchant", "custId", custId, "entityType", entityType, "solutionType", solutionType, "leadId", leadId), body, sessionToken(context), new CreateMerchantModel());
    }

    /**
     * Creates or updates a new-retail solution lead from the request model.
     */
    public PaytmServerRequest createMerchantRequestForPaytmMall(Context context, CreateMerchantRequestModel createMerchantRequestModel, String leadId) {
        return request(context, Request.Method.POST, query(Constants.getMiddleWareBaseUrl() + "v1/merchant/solution", "leadId", leadId), new Gson().toJson(createMerchantRequestModel), sessionToken(context), new CreateMerchantBusinessSolutionResponseModel());
    }

    /**
     * Saves a merchant revisit.
     */
    public PaytmServerRequest createMerchantRequestForRemerchant(Context context, String body) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/merchant/revisit", body, sessionToken(context), new CreateMerchantModel());
    }

    /**
     * Businesses of the customer.
     */
    public PaytmServerRequest getAllBusinessProfileData(Context context, String custId) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/business/all", "custId", custId), null, sessionToken(context), new AllBusinessListModel());
    }

    /**
     * Profile of a business with its applied solutions.
     */
    public PaytmServerRequest getBusinessProfileData(Context context, String merchantId, String leadId, String kybLeadId) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/business/profile", "merchantId", merchantId, "leadId", leadId, "kybLeadId", kybLeadId), null, sessionToken(context), new BusinessProfileModel());
    }

    /**
     * Aadhaar details of the customer.
     */
    public PaytmServerRequest getAadhaarDetails(Context context, String custId, String entityType, String solutionType) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/aadhaar", "custId", custId, "entityType", entityType, "solutionType", solutionType), null, sessionToken(context), new AadhaarDetailsForCA());
    }

    /**
     * Terms page of a solution.
     */
    public PaytmServerRequest getTermsAndConditionDataRequest(Context context, String userType, String entityType, String solutionType) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/tnc", "userType", userType, "entityType", entityType, "solutionType", solutionType), null, sessionToken(context), new TermsAndConditionGetModel());
    }

    /**
     * Same as getTermsAndConditionDataRequest, built for listeners.
     */
    public GGServerRequest getTermsAndConditionRequest(Context context, String userType, String entityType, String solutionType) {
        return ggRequest(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/tnc", "userType", userType, "entityType", entityType, "solutionType", solutionType), null, sessionToken(context), new TermsAndConditionGetModel());
    }

    /**
     * Terms page of a customer KYC.
     */
    public GGServerRequest getTermsAndConditionDataRequestNew(Context context, String userType, String entityType, String solutionType) {
        return ggRequest(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v2/tnc", "userType", userType, "entityType", entityType, "solutionType", solutionType), null, sessionToken(context), new TermsAndConditionGetModel());
    }

    /**
     * Sends a validation OTP to the email.
     */
    public GGServerRequest validateEmailRequest(Context context, String email) {
        return ggRequest(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/email/sendOtp", json("email", email), sessionToken(context), new EmailVerificationModel());
    }

    /**
     * Checks the OTP sent by validateEmailRequest(context, email); state is the one its answer gave.
     */
    public GGServerRequest validateEmailOtpRequest(Context context, String otp, String state) {
        return ggRequest(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/email/validateOtp", json("otp", otp, "state", state), sessionToken(context), new EmailVerificationModel());
    }

    /**
     * Validates the email of the merchant with that mobile number.
     */
    public PaytmServerRequest validateEmailRequest(Context context, String mobile, String email) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/email/validate", json("mobile", mobile, "email", email), sessionToken(context), new TransactionResponseModel());
    }

    /**
     * Categories exempted from GST.
     */
    public GGServerRequest ExemptedCategory(Context context) {
        return ggRequest(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/gst/exemptedCategory", null, sessionToken(context), new GstExemptionCategoryModel());
    }

    /**
     * Bank and branch of an IFSC code.
     */
    public PaytmServerRequest getBankDetails(Context context, String ifsc) {
        return request(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/ifsc/" + ifsc, null, sessionToken(context), new IfscModel());
    }

    /**
     * Penny drop to the account in body, with a match against name.
     */
    public PaytmServerRequest checkPennyDrop(Context context, String name, String body, String bankName, String merchantId) {
        return request(context, Request.Method.POST, query(Constants.getMiddleWareBaseUrl() + "v1/pennyDrop", "name", name, "bankName", bankName, "merchantId", merchantId), body, sessionToken(context), new PennyDropModel());
    }

    /**
     * Penny drop to the account in body, without a name match.
     */
    public PaytmServerRequest checkPennyDropOnly(Context context, String body, String bankName, String merchantId) {
        return request(context, Request.Method.POST, query(Constants.getMiddleWareBaseUrl() + "v1/pennyDropOnly", "bankName", bankName, "merchantId", merchantId), body, sessionToken(context), new PennyDropModel());
    }

    /**
     * Matches a name against the account holder name.
     */
    public GGServerRequest checkNameMatch(Context context, String name, String accountHolderName) {
        return ggRequest(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/nameMatch", json("name", name, "accountHolderName", accountHolderName), sessionToken(context), new PennyDropModel());
    }

    /**
     * Documents a solution needs.
     */
    public PaytmServerRequest getDocumentType(Context context, String solutionType, String entityType) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/documentType", "solutionType", solutionType, "entityType", entityType), null, sessionToken(context), new DocumentTypeModel());
    }

    /**
     * Payment QR code of a POS rental plan.
     */
    public PaytmServerRequest generateQrCodeForPos(Context context, String planName, String leadId) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/pos/qrCode", json("planName", planName, "leadId", leadId), sessionToken(context), new PosQRResponseModel());
    }

    /**
     * Payment state of the POS rental QR code.
     */
    public PaytmServerRequest getTransactionStatusForPosQrCode(Context context, String leadId) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/pos/qrCode/status", "leadId", leadId), null, sessionToken(context), new TransactionResponseModel());
    }

    /**
     * Merchant ids an EDC machine can be mapped to.
     */
    public PaytmServerRequest getAllMerchantEdcIds(Context context, String merchantId, String deviceType) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/edc/mids", "merchantId", merchantId, "deviceType", deviceType), null, sessionToken(context), new AllMerchantIdListModel());
    }

    /**
     * Creates the EDC mapping lead.
     */
    public GGServerRequest createEdcMapLead(Context context, String entityType, String merchantId, String mobile, String leadId, String mid, String kybLeadId) {
        return ggRequest(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/edc/lead", json("entityType", entityType, "merchantId", merchantId, "mobile", mobile, "leadId", leadId, "mid", mid, "kybLeadId", kybLeadId), sessionToken(context), new EdcCreateLeadResponseModel());
    }

    /**
     * EDC machine types, models and prices.
     */
    public GGServerRequest getEdcDetail(Context context) {
        return ggRequest(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/edc/detail", null, sessionToken(context), new EdcMachineDetailModel());
    }

    /**
     * Updates the EDC mapping lead from the request model.
     */
    public GGServerRequest updateEdcLead(Context context, EdcMerchantRequestModel edcMerchantRequestModel) {
        return ggRequest(context, Request.Method.PUT, Constants.getMiddleWareBaseUrl() + "v1/edc/lead", new Gson().toJson(edcMerchantRequestModel), sessionToken(context), new EdcCreateLeadResponseModel());
    }

    /**
     * Payment state of the EDC rental; generateQrCode asks for the QR code too.
     */
    public PaytmServerRequest getTransactionStatusForEdc(Context context, String leadId, boolean generateQrCode) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/edc/qrCode", "leadId", leadId, "generateQrCode", generateQrCode), null, sessionToken(context), new EdcQRResponseModel());
    }

    /**
     * Sends the EDC mapping OTP again.
     */
    public GGServerRequest resendOtpEDC(Context context, String leadId) {
        return ggRequest(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/edc/resendOtp", json("leadId", leadId), sessionToken(context), new EdcResendOtpModel());
    }

    /**
     * Maps a QR sticker; body is the JSON of the caller.
     */
    public PaytmServerRequest sendMapQRCodeRequest(Context context, String body) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/qrCode/map", body, sessionToken(context), new MapQRCodeModel());
    }

    /**
     * Checks a scanned QR sticker.
     */
    public PaytmServerRequest sendBarcode(Context context, String barcode) {
        return request(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/qrCode/validate", json("barcode", barcode), sessionToken(context), new BarcodeModel());
    }

    /**
     * Merchant to revisit, with its business solutions and their addresses.
     */
    public PaytmServerRequest getRemerchantDetail(Context context, String mobile) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/merchant/revisit", "mobile", mobile), null, sessionToken(context), new ReMarchantDetailEntity());
    }

    /**
     * Parties involved in a business KYC.
     */
    public PaytmServerRequest getKycInvolvesPartyList(Context context, String custId, String entityType, String userType) {
        return request(context, Request.Method.GET, query(Constants.getMiddleWareBaseUrl() + "v1/kyc/involvedParties", "custId", custId, "entityType", entityType, "userType", userType), null, sessionToken(context), new KycInvolvedPartyModel());
    }

    /**
     * Bank names of the IFSC search. The answer is posted on the EventBus as a BankListModel.
     */
    public StringRequest getDataList(Context context) {
        return bankListRequest(context, Request.Method.GET, Constants.getMiddleWareBaseUrl() + "v1/bank/list", null);
    }

    /**
     * States, cities or branches of a bank; body names the bank (and state and city) the list is
     * for. The answer is posted on the EventBus as a BankListModel.
     */
    public StringRequest setBankDetails(Context context, String body) {
        return bankListRequest(context, Request.Method.POST, Constants.getMiddleWareBaseUrl() + "v1/bank/list", body);
    }

    private PaytmServerRequest request(Context context, int method, String url, String body, String token, IDataModel responseModel) {
        return new PaytmServerRequest(context, method, Utils.getDefaultParamsForAuth(url, context), body, null,
                headers(context, method, url, body, token), responseModel);
    }

    private GGServerRequest ggRequest(Context context, int method, String url, String body, String token, IDataModel responseModel) {
        return new GGServerRequest(context, method, Utils.getDefaultParamsForAuth(url, context), body, null,
                headers(context, method, url, body, token), responseModel);
    }

    /**
     * The bank list answers are plain strings, parsed here into a BankListModel with the HTTP status
     * and posted on the EventBus like the other answers; a failure is posted with its volleyError.
     */
    private StringRequest bankListRequest(Context context, final int method, String url, final String body) {
        final Map<String, String> headers = headers(context, method, url, body, sessionToken(context));
        final int[] statusCode = new int[1];
        return new StringRequest(method, Utils.getDefaultParamsForAuth(url, context), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BankListModel model = null;
                try {
                    model = new Gson().fromJson(response, BankListModel.class);
                } catch (Exception e) {
                    Log.e(TAG, "bank list parsing exception", e);
                }
                if (model == null) {
                    model = new BankListModel();
                    model.volleyError = new VolleyError(response);
                }
                model.httpStatusCode = statusCode[0];
                model.jsonString = response;
                EventBus.getDefault().postSticky(model);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BankListModel model = new BankListModel();
                model.volleyError = error;
                if (error.networkResponse != null) {
                    model.httpStatusCode = error.networkResponse.statusCode;
                }
                EventBus.getDefault().postSticky(model);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                statusCode[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return PaytmServerRequest.PROTOCOL_CONTENT_TYPE_JSON;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body != null ? body.getBytes() : super.getBody();
            }
        };
    }

    private Map<String, String> headers(Context context, int method, String url, String body, String token) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(token)) {
            headers.put(HEADER_SESSION_TOKEN, token);
        }
        putIfPresent(headers, HEADER_DEVICE_IDENTIFIER, Utils.getDeviceIdentifier(context));
        putIfPresent(headers, HEADER_VERSION, Utils.getVersion(context));
        putIfPresent(headers, HEADER_APP_LANGUAGE, GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(context));
        headers.put(HEADER_REQUEST_ID, requestId(context));
        if (method == Request.Method.POST || method == Request.Method.PUT) {
            try {
                String methodName = method == Request.Method.POST ? "POST" : "PUT";
                headers.put(HEADER_CHECKSUM, Utils.hashGenerator(methodName, Utils.headerChanger(headers),
                        body != null ? body : "", Uri.parse(url).getPath()));
            } catch (Exception e) {
                Log.e(TAG, "request checksum exception", e);
            }
        }
        return headers;
    }

    private void putIfPresent(Map<String, String> headers, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            headers.put(key, value);
        }
    }

    /**
     * The random code the middleware must echo in X-MW-CHKSUM. It is made once and kept in the
     * prefs (which clearAll empties at sign-out), so answers to parallel requests all match it.
     */
    private String requestId(Context context) {
        String randomCode = GoldenGateSharedPrefs.INSTANCE.getRandomCode(context);
        if (TextUtils.isEmpty(randomCode)) {
            randomCode = UUID.randomUUID().toString();
            GoldenGateSharedPrefs.INSTANCE.storeRandomCode(context, randomCode);
        }
        return randomCode;
    }

    private String sessionToken(Context context) {
        return GoldenGateSharedPrefs.INSTANCE.getLoginToken(context);
    }

    /**
     * Appends key=value pairs (values URL-encoded, null as empty) to the URL's query.
     */
    private String query(String url, Object... keysAndValues) {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            builder.append(separator).append(keysAndValues[i]).append('=')
                    .append(Uri.encode(value != null ? String.valueOf(value) : ""));
            separator = '&';
        }
        return builder.toString();
    }

    /**
     * JSON object of key/value pairs; strings, booleans and nulls keep their JSON types.
     */
    private String json(Object... keysAndValues) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                jsonObject.put(String.valueOf(keysAndValues[i]),
                        keysAndValues[i + 1] != null ? keysAndValues[i + 1] : JSONObject.NULL);
            }
        } catch (JSONException e) {
            Log.e(TAG, "request body exception", e);
        }
        return jsonObject.toString();
    }
}
