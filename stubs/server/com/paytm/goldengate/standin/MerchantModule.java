/*
 * Part of the middleware stand-in (see StandInServer): small-merchant and BCA onboarding: categories, PIN codes, drop-downs, leads and their images.
 */
package com.paytm.goldengate.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class MerchantModule implements StandInServer.Module {

    /** A merchant lead the stand-in holds: what the create calls sent, and the documents uploaded for it. */
    public static class Lead {
        public final String leadId;
        public final String custId;
        public final String mobile;
        public final String entityType;
        public final String solutionType;
        public final String agentId;
        public final JsonObject details = new JsonObject();
        public final Map<String, byte[]> documents = new ConcurrentHashMap<>();
        public String substage = "Lead Created";
        /** The lead as the agent's home list holds it (MainModule.addLead). */
        JsonObject listed;

        Lead(String leadId, String custId, String mobile, String entityType, String solutionType, String agentId) {
            this.leadId = leadId;
            this.custId = custId;
            this.mobile = mobile;
            this.entityType = entityType;
            this.solutionType = solutionType;
            this.agentId = agentId;
        }
    }

    /** Solution type -> the AllLeadsModel member the home list shows its leads under. */
    private static final Map<String, String> LIST_TYPES = new LinkedHashMap<>();

    static {
        LIST_TYPES.put("p2p_merchant", "p2pLead");
        LIST_TYPES.put("p2p_100k", "p2p100KLead");
        LIST_TYPES.put("banking_merchant", "bankingLead");
        LIST_TYPES.put("business_correspondent", "bcaLead");
        LIST_TYPES.put("individual_reseller", "resellerIndividualLead");
    }

    /** The fields of an open lead the agent may fill or change. */
    private static final String[] EDITABLE = {"name", "businessOwnerName", "pan", "category", "subCategory",
            "educationalQualification", "bcaMerchantType", "tierType", "ownerDob", "nameOfBusiness", "solutionTypeLevel2", "solutionTypeLevel3"};

    private static final Pattern PAN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]");

    /** Categories per solution: category name -> sub-category names. Ids are the positions, "1", "2", ... */
    private final Map<String, Map<String, List<String>>> categories = new LinkedHashMap<>();
    /** PIN code -> {city, state}. */
    private final Map<String, String[]> pinCodes = new LinkedHashMap<>();
    /** PAN -> holder name, the register the PAN check looks in. */
    private final Map<String, String> panRegister = new ConcurrentHashMap<>();
    /** Merchant custId -> the name on the Aadhaar KYC done for that customer. */
    private final Map<String, String> aadhaarNames = new ConcurrentHashMap<>();
    private final Map<String, List<String>> dropDowns = new LinkedHashMap<>();
    /** Questions per solution type (merchant questions). */
    private final Map<String, JsonArray> questions = new LinkedHashMap<>();
    /** The agent's declaration (questionType "declaration"): every option is a statement to confirm. */
    private final JsonArray declarations = new JsonArray();
    /** Leads by custId + "|" + solutionType. */
    private final Map<String, Lead> leads = new ConcurrentHashMap<>();
    private final AtomicInteger nextLead = new AtomicInteger(7001);
    private StandInServer server;

    public MerchantModule() {
        Map<String, List<String>> small = new LinkedHashMap<>();
        small.put("Retail", Arrays.asList("Kirana", "Stationery", "Mobile Recharge"));
        small.put("Food", Arrays.asList("Restaurant", "Tea Stall", "Sweet Shop"));
        small.put("Transport", Arrays.asList("Auto", "Taxi"));
        // Keyed by the solution names the category calls send.
        for (String solution : Arrays.asList("P2P", "100K", "Reseller", "BCA")) {
            categories.put(solution, small);
        }
        pinCodes.put("110001", new String[]{"New Delhi", "Delhi"});
        pinCodes.put("400001", new String[]{"Mumbai", "Maharashtra"});
        pinCodes.put("560001", new String[]{"Bengaluru", "Karnataka"});
        panRegister.put("ABCPK1234F", "Ravi Kumar");
        panRegister.put("BCDPS2345G", "Sunita Sharma");
        panRegister.put("CDEPM3456H", "Mohan Lal");
        dropDowns.put("bcaType", Arrays.asList("Bank Mitra", "Customer Service Point"));
        dropDowns.put("bcaSubType", Arrays.asList("Rural", "Urban"));
        // Sub-types of each BCA type (the call names the type as solutionTypeLevel2).
        dropDowns.put("bcaSubType/Fixed", Arrays.asList("Rural", "Urban"));
        dropDowns.put("bcaSubType/Mobile", Arrays.asList("Door to Door", "Weekly Market"));
        dropDowns.put("resellerTier", Arrays.asList("Tier 1", "Tier 2", "Tier 3"));
        dropDowns.put("resellerSubType", Arrays.asList("Distributor", "Retailer"));
        dropDowns.put("individualResellerSubType", Arrays.asList("Freelancer", "Shop Owner"));
        dropDowns.put("bankingOutletTier", Arrays.asList("Gold", "Silver", "Bronze"));
        dropDowns.put("educationQualification", Arrays.asList("10th Pass", "12th Pass", "Graduate", "Post Graduate"));
        dropDowns.put("language", Arrays.asList("English", "Hindi", "Marathi", "Kannada"));
        dropDowns.put("taxi", Arrays.asList("Sedan", "Hatchback", "SUV"));
        dropDowns.put("auto", Arrays.asList("Three Wheeler", "E-Rickshaw"));
        JsonArray merchantQuestions = new JsonArray();
        merchantQuestions.add(question("q1", "Does the shop accept digital payments today?", "spinner", "acceptsDigital", "Yes", "No"));
        merchantQuestions.add(question("q2", "Is the shop open on Sundays?", "spinner", "openOnSunday", "Yes", "No"));
        declarations.add(question("d1", "I declare that", "checkbox", "agentDeclaration",
                "I met the merchant at the place of business", "I saw the original documents of the merchant"));
        for (String solution : Arrays.asList("p2p_merchant", "p2p_100k", "reseller_merchant", "reseller", "banking_merchant", "business_correspondent", "individual_reseller")) {
            questions.put(solution, merchantQuestions);
        }
    }

    /** Option ids are numbers (the app turns them into view ids). */
    private int nextOption = 1;

    private JsonObject question(String id, String text, String displayType, String alias, String... options) {
        JsonObject question = new JsonObject();
        question.addProperty("id", id);
        question.addProperty("text", text);
        question.addProperty("displayType", displayType);
        question.addProperty("mandatory", true);
        question.addProperty("questionAlias", alias);
        JsonArray list = new JsonArray();
        for (String option : options) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(nextOption++));
            o.addProperty("text", option);
            o.addProperty("optionAlias", option.toLowerCase());
            list.add(o);
        }
        question.add("options", list);
        return question;
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("POST", "v1/category", this::categoryList);
        server.route("POST", "v1/subcategory", this::subCategoryList);
        server.route("GET", "v1/pincode/", this::pinCode);
        server.route("GET", "v2/validation/pancard/", this::panCheck);
        for (String name : dropDowns.keySet()) {
            if (name.contains("/")) {
                continue;
            }
            server.route("GET", "v1/dropdown/" + name, call -> dropDown(call, name));
        }
        server.route("GET", "v1/merchant/lead", this::merchantLead);
        server.route("POST", "v1/merchant", this::createMerchant);
        server.route("GET", "v1/merchant/document/status", this::documentStatus);
        server.route("POST", "v3/merchant/document", this::uploadDocument);
        server.route("GET", "v1/questions", this::questionList);
        server.route("GET", "v1/merchant/aadhaar", this::aadhaar);
    }

    /** Records the Aadhaar KYC of a customer, done under that name. */
    public void addAadhaarKyc(String custId, String name) {
        aadhaarNames.put(custId, name);
    }

    /** The name on the customer's Aadhaar KYC, or null when none was done. */
    public String aadhaarKycName(String custId) {
        return aadhaarNames.get(custId);
    }

    /** Every lead the stand-in holds. */
    public List<Lead> leads() {
        return new ArrayList<>(leads.values());
    }

    /** The lead of a customer for a solution, or null. */
    public Lead lead(String custId, String solutionType) {
        return leads.get(custId + "|" + solutionType);
    }

    private static StandInServer.Reply error(int status, String message) {
        return StandInServer.Reply.json(status, StandInServer.message(message));
    }

    private StandInServer.Reply categoryList(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        return StandInServer.categoryList(categories.get(call.field("solutionName")));
    }

    private StandInServer.Reply subCategoryList(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        return StandInServer.subCategoryList(categories.get(call.field("solutionName")), call.field("categoryId"));
    }

    private StandInServer.Reply pinCode(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        String[] place = pinCodes.get(call.rest("v1/pincode/"));
        JsonObject body = new JsonObject();
        if (place == null) {
            body.addProperty("errorCode", "404");
            body.addProperty("message", "No city is known for this PIN code");
            return StandInServer.Reply.json(404, body);
        }
        body.addProperty("errorCode", "200");
        body.addProperty("city", place[0]);
        body.addProperty("state", place[1]);
        return StandInServer.Reply.ok(body);
    }

    /** A PAN passes when its format is right, it is in the register and the name given is its holder's. */
    private StandInServer.Reply panCheck(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        String pan = call.rest("v2/validation/pancard/").toUpperCase();
        JsonObject body = new JsonObject();
        if (!PAN.matcher(pan).matches()) {
            body.addProperty("statusCode", "400");
            body.addProperty("message", "Invalid PAN format");
            return StandInServer.Reply.json(400, body);
        }
        String holder = panRegister.get(pan);
        if (holder == null) {
            body.addProperty("statusCode", "404");
            body.addProperty("message", "PAN " + pan + " is not registered");
            return StandInServer.Reply.json(400, body);
        }
        if (!holder.equalsIgnoreCase(call.param("name").trim())) {
            body.addProperty("statusCode", "400");
            body.addProperty("message", "The name does not match the PAN holder");
            return StandInServer.Reply.json(400, body);
        }
        body.addProperty("statusCode", "200");
        body.addProperty("message", "PAN verified");
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply dropDown(StandInServer.Call call, String name) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonArray values = new JsonArray();
        List<String> list = dropDowns.get(name + "/" + call.param("solutionTypeLevel2"));
        for (String value : list != null ? list : dropDowns.get(name)) {
            values.add(value);
        }
        JsonObject body = new JsonObject();
        body.add("dataValues", values);
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply merchantLead(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = lead(call.param("merchantId"), call.param("solutionType"));
        JsonObject body = new JsonObject();
        JsonObject details = new JsonObject();
        // The form is open to the agent: the fields it may fill are named in editableFields (the
        // basic-details screens enable only those), for a merchant with no lead yet as well.
        JsonObject editable = new JsonObject();
        for (String field : EDITABLE) {
            editable.addProperty(field, true);
        }
        details.add("editableFields", editable);
        details.addProperty("merchantOpenForm", true);
        // No penny drop yet: an empty record (a lead that went through one holds its own, sent with it).
        details.add("pennyDropDetails", new JsonObject());
        if (lead == null) {
            details.addProperty("merchantCustId", call.param("merchantId"));
            details.addProperty("substage", "New");
            body.addProperty("errorCode", "200");
            body.add("merchantDetails", details);
            return StandInServer.Reply.ok(body);
        }
        synchronized (lead) {
            for (Map.Entry<String, JsonElement> e : lead.details.entrySet()) {
                details.add(e.getKey(), e.getValue());
            }
        }
        details.addProperty("id", lead.leadId);
        details.addProperty("merchantCustId", lead.custId);
        details.addProperty("mobileNumberOfCustomer", lead.mobile);
        details.addProperty("entityType", lead.entityType);
        details.addProperty("substage", lead.substage);
        body.addProperty("errorCode", "200");
        body.add("merchantDetails", details);
        return StandInServer.Reply.ok(body);
    }

    /** Creates the lead of the customer for the solution, or adds to it: every key sent is kept. */
    private StandInServer.Reply createMerchant(StandInServer.Call call) {
        LoginModule.Agent agent = server.module(LoginModule.class).agentFor(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        String custId = call.param("merchantId");
        String solution = call.param("solutionType");
        if (custId.isEmpty() || solution.isEmpty()) {
            return error(400, "merchantId and solutionType are required");
        }
        boolean created = lead(custId, solution) == null;
        Lead lead = save(agent.id, custId, call.param("entityType"), solution, call.json());
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", created ? "201" : "204");
        body.addProperty("statusCode", created ? 201 : 204);
        body.addProperty("leadId", lead.leadId);
        body.addProperty("message", created ? "Lead created" : "Lead updated");
        return StandInServer.Reply.ok(body);
    }

    /**
     * Creates the lead of a customer for a solution, or adds to it (every key sent is kept), and
     * lists it on the agent's home list (MainModule) under the AllLeadsModel member of its solution.
     */
    public Lead save(String agentId, String custId, String entityType, String solution, JsonObject sent) {
        Lead lead = leads.computeIfAbsent(custId + "|" + solution, key -> new Lead(String.valueOf(nextLead.getAndIncrement()),
                custId, StandInServer.text(sent, "mobileNumberOfCustomer"), entityType, solution, agentId));
        synchronized (lead) {
            for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                lead.details.add(e.getKey(), e.getValue());
            }
            if (lead.listed == null) {
                lead.listed = new JsonObject();
                lead.listed.addProperty("id", lead.leadId);
                server.module(MainModule.class).addLead(agentId, LIST_TYPES.getOrDefault(solution, "p2pLead"), lead.listed);
            }
            JsonObject listed = lead.listed;
            listed.addProperty("solutionType", solution);
            listed.addProperty("entityType", lead.entityType);
            listed.addProperty("merchantCustId", lead.custId);
            listed.addProperty("mobileNumberOfCustomer", lead.mobile);
            listed.addProperty("substage", lead.substage);
            listed.addProperty("merchantOpenForm", true);
            for (String key : new String[]{"nameOfShop", "nameOfCustomer", "category", "subCategory"}) {
                if (lead.details.has(key)) {
                    listed.add(key, lead.details.get(key));
                }
            }
        }
        return lead;
    }

    private StandInServer.Reply documentStatus(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = lead(call.param("merchantId"), call.param("solutionType"));
        JsonObject status = new JsonObject();
        for (String name : call.param("fileNames").split(",")) {
            if (!name.trim().isEmpty()) {
                status.addProperty(name.trim(), String.valueOf(lead != null && lead.documents.containsKey(name.trim())));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", "200");
        body.add("documentToStatus", status);
        return StandInServer.Reply.ok(body);
    }

    /** An image of a lead (SyncService): the file is the body, the lead and document name are in the query. */
    private StandInServer.Reply uploadDocument(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        String custId = call.param("merchantCustId");
        Lead lead = lead(custId, call.param("solutionType"));
        if (lead == null) {
            return StandInServer.Reply.ok(StandInServer.documentAnswer("404", "No lead for merchant " + custId));
        }
        return server.storeDocument(call, lead.documents, "lead " + lead.leadId);
    }

    private StandInServer.Reply questionList(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonArray list = "declaration".equals(call.param("questionType")) ? declarations : questions.get(call.param("solutionType"));
        JsonObject body = new JsonObject();
        body.addProperty("solutionType", call.param("solutionType"));
        body.addProperty("entityType", call.param("entityType"));
        body.add("questionList", list == null ? new JsonArray() : list);
        return StandInServer.Reply.ok(body);
    }

    /** The name on the merchant's Aadhaar KYC; without one, the name the merchant's lead holds. */
    private StandInServer.Reply aadhaar(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        String custId = call.param("merchantId");
        JsonObject body = new JsonObject();
        String kycName = aadhaarNames.get(custId);
        if (kycName != null) {
            body.addProperty("name", kycName);
            body.addProperty("isKycDone", "true");
            return StandInServer.Reply.ok(body);
        }
        for (Lead lead : leads.values()) {
            if (lead.custId.equals(custId)) {
                body.addProperty("name", StandInServer.text(lead.details, "nameOfCustomer"));
                body.addProperty("isKycDone", "false");
                return StandInServer.Reply.ok(body);
            }
        }
        body.addProperty("message", "No Aadhaar KYC is held for this merchant");
        return StandInServer.Reply.ok(body);
    }
}
