/*
 * Part of the middleware stand-in (see StandInServer): the business QR merchant: terms, e-mail OTP, addresses, GST, bank account, documents.
 *
 * The businesses, their applicants' OTPs and the solution leads are BusinessModule's; this part
 * holds the QR merchant leads built up from each step, the IFSC directory with its bank, state,
 * city and branch lists, the bank accounts with the name each is held in (which the penny drop
 * compares with the name given), the GST-exempted categories, and the e-mail OTPs it sent.
 *
 * Paths that other parts of the API share (OTP, terms, merchant lead, category, document status,
 * merchant create, documents, aadhaar, pin code) are answered here only for a QR merchant call;
 * every other call is passed on to the other parts that serve the path.
 */
package com.paytm.goldengate.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each handler first checks the agent through LoginModule and answers with its expired reply when
 * none is found, except the category, subcategory and pin code lookups. A right mobile OTP has
 * BusinessModule apply the business for this solution, and the lead is opened under the returned
 * lead id; merchantLead, createMerchant, documentStatus and document all look leads up by that id,
 * so the lead must exist before they can succeed. A penny drop that reaches a known account is
 * kept per merchant and copied onto its lead. createMerchant merges the form into the lead but
 * keeps the penny drop held there, then marks the lead submitted. After that, merchantLead lists
 * no editable fields and a second create gets error code 409.
 */
public class QrMerchantModule implements StandInServer.Module {

    public static final String SOLUTION = "qr_merchant";

    /** A business that applied for a QR merchant: its customer id, applicant mobile and KYC name. */
    public static class Merchant {
        public final String custId;
        public final String mobile;
        public final String businessName;
        public final String entityType;
        public final String kycName;

        public Merchant(String custId, String mobile, String businessName, String entityType, String kycName) {
            this.custId = custId;
            this.mobile = mobile;
            this.businessName = businessName;
            this.entityType = entityType;
            this.kycName = kycName;
        }
    }

    /** One branch of the IFSC directory. */
    public static class Branch {
        public final String ifsc;
        public final String bank;
        public final String state;
        public final String city;
        public final String branch;

        Branch(String ifsc, String bank, String state, String city, String branch) {
            this.ifsc = ifsc;
            this.bank = bank;
            this.state = state;
            this.city = city;
            this.branch = branch;
        }
    }

    /** A QR merchant lead: the fields each step sent, the penny drop result and the documents. */
    public static class Lead {
        public final String leadId;
        public final Merchant merchant;
        public final JsonObject details = new JsonObject();
        public final Map<String, byte[]> documents = new ConcurrentHashMap<>();
        public volatile boolean submitted;

        Lead(String leadId, Merchant merchant) {
            this.leadId = leadId;
            this.merchant = merchant;
        }
    }

    private static final class Otp {
        final String to;
        final String otp;

        Otp(String to, String otp) {
            this.to = to;
            this.otp = otp;
        }
    }

    private final Map<String, Merchant> merchantsByCustId = new ConcurrentHashMap<>();
    private final Map<String, Lead> leads = new ConcurrentHashMap<>();
    private final Map<String, Branch> branches = new LinkedHashMap<>();
    /** IFSC + "/" + account number -> name the account is held in. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, Otp> emailOtps = new ConcurrentHashMap<>();
    /** The last penny drop made for each merchant (custId) that reached its account. */
    private final Map<String, JsonObject> pennyDrops = new ConcurrentHashMap<>();
    private final Map<String, String[]> categories = new LinkedHashMap<>();
    private final List<String[]> exemptedCategories = new ArrayList<>();
    private final Map<String, String[]> pinCodes = new ConcurrentHashMap<>();
    private StandInServer server;

