/*
 * Part of the middleware stand-in (see StandInServer): businesses (companies) of a customer: profile, PAN, solutions and their leads.
 */
package com.paytm.goldengate.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class BusinessModule implements StandInServer.Module {

    /** A solution a business applied for: its lead and where the lead stands. */
    public static class Solution {
        public final String leadId;
        public final String solutionType;
        public String state = "Active";
        public String stage = "Lead created";
        public boolean showTnc;
        public boolean applicantAuthSignatory = true;
        /** What the application sent (business details, addresses) and the images synced for it. */
        public final JsonObject details = new JsonObject();
        public final Map<String, byte[]> documents = new java.util.concurrent.ConcurrentHashMap<>();

        Solution(String leadId, String solutionType) {
            this.leadId = leadId;
            this.solutionType = solutionType;
        }
    }

    /** A person involved in a business, whom its KYC lists: the applicant, directors, partners. */
    public static class Party {
        public final String mobile;
        public final String name;
        public final List<String> roles;

        public Party(String mobile, String name, String... roles) {
            this.mobile = mobile;
            this.name = name;
            this.roles = Arrays.asList(roles);
        }
    }

    /** A business (company) profile of a customer. */
    public static class Business {
        public final String kybBusinessId;
        public final String leadId;
        public final String uuid = UUID.randomUUID().toString();
        public final String custId;
        public final String applicantMobile;
        public final String pan;
        public final String entityType;
        public String businessName;
        public String nameAsPerPan;
        public String stage = "Lead created";
        /** Business details the agent completes on the profile (shop name, category). */
        public String displayName;
        public String category;
        public String subCategory;
        public final List<Solution> solutions = new ArrayList<>();
        /** The people involved in the business; the applicant first, as its authorised signatory. */
        public final List<Party> parties = new java.util.concurrent.CopyOnWriteArrayList<>();

        Business(String kybBusinessId, String leadId, String custId, String applicantMobile, String pan, String entityType) {
            this.kybBusinessId = kybBusinessId;
            this.leadId = leadId;
            this.custId = custId;
            this.applicantMobile = applicantMobile;
            this.pan = pan;
            this.entityType = entityType;
        }

        public Solution solution(String solutionType) {
            for (Solution solution : solutions) {
                if (solution.solutionType.equals(solutionType)) {
                    return solution;
                }
            }
            return null;
        }
    }

    /** Names the PAN register holds for a PAN. */
    private static class PanRecord {
        final String individualName;
        final String businessName;

        PanRecord(String individualName, String businessName) {
            this.individualName = individualName;
            this.businessName = businessName;
        }
    }

    private static class Otp {
        final String mobile;
        final String code;

        Otp(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }
    }

    /** The solutions a business can apply for, in the order the server lists them. */
    public static final List<String> SOLUTIONS = Arrays.asList("current_account", "salary_account", "reseller",
            "qr_merchant", "map_edc", "qr_sticker_mapping", "mall_merchant", "pos", "deals_merchant", "food_delivery",
            "grocery_delivery", "pharmacy_delivery");

    /** The lead list (member of the app's AllLeadsModel) each solution's leads are listed under. */
    private static final Map<String, String> LEAD_TYPES = new LinkedHashMap<>();

    static {
        LEAD_TYPES.put("current_account", "caLead");
        LEAD_TYPES.put("salary_account", "saLead");
        LEAD_TYPES.put("reseller", "resellerCompanyLead");
        LEAD_TYPES.put("qr_merchant", "qrMerchantLead");
        LEAD_TYPES.put("map_edc", "mapEdc");
        LEAD_TYPES.put("mall_merchant", "mallMerchant");
        LEAD_TYPES.put("pos", "pos");
        LEAD_TYPES.put("deals_merchant", "dealsMerchant");
        LEAD_TYPES.put("food_delivery", "foodDelivery");
        LEAD_TYPES.put("grocery_delivery", "groceryDelivery");
        LEAD_TYPES.put("pharmacy_delivery", "pharmacyDelivery");
    }

    /** Business categories of companies and their subcategories. */
    private static final Map<String, List<String>> CATEGORIES = new LinkedHashMap<>();

    static {
        CATEGORIES.put("Manufacturing", Arrays.asList("Textiles", "Electronics", "Food Processing"));
        CATEGORIES.put("Trading", Arrays.asList("Wholesale", "Distribution"));
        CATEGORIES.put("Services", Arrays.asList("IT Services", "Consulting", "Logistics"));
    }

    private static final String PAN_PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]";

    private final Map<String, String> customers = new LinkedHashMap<>();
    private final Map<String, Business> businesses = new LinkedHashMap<>();
    private final Map<String, PanRecord> panRegister = new LinkedHashMap<>();
    private final Map<String, Otp> otps = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(5000);
    private StandInServer server;

    public BusinessModule() {
        registerPan("AAACB1234C", "Ravi Kumar", "Bright Traders Private Limited");
        registerPan("AAAFS5678K", "Meena Shah", "Shah And Sons");
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.share("POST", "v1/otp/send", call -> isCompanyOtp(call.field("userType"), call.field("solutionType"), call.field("entityType")), call -> sendOtp(call, false));
        server.share("POST", "v1/otp/validate", call -> "company".equals(call.field("userType")), this::validateCompanyOtp);
        server.share("POST", "v1/otp/validate/ca", call -> isCompanyOtp(call.field("userType"), call.field("solutionType"), call.field("entityType")), this::validateSolutionOtp);
        server.share("POST", "v1/otp/validate/sa", call -> "salary_account".equals(call.field("solutionType")), this::validateSolutionOtp);
        server.share("GET", "v1/tnc", call -> isCompanyOtp(call.param("userType"), call.param("solutionType"), call.param("entityType")), this::terms);
        server.share("GET", "v2/validation/pancard/", call -> "company_onboard".equals(call.param("userType")), this::verifyPan);
        server.share("GET", "v1/merchant/lead", call -> "company_onboard".equals(call.param("solutionType")), this::companyLead);
        server.share("POST", "v1/category", call -> "company_onboard".equals(call.field("solutionName")), this::categories);
        server.share("POST", "v1/subcategory", call -> "company_onboard".equals(call.field("solutionName")), this::subCategories);
        server.share("POST", "v1/merchant", call -> "company_onboard".equals(call.param("solutionType")), this::applyForCurrentAccount);
        server.share("POST", "v3/merchant/document", call -> "company_onboard".equals(call.param("solutionType")), this::uploadDocument);
        server.route("GET", "v2/validation/pancardName/", this::panName);
        server.route("GET", "v1/business/all", this::allBusinesses);
        server.route("GET", "v1/business/profile", this::profile);
        server.route("GET", "v1/kyc/involvedParties", this::involvedParties);
    }

    // ---- state other modules may use (QR merchant, retail, EDC) ----

    /** Adds a PAN to the register the PAN checks read. */
    public synchronized void registerPan(String pan, String individualName, String businessName) {
        panRegister.put(pan, new PanRecord(individualName, businessName));
    }

    /** The customer id of a mobile number, made on first use as the server does on a first OTP. */
    public synchronized String custIdFor(String mobile) {
        return customers.computeIfAbsent(mobile, m -> String.valueOf(ids.incrementAndGet() + 1000000));
    }

    /** The mobile number of a customer id custIdFor made, or null. */
    private synchronized String mobileOf(String custId) {
        for (Map.Entry<String, String> customer : customers.entrySet()) {
            if (customer.getValue().equals(custId)) {
                return customer.getKey();
            }
        }
        return null;
    }

    /** The businesses of a customer, oldest first. */
    public synchronized List<Business> businessesOf(String custId) {
        List<Business> out = new ArrayList<>();
        for (Business business : businesses.values()) {
            if (business.custId.equals(custId)) {
                out.add(business);
            }
        }
        return out;
    }

    /** The business with this KYB id, or whose profile lead this is, or that holds a solution lead with this id. */
    public synchronized Business business(String kybOrLeadId) {
        if (kybOrLeadId == null || kybOrLeadId.isEmpty()) {
            return null;
        }
        for (Business business : businesses.values()) {
            if (kybOrLeadId.equals(business.kybBusinessId) || kybOrLeadId.equals(business.leadId)
                    || leadOf(business, kybOrLeadId) != null) {
                return business;
            }
        }
        return null;
    }

    /** The solution lead with this id, or null. */
    public synchronized Solution lead(String leadId) {
        Business business = business(leadId);
        return business == null ? null : leadOf(business, leadId);
    }

    /** Creates a business profile for a customer (what a verified PAN does). */
    public synchronized Business createBusiness(String custId, String applicantMobile, String pan, String entityType, String name) {
        Business business = new Business("KYB" + ids.incrementAndGet(), "L" + ids.incrementAndGet(), custId, applicantMobile, pan, entityType);
        business.businessName = name;
        business.nameAsPerPan = name;
        business.parties.add(new Party(applicantMobile, name, "AUTHORIZED_SIGNATORY"));
        businesses.put(business.kybBusinessId, business);
        server.log("business " + business.kybBusinessId + " created for customer " + custId + " (" + pan + ")");
        return business;
    }

    /** Applies the business for a solution: a new lead, or the one it already has. */
    public synchronized Solution applyFor(Business business, String solutionType) {
        Solution solution = business.solution(solutionType);
        if (solution == null) {
            solution = new Solution("L" + ids.incrementAndGet(), solutionType);
            business.solutions.add(solution);
            server.log(solutionType + " lead " + solution.leadId + " created for business " + business.kybBusinessId);
        }
        return solution;
    }

    /**
     * Applies the business for a solution as applyFor(business, solutionType) does; a new lead is
     * also recorded in the agent's lead list (MainModule), under the lead type of the solution.
     */
    public Solution applyFor(String agentId, Business business, String solutionType) {
        Solution solution;
        boolean created;
        synchronized (this) {
            created = business.solution(solutionType) == null;
            solution = applyFor(business, solutionType);
        }
        if (created && agentId != null) {
            JsonObject lead = new JsonObject();
            lead.addProperty("id", solution.leadId);
            lead.addProperty("nameOfShop", business.businessName);
            lead.addProperty("nameOfCustomer", business.nameAsPerPan);
            lead.addProperty("mobileNumberOfCustomer", business.applicantMobile);
            lead.addProperty("merchantCustId", business.custId);
            lead.addProperty("kybBusinessId", business.kybBusinessId);
            lead.addProperty("businessLeadId", business.leadId);
            lead.addProperty("entityType", business.entityType);
            lead.addProperty("solutionType", solutionType);
            lead.addProperty("stage", solution.stage);
            server.module(MainModule.class).addLead(agentId, LEAD_TYPES.getOrDefault(solutionType, "companyLead"), lead);
        }
        return solution;
    }

    /** Sends an OTP to a mobile number and gives the state that names it. */
    public synchronized String sendOtp(String mobile) {
        String state = UUID.randomUUID().toString();
        otps.put(state, new Otp(mobile, server.module(LoginModule.class).newOtp(mobile)));
        return state;
    }

    /** True when the OTP is the one sent under this state to this mobile; a right OTP is used up. */
    public synchronized boolean checkOtp(String state, String mobile, String otp) {
        Otp sent = otps.get(state);
        if (sent == null || !sent.mobile.equals(mobile) || !sent.code.equals(otp)) {
            return false;
        }
        otps.remove(state);
        return true;
    }

    // ---- routes ----

    private static boolean isCompanyOtp(String userType, String solutionType, String entityType) {
        return userType.startsWith("company")
                || (Arrays.asList("current_account", "salary_account", "reseller").contains(solutionType)
                && !entityType.isEmpty() && !"INDIVIDUAL".equals(entityType) && !"KYC".equals(entityType));
    }

    /** The applicant's OTP; with withCustId (EDC) the answer names the customer of the mobile too. */
    StandInServer.Reply sendOtp(StandInServer.Call call, boolean withCustId) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        String mobile = call.field("mobile");
        if (!mobile.matches("[5-9][0-9]{9}")) {
            return StandInServer.Reply.ok(StandInServer.failure("Please enter a valid mobile number"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("responseCode", "01");
        answer.addProperty("state", sendOtp(mobile));
        if (withCustId) {
            answer.addProperty("custId", custIdFor(mobile));
        }
        answer.addProperty("skipOtp", false);
        answer.addProperty("agentKycStatus", true);
        return StandInServer.Reply.ok(answer);
    }

    private StandInServer.Reply validateCompanyOtp(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        if (!checkOtp(call.field("state"), call.field("mobile"), call.field("otp"))) {
            return StandInServer.Reply.ok(StandInServer.failure("The OTP is not valid. Please try again."));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("custId", custIdFor(call.field("mobile")));
        answer.addProperty("kycDone", true);
        answer.addProperty("agentKycStatus", true);
        return StandInServer.Reply.ok(answer);
    }

    /** Current account, salary account and reseller: the OTP checked, the solution's lead made. */
    private StandInServer.Reply validateSolutionOtp(StandInServer.Call call) {
        LoginModule.Agent agent = server.module(LoginModule.class).agentFor(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        String mobile = call.field("mobile");
        if (!checkOtp(call.field("state"), mobile, call.field("otp"))) {
            return StandInServer.Reply.ok(StandInServer.failure("The OTP is not valid. Please try again."));
        }
        Business business = business(call.field("kybLeadId"));
        if (business == null) {
            business = business(call.field("leadId"));
        }
        if (business == null) {
            return StandInServer.Reply.ok(StandInServer.failure("No business profile found for this application"));
        }
        String solutionType = call.field("solutionType");
        Solution solution = applyFor(agent.id, business, solutionType);
        JsonObject answer = new JsonObject();
        answer.addProperty("custId", business.custId);
        answer.addProperty("leadId", solution.leadId);
        answer.addProperty("message", "Your " + solutionType.replace('_', ' ') + " application " + solution.leadId + " is submitted");
        answer.addProperty("moveBack", true);
        answer.addProperty("agentKycStatus", true);
        return StandInServer.Reply.ok(answer);
    }

    /** The terms page of the call's solution type; the retail solutions' terms are served by it too. */
    StandInServer.Reply terms(StandInServer.Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", "200");
        answer.addProperty("success", true);
        answer.addProperty("url", server.baseUrl() + "tnc/" + call.param("solutionType") + ".html");
        return StandInServer.Reply.ok(answer);
    }

    private StandInServer.Reply panName(StandInServer.Call call) {
        String pan = call.rest("v2/validation/pancardName/");
        PanRecord record;
        synchronized (this) {
            record = panRegister.get(pan);
        }
        if (!pan.matches(PAN_PATTERN) || record == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("statusCode", "400");
            answer.addProperty("displayMessage", "PAN " + pan + " could not be verified");
            return StandInServer.Reply.json(400, answer);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", "200");
        answer.addProperty("individualName", record.individualName);
        answer.addProperty("businessName", record.businessName);
        answer.addProperty("nameAsPerBusinessPan", record.businessName);
        return StandInServer.Reply.ok(answer);
    }

    /** The PAN checked against the register and the confirmed name; the business profile created. */
    private StandInServer.Reply verifyPan(StandInServer.Call call) {
        LoginModule.Agent agent = server.module(LoginModule.class).agentFor(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        String pan = call.rest("v2/validation/pancard/");
        String name = call.param("name").trim();
        String custId = call.param("merchantId");
        PanRecord record;
        synchronized (this) {
            record = panRegister.get(pan);
        }
        JsonObject answer = new JsonObject();
        if (record == null || !(name.equalsIgnoreCase(record.businessName) || name.equalsIgnoreCase(record.individualName))) {
            answer.addProperty("statusCode", "400");
            answer.addProperty("displayMessage", "The name does not match the PAN");
            return StandInServer.Reply.json(400, answer);
        }
        synchronized (this) {
            for (Business business : businesses.values()) {
                if (business.pan.equals(pan)) {
                    answer.addProperty("statusCode", "409");
                    answer.addProperty("displayMessage", "A business with this PAN already exists");
                    return StandInServer.Reply.ok(answer);
                }
            }
        }
        Business business = createBusiness(custId, call.param("mobile"), pan, call.param("entityType"), name);
        JsonObject lead = new JsonObject();
        lead.addProperty("id", business.leadId);
        lead.addProperty("nameOfShop", name);
        lead.addProperty("nameOfCustomer", name);
        lead.addProperty("mobileNumberOfCustomer", business.applicantMobile);
        lead.addProperty("merchantCustId", custId);
        lead.addProperty("kybBusinessId", business.kybBusinessId);
        lead.addProperty("businessLeadId", business.leadId);
        lead.addProperty("entityType", business.entityType);
        lead.addProperty("stage", business.stage);
        server.module(MainModule.class).addLead(agent.id, "companyLead", lead);
        answer.addProperty("statusCode", "204");
        answer.addProperty("leadId", business.leadId);
        answer.addProperty("nameAsPerBusinessPan", name);
        return StandInServer.Reply.ok(answer);
    }

    /**
     * The customer's businesses. A PAN the customer's record (CustomerModule) holds is the one a
     * proprietorship is applied for under, so it comes filled in and cannot be changed; without one
     * the agent types it.
     */
    private StandInServer.Reply allBusinesses(StandInServer.Call call) {
        LoginModule.Agent agent = server.module(LoginModule.class).agentFor(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        JsonArray list = new JsonArray();
        for (Business business : businessesOf(call.param("custId"))) {
            list.add(sro(business));
        }
        String mobile = mobileOf(call.param("custId"));
        CustomerModule.Customer customer = mobile == null ? null : server.module(CustomerModule.class).customer(mobile);
        String pan = customer == null ? null : customer.pan;
        JsonObject answer = new JsonObject();
        answer.add("businesses", list);
        if (pan != null) {
            answer.addProperty("pan", pan);
        }
        answer.addProperty("panEditable", pan == null);
        return StandInServer.Reply.ok(server.module(LoginModule.class).checks(agent, answer));
    }

    private StandInServer.Reply profile(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Business business = business(call.param("kybLeadId"));
        if (business == null) {
            business = business(call.param("leadId"));
        }
        if (business == null) {
            JsonObject answer = StandInServer.failure("No business profile found");
            answer.addProperty("errorCode", "404");
            return StandInServer.Reply.json(404, answer);
        }
        JsonObject solutions = new JsonObject();
        JsonArray applyFor = new JsonArray();
        synchronized (this) {
            for (String type : SOLUTIONS) {
                Solution solution = business.solution(type);
                if (solution == null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("solutionType", type);
                    item.addProperty("openable", true);
                    item.addProperty("applicantAuthSignatory", true);
                    item.addProperty("custId", business.custId);
                    applyFor.add(item);
                } else {
                    JsonObject item = new JsonObject();
                    item.addProperty("solutionType", type);
                    item.addProperty("leadId", solution.leadId);
                    item.addProperty("stage", solution.stage);
                    item.addProperty("openable", true);
                    item.addProperty("showTnc", solution.showTnc);
                    item.addProperty("applicantAuthSignatory", solution.applicantAuthSignatory);
                    item.addProperty("custId", business.custId);
                    if (!solutions.has(solution.state)) {
                        solutions.add(solution.state, new JsonArray());
                    }
                    solutions.getAsJsonArray(solution.state).add(item);
                }
            }
        }
        solutions.add("SolutionsApplyFor", applyFor);
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "200");
        answer.add("businessSRO", sro(business));
        answer.add("solutions", solutions);
        answer.addProperty("agentKycStatus", true);
        return StandInServer.Reply.ok(answer);
    }

    /** The business's own details, as the business details screen of the profile edits them. */
    private StandInServer.Reply companyLead(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Business business = business(call.param("kybLeadId"));
        if (business == null) {
            business = business(call.param("leadId"));
        }
        JsonObject answer = new JsonObject();
        if (business == null || !business.custId.equals(call.param("merchantId"))) {
            answer.addProperty("errorCode", "404");
            answer.addProperty("message", "No business profile found for this customer");
            return StandInServer.Reply.ok(answer);
        }
        JsonObject details = new JsonObject();
        synchronized (this) {
            details.addProperty("id", business.leadId);
            details.addProperty("merchantCustId", business.custId);
            details.addProperty("mobileNumberOfCustomer", business.applicantMobile);
            details.addProperty("entityType", business.entityType);
            details.addProperty("nameOfBusiness", business.businessName);
            details.addProperty("nameOfShop", business.displayName);
            details.addProperty("panNumber", business.pan);
            details.addProperty("category", business.category);
            details.addProperty("subCategory", business.subCategory);
            details.addProperty("kybBusinessId", business.kybBusinessId);
        }
        // The business details the agent may complete on the profile.
        JsonObject editable = new JsonObject();
        for (String field : new String[]{"displayName", "category", "subCategory"}) {
            editable.addProperty(field, true);
        }
        details.add("editableFields", editable);
        details.addProperty("merchantOpenForm", true);
        details.addProperty("merchantCallApi", true);
        answer.addProperty("errorCode", "200");
        answer.add("merchantDetails", details);
        return StandInServer.Reply.ok(answer);
    }

    /**
     * The business details, addresses and images list the profile's details screen sends: kept on
     * the business, and the business's current account applied for (its lead made, or added to).
     */
    private StandInServer.Reply applyForCurrentAccount(StandInServer.Call call) {
        LoginModule.Agent agent = server.module(LoginModule.class).agentFor(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        JsonObject sent = call.json();
        Business business = business(sent.has("lead_id") ? sent.get("lead_id").getAsString() : "");
        List<Business> ofCustomer = businessesOf(call.param("merchantId"));
        if (business == null && ofCustomer.size() == 1) {
            business = ofCustomer.get(0);
        }
        JsonObject answer = new JsonObject();
        if (business == null || !business.custId.equals(call.param("merchantId"))) {
            answer.addProperty("errorCode", "404");
            answer.addProperty("message", "No business profile found for this customer");
            return StandInServer.Reply.ok(answer);
        }
        boolean created = business.solution("current_account") == null;
        Solution solution = applyFor(agent.id, business, "current_account");
        synchronized (this) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : sent.entrySet()) {
                solution.details.add(e.getKey(), e.getValue());
            }
            business.displayName = text(sent, "nameOfShop", business.displayName);
            business.category = text(sent, "category", business.category);
            business.subCategory = text(sent, "subCategory", business.subCategory);
        }
        answer.addProperty("errorCode", created ? "201" : "204");
        answer.addProperty("leadId", solution.leadId);
        answer.addProperty("message", "Current account lead " + solution.leadId + (created ? " created" : " updated"));
        return StandInServer.Reply.ok(answer);
    }

    /** An image of the current account application (SyncService): the file is the body. */
    private StandInServer.Reply uploadDocument(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Solution solution = null;
        for (Business business : businessesOf(call.param("merchantCustId"))) {
            solution = solution != null ? solution : business.solution("current_account");
        }
        if (solution == null) {
            return StandInServer.Reply.ok(StandInServer.documentAnswer("404", "No current account application for this customer"));
        }
        return server.storeDocument(call, solution.documents, "lead " + solution.leadId);
    }

    private static String text(JsonObject object, String key, String otherwise) {
        return object.has(key) && !object.get(key).isJsonNull() && !object.get(key).getAsString().isEmpty()
                ? object.get(key).getAsString() : otherwise;
    }

    private StandInServer.Reply categories(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        return StandInServer.categoryList(CATEGORIES);
    }

    private StandInServer.Reply subCategories(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        return StandInServer.subCategoryList(CATEGORIES, call.field("categoryId"));
    }

    private StandInServer.Reply involvedParties(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonArray parties = new JsonArray();
        for (Business business : businessesOf(call.param("custId"))) {
            if (!call.param("entityType").isEmpty() && !call.param("entityType").equals(business.entityType)) {
                continue;
            }
            for (Party person : business.parties) {
                // A party's KYC is the one the customer on that mobile has (CustomerModule).
                CustomerModule.Customer customer = server.module(CustomerModule.class).customer(person.mobile);
                boolean kyced = customer != null && "Success".equalsIgnoreCase(customer.kycStage);
                JsonObject party = new JsonObject();
                party.addProperty("mobile", person.mobile);
                party.addProperty("name", person.name);
                party.addProperty("kycName", kyced ? customer.name : "");
                party.addProperty("level", 1);
                party.addProperty("isKyced", kyced);
                JsonArray roles = new JsonArray();
                person.roles.forEach(roles::add);
                party.add("roleList", roles);
                parties.add(party);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", "200");
        answer.add("involvePartyDetails", parties);
        return StandInServer.Reply.ok(answer);
    }

    // ---- helpers ----

    private static Solution leadOf(Business business, String leadId) {
        for (Solution solution : business.solutions) {
            if (solution.leadId.equals(leadId)) {
                return solution;
            }
        }
        return null;
    }

    private JsonObject sro(Business business) {
        JsonObject sro = new JsonObject();
        sro.addProperty("businessName", business.businessName);
        sro.addProperty("nameAsPerPan", business.nameAsPerPan);
        sro.addProperty("entityType", business.entityType);
        sro.addProperty("kybBusinessId", business.kybBusinessId);
        sro.addProperty("leadId", business.leadId);
        sro.addProperty("pan", business.pan);
        sro.addProperty("stage", business.stage);
        sro.addProperty("custId", business.custId);
        sro.addProperty("uuid", business.uuid);
        sro.addProperty("openable", true);
        return sro;
    }
}