    public QrMerchantModule() {
        addBranch("HDFC0000053", "HDFC Bank", "Karnataka", "Bengaluru", "MG Road");
        addBranch("HDFC0000239", "HDFC Bank", "Maharashtra", "Mumbai", "Andheri West");
        addBranch("HDFC0000001", "HDFC Bank", "Maharashtra", "Mumbai", "Fort");
        addBranch("SBIN0000691", "State Bank of India", "Delhi", "New Delhi", "Connaught Place");
        addBranch("SBIN0040277", "State Bank of India", "Karnataka", "Bengaluru", "Koramangala");
        addBranch("ICIC0000039", "ICICI Bank", "Maharashtra", "Pune", "Shivaji Nagar");

        addAccount("HDFC0000053", "50100234567890", "Bright Traders Pvt. Ltd.");
        addAccount("SBIN0040277", "30012345678", "Ravi Kumar");

        categories.put("1", new String[]{"Retail and Shopping", "Grocery", "Apparel", "Electronics"});
        categories.put("2", new String[]{"Food and Beverages", "Restaurant", "Bakery"});
        categories.put("3", new String[]{"Services", "Salon", "Repair"});

        exemptedCategories.add(new String[]{"Fresh fruits and vegetables", "Grocery"});
        exemptedCategories.add(new String[]{"Unbranded cereals and pulses", "Grocery"});
        exemptedCategories.add(new String[]{"Milk and curd", "Dairy"});

        pinCodes.put("560001", new String[]{"Karnataka", "Bengaluru"});
        pinCodes.put("560034", new String[]{"Karnataka", "Bengaluru"});
        pinCodes.put("400053", new String[]{"Maharashtra", "Mumbai"});
        pinCodes.put("110001", new String[]{"Delhi", "New Delhi"});
    }

    public void addBranch(String ifsc, String bank, String state, String city, String branch) {
        synchronized (branches) {
            branches.put(ifsc.toUpperCase(Locale.ROOT), new Branch(ifsc.toUpperCase(Locale.ROOT), bank, state, city, branch));
        }
    }

    /** A bank account the penny drop can reach, held in the given name. */
    public void addAccount(String ifsc, String accountNumber, String holderName) {
        accounts.put(ifsc.toUpperCase(Locale.ROOT) + "/" + accountNumber, holderName);
    }

    /** The last penny drop that reached an account of the merchant (custId), as a lead's pennyDropDetails; null if none. */
    public JsonObject pennyDropOf(String custId) {
        JsonObject penny = pennyDrops.get(custId);
        return penny == null ? null : penny.deepCopy();
    }

    /** The QR merchant lead of the customer, or null. */
    public Lead leadOf(String custId) {
        for (Lead lead : leads.values()) {
            if (lead.merchant.custId.equals(custId)) {
                return lead;
            }
        }
        return null;
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("GET", "v1/gst/exemptedCategory", this::exemptedCategories);
        server.route("GET", "v1/ifsc/", this::ifsc);
        server.route("GET", "v1/bank/list", this::bankList);
        server.route("POST", "v1/bank/list", this::bankList);
        server.route("POST", "v1/pennyDrop", call -> pennyDrop(call, true));
        server.route("POST", "v1/pennyDropOnly", call -> pennyDrop(call, false));
        server.route("POST", "v1/email/sendOtp", this::sendEmailOtp);
        server.route("POST", "v1/email/validateOtp", this::validateEmailOtp);

        server.share("POST", "v1/otp/send", call -> SOLUTION.equals(call.field("solutionType")), this::sendOtp);
        server.share("POST", "v1/otp/validate/ca", call -> SOLUTION.equals(call.field("solutionType")), this::validateOtp);
        server.share("GET", "v1/tnc", call -> SOLUTION.equals(call.param("solutionType")), this::tnc);
        server.share("GET", "v1/merchant/lead", call -> SOLUTION.equals(call.param("solutionType")), this::merchantLead);
        server.share("POST", "v1/category", call -> SOLUTION.equals(call.field("solutionName")), this::category);
        server.share("POST", "v1/subcategory", call -> SOLUTION.equals(call.field("solutionName")), this::subCategory);
        server.share("GET", "v1/merchant/aadhaar", call -> leadOf(call.param("merchantId")) != null, this::aadhaar);
        server.share("GET", "v2/merchant/document/status", call -> SOLUTION.equals(call.param("solutionType")), this::documentStatus);
        server.share("GET", "v1/documentType", call -> SOLUTION.equals(call.param("solutionType")), this::documentType);
        server.share("POST", "v1/merchant", call -> SOLUTION.equals(call.param("solutionType")), this::createMerchant);
        server.share("POST", "v3/merchant/document", call -> SOLUTION.equals(call.param("solutionType")), this::document);
        server.share("GET", "v1/pincode/", call -> pinCodes.containsKey(call.rest("v1/pincode/")), this::pinCode);
    }

    private LoginModule login() {
        return server.module(LoginModule.class);
    }

    private BusinessModule businesses() {
        return server.module(BusinessModule.class);
    }

    // ---- mobile OTP and terms ----

    /** The OTP for a QR merchant application goes to the applicant of a business the stand-in holds. */
    private StandInServer.Reply sendOtp(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        String mobile = call.field("mobile");
        JsonObject body = new JsonObject();
        if (businesses().businessesOf(businesses().custIdFor(mobile)).isEmpty()) {
            body.addProperty("status", "failure");
            body.addProperty("responseCode", "02");
            body.addProperty("message", "No business is registered with this mobile number");
            return StandInServer.Reply.ok(body);
        }
        body.addProperty("status", "success");
        body.addProperty("responseCode", "01");
        body.addProperty("state", businesses().sendOtp(mobile));
        body.addProperty("skipOtp", false);
        body.addProperty("custId", businesses().custIdFor(mobile));
        return StandInServer.Reply.ok(body);
    }

    /** A right OTP applies the business for a QR merchant: its lead is opened (or the open one kept). */
    private StandInServer.Reply validateOtp(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonObject body = new JsonObject();
        if (!businesses().checkOtp(call.field("state"), call.field("mobile"), call.field("otp"))) {
            body.addProperty("message", "The OTP you entered is incorrect");
            return StandInServer.Reply.ok(body);
        }
        BusinessModule.Business business = businesses().business(call.field("kybLeadId"));
        if (business == null) {
            business = businesses().business(call.field("leadId"));
        }
        if (business == null) {
            body.addProperty("message", "No business profile found for this application");
            return StandInServer.Reply.ok(body);
        }
        BusinessModule.Solution solution = businesses().applyFor(business, SOLUTION);
        Lead lead = leads.get(solution.leadId);
        if (lead == null) {
            Merchant merchant = new Merchant(business.custId, business.applicantMobile, business.businessName,
                    business.entityType, business.nameAsPerPan);
            merchantsByCustId.put(merchant.custId, merchant);
            lead = new Lead(solution.leadId, merchant);
            lead.details.addProperty("nameOfBusiness", business.businessName);
            leads.put(lead.leadId, lead);
            server.log("QR merchant lead " + lead.leadId + " opened for business " + business.kybBusinessId);
        }
        body.addProperty("custId", business.custId);
        body.addProperty("leadId", lead.leadId);
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply tnc(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", "200");
        body.addProperty("success", true);
        body.addProperty("url", server.baseUrl() + "tnc/" + SOLUTION + ".html");
        return StandInServer.Reply.ok(body);
    }

    // ---- the lead ----

    private StandInServer.Reply merchantLead(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = leads.get(call.param("leadId"));
        if (lead == null || !lead.merchant.custId.equals(call.param("merchantId"))) {
            JsonObject body = StandInServer.message("No QR merchant lead found");
            body.addProperty("errorCode", "404");
            return StandInServer.Reply.ok(body);
        }
        JsonObject details;
        synchronized (lead) {
            details = lead.details.deepCopy();
        }
        details.addProperty("merchantOpenForm", !lead.submitted);
        JsonObject editable = new JsonObject();
        if (!lead.submitted) {
            for (String key : new String[]{"nameOfBusiness", "displayName", "category", "subCategory", "primaryContact",
                    "email", "mobile", "businessProofNotRequired", "smallMerchantDeclaration", "gstin",
                    "businessAppliedForGst", "gstExemptedCategory", "turnoverbelowTaxableLimitAsGstAct",
                    "bankAccountNumber", "ifsc"}) {
                editable.addProperty(key, "true");
            }
        }
        details.add("editableFields", editable);
        if (!details.has("pennyDropDetails")) {
            details.add("pennyDropDetails", new JsonObject());
        }
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", "200");
        body.add("merchantDetails", details);
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply category(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String[]> entry : categories.entrySet()) {
            list.add(idName(entry.getKey(), entry.getValue()[0]));
        }
        JsonObject body = new JsonObject();
        body.add("categoryList", list);
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply subCategory(StandInServer.Call call) {
        String[] category = categories.get(call.field("categoryId"));
        JsonArray list = new JsonArray();
        if (category != null) {
            for (int i = 1; i < category.length; i++) {
                list.add(idName(call.field("categoryId") + "0" + i, category[i]));
            }
        }
        JsonObject body = new JsonObject();
        body.add("catSubList", list);
        return StandInServer.Reply.ok(body);
    }

    private static JsonObject idName(String id, String name) {
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        object.addProperty("name", name);
        return object;
    }

    private StandInServer.Reply pinCode(StandInServer.Call call) {
        String[] place = pinCodes.get(call.rest("v1/pincode/"));
        JsonObject body = new JsonObject();
        body.addProperty("state", place[0]);
        body.addProperty("city", place[1]);
        return StandInServer.Reply.ok(body);
    }

    // ---- e-mail OTP ----

    private StandInServer.Reply sendEmailOtp(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        String email = call.field("email");
        JsonObject body = new JsonObject();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            body.addProperty("statusCode", 1);
            body.addProperty("successMsg", "Please enter a valid email");
            return StandInServer.Reply.ok(body);
        }
        String state = UUID.randomUUID().toString();
        emailOtps.put(state, new Otp(email, login().newOtp(email)));
        body.addProperty("statusCode", 0);
        body.addProperty("successMsg", "An OTP has been sent to " + email);
        body.addProperty("state", state);
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply validateEmailOtp(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Otp otp = emailOtps.get(call.field("state"));
        JsonObject body = new JsonObject();
        if (otp == null || !otp.otp.equals(call.field("otp"))) {
            body.addProperty("statusCode", 1);
            body.addProperty("successMsg", "The OTP you entered is incorrect");
            return StandInServer.Reply.ok(body);
        }
        emailOtps.remove(call.field("state"));
        body.addProperty("statusCode", 0);
        body.addProperty("successMsg", "Email " + otp.to + " verified");
        body.addProperty("state", call.field("state"));
        return StandInServer.Reply.ok(body);
    }

    // ---- GST ----

    private StandInServer.Reply exemptedCategories(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonArray list = new JsonArray();
        for (String[] category : exemptedCategories) {
            JsonObject object = new JsonObject();
            object.addProperty("category", category[0]);
            object.addProperty("subCategory", category[1]);
            list.add(object);
        }
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", "200");
        body.add("gstExemptionCategories", list);
        return StandInServer.Reply.ok(body);
    }

    // ---- bank: IFSC directory, bank lists, penny drop ----

    private Branch branch(String ifsc) {
        synchronized (branches) {
            return branches.get(ifsc.trim().toUpperCase(Locale.ROOT));
        }
    }

    private StandInServer.Reply ifsc(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Branch branch = branch(call.rest("v1/ifsc/"));
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", "200");
        if (branch == null) {
            body.addProperty("successMsg", "No bank branch found for IFSC " + call.rest("v1/ifsc/"));
            return StandInServer.Reply.ok(body);
        }
        JsonObject details = new JsonObject();
        details.addProperty("bankName", branch.bank);
        details.addProperty("ifsc", branch.ifsc);
        details.addProperty("branchName", branch.branch);
        details.addProperty("city", branch.city);
        details.addProperty("state", branch.state);
        body.add("bankDetails", details);
        return StandInServer.Reply.ok(body);
    }

    /**
     * GET: the banks. POST with bankName: its states; with state too: the cities; with city too:
     * the branches with their IFSC codes.
     */
    private StandInServer.Reply bankList(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        String bank = call.field("bankName");
        String state = call.field("state");
        String city = call.field("city");
        List<String> names = new ArrayList<>();
        JsonArray branchList = new JsonArray();
        synchronized (branches) {
            for (Branch branch : branches.values()) {
                if ("GET".equals(call.method)) {
                    add(names, branch.bank);
                } else if (!branch.bank.equalsIgnoreCase(bank)) {
                    continue;
                } else if (state.isEmpty()) {
                    add(names, branch.state);
                } else if (!branch.state.equalsIgnoreCase(state)) {
                    continue;
                } else if (city.isEmpty()) {
                    add(names, branch.city);
                } else if (branch.city.equalsIgnoreCase(city)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("branchName", branch.branch);
                    item.addProperty("ifscCode", branch.ifsc);
                    branchList.add(item);
                }
            }
        }
        JsonObject details = new JsonObject();
        JsonArray list = new JsonArray();
        names.stream().sorted().forEach(list::add);
        details.add("list", list);
        details.add("bankBranchList", branchList);
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", "200");
        body.add("bankDetails", details);
        return StandInServer.Reply.ok(body);
    }

    private static void add(List<String> names, String name) {
        if (!names.contains(name)) {
            names.add(name);
        }
    }

    /**
     * Credits the account named in the body. With a name, the name the account is held in is
     * compared with it; without one, there is no name match. The result is kept for the merchant
     * (pennyDropOf) and on its QR merchant lead.
     */
    private StandInServer.Reply pennyDrop(StandInServer.Call call, boolean withName) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonObject account = call.json();
        String ifsc = StandInServer.text(account, "ifsc").toUpperCase(Locale.ROOT);
        String number = StandInServer.text(account, "bankAccountNumber");
        Branch branch = branch(ifsc);
        String holder = accounts.get(ifsc + "/" + number);
        if (branch == null || holder == null) {
            return StandInServer.Reply.json(202, StandInServer.message("The penny drop to account " + number + " at " + ifsc + " failed: no such account"));
        }
        boolean match = withName && sameName(holder, call.param("name"));
        server.log("penny drop to " + number + " at " + ifsc + ": held by " + holder + ", name given "
                + call.param("name") + ", match " + match);
        JsonObject penny = new JsonObject();
        penny.addProperty("bankName", branch.bank);
        penny.addProperty("bankAccountNumber", number);
        penny.addProperty("ifsc", ifsc);
        penny.addProperty("kycName", call.param("name"));
        penny.addProperty("bankAccountHolderName", holder);
        penny.addProperty("pennyDropStatus", true);
        penny.addProperty("nameMatchStatus", match);
        if (!call.param("merchantId").isEmpty()) {
            pennyDrops.put(call.param("merchantId"), penny);
        }
        Lead lead = leadOf(call.param("merchantId"));
        if (lead != null) {
            synchronized (lead) {
                lead.details.add("pennyDropDetails", penny.deepCopy());
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("bankAccountHolderName", holder);
        body.addProperty("nameMatchStatus", match);
        return StandInServer.Reply.ok(body);
    }

    /** Names match when they are equal apart from case, punctuation, spacing and the usual short forms. */
    static boolean sameName(String a, String b) {
        return normalName(a).equals(normalName(b)) && !normalName(a).isEmpty();
    }

    private static String normalName(String name) {
        String text = " " + (name == null ? "" : name).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9 ]", " ") + " ";
        text = text.replace(" pvt ", " private ").replace(" ltd ", " limited ").replace(" m s ", " ");
        return text.trim().replaceAll("\\s+", " ");
    }

    /**
     * The name on the merchant's Aadhaar KYC (MerchantModule's register); without one, its KYC is
     * not done and the name is the business's name as per PAN.
     */
    private StandInServer.Reply aadhaar(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Merchant merchant = merchantsByCustId.get(call.param("merchantId"));
        String kycName = server.module(MerchantModule.class).aadhaarKycName(merchant.custId);
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", "200");
        body.addProperty("name", kycName != null ? kycName : merchant.kycName);
        body.addProperty("isKycDone", String.valueOf(kycName != null));
        return StandInServer.Reply.ok(body);
    }

    // ---- documents and the lead's submission ----

    private StandInServer.Reply documentStatus(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = leads.get(call.param("leadId"));
        JsonObject map = new JsonObject();
        for (String name : call.param("fileNames").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            JsonObject status = new JsonObject();
            status.addProperty("docType", name);
            status.addProperty("status", String.valueOf(lead != null && lead.documents.containsKey(name)));
            map.add(name, status);
        }
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", "200");
        body.add("documentDetailsMap", map);
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply documentType(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonObject proofs = new JsonObject();
        proofs.addProperty("shopEstablishmentCertificate", "Shop and Establishment Certificate");
        proofs.addProperty("tradeLicense", "Trade Licence");
        proofs.addProperty("utilityBill", "Utility Bill");
        JsonObject map = new JsonObject();
        map.add("Payments Activity Proof", proofs);
        JsonObject body = new JsonObject();
        body.add("documentTypeProvidedMap", map);
        return StandInServer.Reply.ok(body);
    }

    /** The QR merchant form of every step, sent at the end; it is added to the lead. */
    private StandInServer.Reply createMerchant(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonObject form = call.json();
        Lead lead = leads.get(StandInServer.text(form, "leadId"));
        if (lead == null || !lead.merchant.custId.equals(call.param("merchantId"))) {
            JsonObject body = StandInServer.message("No QR merchant lead found for this merchant");
            body.addProperty("errorCode", "404");
            return StandInServer.Reply.ok(body);
        }
        if (lead.submitted) {
            JsonObject body = StandInServer.message("This QR merchant lead has already been submitted");
            body.addProperty("errorCode", "409");
            return StandInServer.Reply.ok(body);
        }
        synchronized (lead) {
            JsonElement heldPennyDrop = lead.details.get("pennyDropDetails");
            for (Map.Entry<String, JsonElement> entry : form.entrySet()) {
                lead.details.add(entry.getKey(), entry.getValue());
            }
            if (heldPennyDrop != null) {
                // The penny drop result is the one this stand-in made, not the one the form repeats.
                lead.details.add("pennyDropDetails", heldPennyDrop);
            }
            lead.submitted = true;
        }
        server.log("QR merchant lead " + lead.leadId + " submitted: " + form);
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", "204");
        body.addProperty("statusCode", 204);
        body.addProperty("leadId", lead.leadId);
        body.addProperty("message", "QR merchant lead submitted");
        return StandInServer.Reply.ok(body);
    }

    /** One document image of the lead, uploaded by the app's sync service. */
    private StandInServer.Reply document(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = leads.get(call.param("leadId"));
        if (lead == null) {
            return StandInServer.Reply.json(400, StandInServer.documentAnswer("404", "No QR merchant lead for this document"));
        }
        return server.storeDocument(call, lead.documents, "QR merchant lead " + lead.leadId);
    }

    /** The lead's details as the stand-in holds them (for a test to read). */
    public JsonObject details(Lead lead) {
        synchronized (lead) {
            return JsonParser.parseString(lead.details.toString()).getAsJsonObject();
        }
    }
}
