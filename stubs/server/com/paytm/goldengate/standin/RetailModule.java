/*
 * Part of the middleware stand-in (see StandInServer): new-retail solutions for a business and the POS rental QR payment.
 *
 * A business (BusinessModule) applies for mall, grocery, pharmacy, deals, food delivery or POS: the merchant's
 * OTP makes the solution's lead, the steps fill it, and the submission hands it over for review. A POS lead pays
 * its rental plan through a UPI QR code made for the plan's amount; the customer's payment (pay) settles it.
 */
package com.paytm.goldengate.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RetailModule implements StandInServer.Module {

    /** The new-retail solutions (the app's Utils.isNewRetailSolutions). */
    public static final List<String> SOLUTIONS = Arrays.asList("mall_merchant", "grocery_delivery", "pharmacy_delivery",
            "deals_merchant", "food_delivery", "pos");

    /** Rental of each POS plan, in rupees. */
    public static final Map<String, BigDecimal> POS_RENTAL = new LinkedHashMap<>();

    static {
        POS_RENTAL.put("MONTHLY", new BigDecimal("499.00"));
        POS_RENTAL.put("QUARTERLY", new BigDecimal("1399.00"));
        POS_RENTAL.put("HALF_YEARLY", new BigDecimal("2699.00"));
        POS_RENTAL.put("YEARLY", new BigDecimal("4999.00"));
    }

    /** Payment state of a rental order, as the app compares it (Constants.PosRentalPlanPaymentState). */
    public enum PaymentState { SUCCESS, FAILURE, PENDING }

    /** A rental order: the QR code the merchant shows and the payment made on it. */
    public static class Order {
        public final String orderId;
        public final String plan;
        public final BigDecimal amount;
        public final String qrText;
        public volatile PaymentState state = PaymentState.PENDING;
        public volatile String paidAmount;

        Order(String orderId, String plan, BigDecimal amount, String qrText) {
            this.orderId = orderId;
            this.plan = plan;
            this.amount = amount;
            this.qrText = qrText;
        }
    }

    /** The lead of one solution of a business, with what the steps sent. */
    public static class Lead {
        public final String leadId;
        public final String solutionType;
        public final BusinessModule.Business business;
        public final BusinessModule.Solution solution;
        /** The application as submitted (the app's CreateMerchantRequestModel), or null before submission. */
        public volatile JsonObject application;
        public volatile String email;
        public final Map<String, byte[]> documents = new ConcurrentHashMap<>();
        public final List<Order> orders = new ArrayList<>();

        Lead(BusinessModule.Business business, BusinessModule.Solution solution) {
            this.leadId = solution.leadId;
            this.solutionType = solution.solutionType;
            this.business = business;
            this.solution = solution;
        }

        public boolean submitted() {
            return application != null;
        }

        /** A solution additional info of the submitted application (e.g. MARKETPLACE_SEGMENT), or null. */
        public String info(String key) {
            JsonObject solution = path(application, "userBusinessMapping", "relatedBusinessSolutionMapping", "solution");
            if (solution == null || !solution.has("solutionAdditionalInfos")) {
                return null;
            }
            String value = null;
            for (JsonElement info : solution.getAsJsonArray("solutionAdditionalInfos")) {
                if (key.equals(text(info.getAsJsonObject(), "solutionKey"))) {
                    value = text(info.getAsJsonObject(), "solutionValue");
                }
            }
            return value;
        }

        synchronized Order lastOrder() {
            return orders.isEmpty() ? null : orders.get(orders.size() - 1);
        }
    }

    /** Marketplace categories of each solution and their sub-categories. */
    private static final Map<String, Map<String, List<String>>> CATEGORIES = new LinkedHashMap<>();

    static {
        Map<String, List<String>> mall = new LinkedHashMap<>();
        mall.put("Fashion", Arrays.asList("Men", "Women", "Kids"));
        mall.put("Electronics", Arrays.asList("Mobiles", "Laptops"));
        Map<String, List<String>> grocery = new LinkedHashMap<>();
        grocery.put("Staples", Arrays.asList("Rice and Flour", "Pulses"));
        grocery.put("Fresh", Arrays.asList("Fruits", "Vegetables"));
        Map<String, List<String>> pharmacy = new LinkedHashMap<>();
        pharmacy.put("Medicines", Arrays.asList("Prescription", "Over the counter"));
        pharmacy.put("Wellness", Arrays.asList("Supplements", "Personal care"));
        Map<String, List<String>> food = new LinkedHashMap<>();
        food.put("Food", Arrays.asList("Restaurant", "Cloud kitchen", "Bakery"));
        food.put("Beverages", Arrays.asList("Cafe", "Juice bar"));
        Map<String, List<String>> deals = new LinkedHashMap<>();
        deals.put("Entertainment", Arrays.asList("Movies", "Gaming"));
        deals.put("Food", Arrays.asList("Restaurant", "Cafe"));
        Map<String, List<String>> pos = new LinkedHashMap<>();
        pos.put("Retail", Arrays.asList("Supermarket", "Apparel store"));
        pos.put("Food", Arrays.asList("Restaurant", "Quick service"));
        CATEGORIES.put("mall_merchant", mall);
        CATEGORIES.put("grocery_delivery", grocery);
        CATEGORIES.put("pharmacy_delivery", pharmacy);
        CATEGORIES.put("food_delivery", food);
        CATEGORIES.put("deals_merchant", deals);
        CATEGORIES.put("pos", pos);
    }

    /** Fields the merchant lead lets the steps edit. */
    private static final List<String> EDITABLE = Arrays.asList("nameOfBusiness", "marketPlaceEmail", "marketPlaceSegment",
            "marketPlaceSubSegment", "brandName", "brandCode", "gstin", "shopManagerName", "shopManagerEmail", "shopManagerPhone",
            "businessSpocName", "businessSpocNumber", "businessSpocEmail", "storeName", "storeNumber", "storeEmail",
            "storeAddress", "storeCity", "storeState", "storePincode");

    private static final String EMAIL = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";

    private final Map<String, Lead> leads = new ConcurrentHashMap<>();
    /** OTP states the server issued without an OTP, for customers who verified before. */
    private final Set<String> skippedStates = ConcurrentHashMap.newKeySet();
    /** Customers whose mobile passed a merchant OTP for a retail solution. */
    private final Set<String> verifiedCustomers = ConcurrentHashMap.newKeySet();
    /** Customer -> the lead the agent is filling in: the one the merchant's OTP step made or reopened last. */
    private final Map<String, String> filling = new ConcurrentHashMap<>();
    private final AtomicInteger orderIds = new AtomicInteger(7000);
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.share("POST", "v1/otp/send", call -> isRetail(call.field("userType"), call.field("solutionType")), this::sendOtp);
        server.share("GET", "v1/tnc", call -> isRetail(call.param("userType"), call.param("solutionType")), call -> business().terms(call));
        server.share("POST", "v1/otp/validate/sa", call -> SOLUTIONS.contains(call.field("solutionType")), this::validateOtp);
        server.share("GET", "v1/merchant/lead", call -> SOLUTIONS.contains(call.param("solutionType")), this::merchantLead);
        server.share("POST", "v1/category", call -> SOLUTIONS.contains(call.field("solutionName")), this::categories);
        server.share("POST", "v1/subcategory", call -> SOLUTIONS.contains(call.field("solutionName")), this::subCategories);
        server.share("GET", "v1/merchant/aadhaar", call -> leadOfCustomer(call.param("merchantId"), null) != null, this::aadhaar);
        server.share("GET", "v1/merchant/document/status", call -> SOLUTIONS.contains(call.param("solutionType")), this::documentStatus);
        server.share("POST", "v3/merchant/document", call -> SOLUTIONS.contains(call.param("solutionType")), this::document);
        server.share("GET", "v1/questions", call -> SOLUTIONS.contains(call.param("solutionType")), this::questions);
        server.route("POST", "v1/email/validate", this::validateEmail);
        server.route("POST", "v1/merchant/solution", this::createSolution);
        server.route("POST", "v1/pos/qrCode", this::rentalQrCode);
        server.route("GET", "v1/pos/qrCode/status", this::rentalStatus);
    }

    // ---- what tests and other parts may use ----

    /** The lead with this id, or null. */
    public Lead lead(String leadId) {
        return leadId == null ? null : leads.get(leadId);
    }

    /** The customer's lead of a solution, or null. */
    public Lead leadOf(String custId, String solutionType) {
        return leadOfCustomer(custId, solutionType);
    }

    /** Records that a customer passed the merchant OTP before, as a finished OTP step does: later applications skip it. */
    public void merchantVerified(String custId) {
        verifiedCustomers.add(custId);
    }

    /**
     * A customer pays a QR code with a UPI app: the payee's order (tr) gets the amount paid. A payment of
     * another amount than the order's fails. Returns the order's state after the payment.
     */
    public PaymentState pay(String qrText, String amount) {
        Map<String, String> upi = upiParams(qrText);
        Order order = order(upi.get("tr"));
        if (order == null || !qrText.startsWith("upi://pay?")) {
            throw new IllegalArgumentException("no rental order for QR " + qrText);
        }
        synchronized (order) {
            if (order.state == PaymentState.PENDING) {
                order.paidAmount = amount;
                order.state = new BigDecimal(amount).compareTo(order.amount) == 0 ? PaymentState.SUCCESS : PaymentState.FAILURE;
                server.log("payment of " + amount + " on order " + order.orderId + ": " + order.state);
            }
            return order.state;
        }
    }

    // ---- routes ----

    private static boolean isRetail(String userType, String solutionType) {
        return "merchant".equalsIgnoreCase(userType) && SOLUTIONS.contains(solutionType);
    }

    /** The merchant's OTP; a customer who verified before gets a state without one (skipOtp). */
    private StandInServer.Reply sendOtp(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        String mobile = call.field("mobile");
        if (!mobile.matches("[5-9][0-9]{9}")) {
            return StandInServer.Reply.ok(StandInServer.failure("Please enter a valid mobile number"));
        }
        JsonObject answer = new JsonObject();
        boolean skip = verifiedCustomers.contains(business().custIdFor(mobile));
        String state;
        if (skip) {
            state = java.util.UUID.randomUUID().toString();
            skippedStates.add(state);
            server.log("merchant OTP skipped for " + mobile + ": verified before");
        } else {
            state = business().sendOtp(mobile);
        }
        answer.addProperty("status", "success");
        answer.addProperty("responseCode", "01");
        answer.addProperty("state", state);
        answer.addProperty("skipOtp", skip);
        answer.addProperty("agentKycStatus", true);
        return StandInServer.Reply.ok(answer);
    }

    /** True when the OTP is the one sent under this state, or the state was issued with the OTP skipped. */
    private boolean otpPassed(String state, String mobile, String otp) {
        if (skippedStates.remove(state)) {
            return true;
        }
        return business().checkOtp(state, mobile, otp);
    }

    /** An existing lead resumed from the profile: the OTP checked, the lead's customer answered. */
    private StandInServer.Reply validateOtp(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        String mobile = call.field("mobile");
        if (!otpPassed(call.field("state"), mobile, call.field("otp"))) {
            return StandInServer.Reply.ok(StandInServer.failure("The OTP is not valid. Please try again."));
        }
        Lead lead = lead(call.field("leadId"));
        if (lead == null || !lead.solutionType.equals(call.field("solutionType"))) {
            return StandInServer.Reply.ok(StandInServer.failure("No " + call.field("solutionType") + " lead " + call.field("leadId")));
        }
        verifiedCustomers.add(lead.business.custId);
        filling.put(lead.business.custId, lead.leadId);
        JsonObject answer = new JsonObject();
        answer.addProperty("custId", lead.business.custId);
        answer.addProperty("leadId", lead.leadId);
        answer.addProperty("agentKycStatus", true);
        return StandInServer.Reply.ok(answer);
    }

    /**
     * POST v1/merchant/solution: without the solution part it is the merchant's OTP step, which makes the
     * lead; with it, the application is submitted (a POS one only once its rental is paid).
     */
    private StandInServer.Reply createSolution(StandInServer.Call call) {
        LoginModule.Agent agent = login().agentFor(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        JsonObject request = call.json();
        JsonObject mapping = path(request, "userBusinessMapping");
        JsonObject related = path(request, "userBusinessMapping", "relatedBusinessSolutionMapping");
        String solutionType = text(mapping, "solutionType");
        if (mapping == null || related == null || !SOLUTIONS.contains(solutionType)) {
            return StandInServer.Reply.ok(statusFailure(400, "The application names no new-retail solution"));
        }
        BusinessModule.Business business = businessOf(path(related, "business"));
        if (business == null) {
            return StandInServer.Reply.ok(statusFailure(404, "No business profile found for this application"));
        }
        if (path(related, "solution") == null) {
            JsonObject otp = path(request, "externalValidationsObject");
            String mobile = text(mapping, "mobileNumber");
            if (otp == null || !otpPassed(text(otp, "state"), mobile, text(otp, "otp"))) {
                return StandInServer.Reply.ok(statusFailure(400, "The OTP is not valid. Please try again."));
            }
            BusinessModule.Solution solution = business().applyFor(agent.id, business, solutionType);
            Lead lead = leads.computeIfAbsent(solution.leadId, id -> new Lead(business, solution));
            verifiedCustomers.add(business.custId);
            filling.put(business.custId, lead.leadId);
            JsonObject answer = new JsonObject();
            answer.addProperty("statusCode", 200);
            answer.addProperty("custId", business.custId);
            answer.addProperty("leadId", lead.leadId);
            return StandInServer.Reply.ok(answer);
        }
        Lead lead = lead(call.param("leadId"));
        if (lead == null) {
            lead = leadOfCustomer(business.custId, solutionType);
        }
        if (lead == null || lead.business != business || !lead.solutionType.equals(solutionType)) {
            return StandInServer.Reply.ok(statusFailure(404, "No " + solutionType.replace('_', ' ') + " lead for this business"));
        }
        if ("pos".equals(solutionType)) {
            Order order = lead.lastOrder();
            if (order == null || order.state != PaymentState.SUCCESS) {
                return StandInServer.Reply.ok(statusFailure(400, "The rental for the POS plan is not paid yet"));
            }
        }
        synchronized (this) {
            lead.application = request;
            lead.solution.state = "Submitted";
            lead.solution.stage = "Under review";
        }
        server.log(solutionType + " application " + lead.leadId + " submitted");
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", 200);
        answer.addProperty("custId", business.custId);
        answer.addProperty("leadId", lead.leadId);
        answer.addProperty("message", "Your " + solutionType.replace('_', ' ') + " application " + lead.leadId + " is submitted");
        return StandInServer.Reply.ok(answer);
    }

    /** The merchant lead of a customer for a solution, as the steps show and edit it. */
    private StandInServer.Reply merchantLead(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = leadOfCustomer(call.param("merchantId"), call.param("solutionType"));
        JsonObject answer = new JsonObject();
        if (lead == null) {
            answer.addProperty("errorCode", "404");
            answer.addProperty("message", "No " + call.param("solutionType").replace('_', ' ') + " lead for this merchant");
            return StandInServer.Reply.ok(answer);
        }
        JsonObject details = new JsonObject();
        details.addProperty("merchantOpenForm", !lead.submitted());
        details.addProperty("nameOfBusiness", lead.business.businessName);
        details.addProperty("marketPlaceEmail", lead.email);
        details.addProperty("mobileNumberOfCustomer", lead.business.applicantMobile);
        JsonObject editable = new JsonObject();
        for (String field : EDITABLE) {
            editable.addProperty(field, "true");
        }
        details.add("editableFields", editable);
        // The penny drop made for the merchant's account (QrMerchantModule holds the bank side), or none yet.
        JsonObject penny = server.module(QrMerchantModule.class).pennyDropOf(lead.business.custId);
        if (penny == null) {
            penny = new JsonObject();
            penny.addProperty("pennyDropStatus", false);
        }
        details.add("pennyDropDetails", penny);
        answer.addProperty("errorCode", "200");
        answer.addProperty("leadId", lead.leadId);
        answer.add("merchantDetails", details);
        return StandInServer.Reply.ok(answer);
    }

    /**
     * An e-mail for the marketplace: well formed, and not the marketplace e-mail of another merchant.
     * A checked e-mail is kept on the lead the agent is filling in for the merchant.
     */
    private StandInServer.Reply validateEmail(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        String email = call.field("email").trim();
        String custId = business().custIdFor(call.field("mobile"));
        JsonObject answer = new JsonObject();
        if (!email.matches(EMAIL)) {
            answer.addProperty("statusCode", 1);
            answer.addProperty("displayMessage", "Please enter a valid e-mail address");
            return StandInServer.Reply.ok(answer);
        }
        for (Lead lead : leads.values()) {
            if (email.equalsIgnoreCase(lead.email) && !lead.business.custId.equals(custId)) {
                answer.addProperty("statusCode", 1);
                answer.addProperty("displayMessage", "The e-mail " + email + " belongs to another merchant");
                return StandInServer.Reply.ok(answer);
            }
        }
        Lead filled = lead(filling.get(custId));
        if (filled != null && !filled.submitted()) {
            filled.email = email;
        }
        answer.addProperty("statusCode", 0);
        answer.addProperty("displayMessage", "E-mail verified");
        return StandInServer.Reply.ok(answer);
    }

    private StandInServer.Reply categories(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        return StandInServer.categoryList(CATEGORIES.get(call.field("solutionName")));
    }

    private StandInServer.Reply subCategories(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        return StandInServer.subCategoryList(CATEGORIES.get(call.field("solutionName")), call.field("categoryId"));
    }

    /** The name the business's KYC holds: its name as per PAN. */
    private StandInServer.Reply aadhaar(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = leadOfCustomer(call.param("merchantId"), null);
        JsonObject answer = new JsonObject();
        answer.addProperty("name", lead.business.nameAsPerPan);
        answer.addProperty("isKycDone", "true");
        return StandInServer.Reply.ok(answer);
    }

    /** Which of the asked documents the lead holds ("QR Sticker" is the deals sticker's photo). */
    private StandInServer.Reply documentStatus(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = lead(call.param("leadId"));
        if (lead == null) {
            lead = leadOfCustomer(call.param("merchantId"), call.param("solutionType"));
        }
        JsonObject status = new JsonObject();
        for (String name : call.param("fileNames").split(",")) {
            if (!name.trim().isEmpty()) {
                status.addProperty(name.trim(), String.valueOf(lead != null && lead.documents.containsKey(name.trim())));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "200");
        answer.add("documentToStatus", status);
        return StandInServer.Reply.ok(answer);
    }

    /**
     * A document of a lead (SyncService): the file is the body, the lead and document name are in the query.
     * A saved document answers errorCode 204, on which the app drops its copy and sends the next.
     */
    private StandInServer.Reply document(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = lead(call.param("leadId"));
        if (lead == null) {
            lead = leadOfCustomer(call.param("merchantCustId"), call.param("solutionType"));
        }
        if (lead == null || !lead.business.custId.equals(call.param("merchantCustId"))) {
            return StandInServer.Reply.ok(StandInServer.documentAnswer("404", "No lead for merchant " + call.param("merchantCustId")));
        }
        return server.storeDocument(call, lead.documents, "lead " + lead.leadId);
    }

    /** The additional questions of a solution (food delivery asks about its kitchen). */
    private StandInServer.Reply questions(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonArray list = new JsonArray();
        if ("food_delivery".equals(call.param("solutionType"))) {
            list.add(question(11, "Does the outlet prepare food on its premises?", "kitchenOnPremises", "Yes", "No"));
            list.add(question(12, "Does the outlet deliver on its own?", "ownDelivery", "Yes", "No"));
            list.add(question(13, "Which food does the outlet serve?", "foodType", "Veg", "Non veg", "Both"));
        } else if ("pos".equals(call.param("solutionType"))) {
            list.add(question(21, "How many billing counters does the store have?", "billingCounters", "One", "Two or more"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("solutionType", call.param("solutionType"));
        answer.addProperty("entityType", call.param("entityType"));
        answer.add("questionList", list);
        return StandInServer.Reply.ok(answer);
    }

    /** A radio question; option ids are numbers, as the app's radio buttons take them for view ids. */
    private static JsonObject question(int id, String text, String alias, String... options) {
        JsonObject question = new JsonObject();
        question.addProperty("id", String.valueOf(id));
        question.addProperty("text", text);
        question.addProperty("displayType", "radio");
        question.addProperty("mandatory", true);
        question.addProperty("questionAlias", alias);
        JsonArray list = new JsonArray();
        int i = 1;
        for (String option : options) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(id * 10 + i++));
            o.addProperty("text", option);
            o.addProperty("optionAlias", option.toLowerCase(Locale.ROOT).replace(' ', '_'));
            list.add(o);
        }
        question.add("options", list);
        return question;
    }

    /**
     * The rental QR code of a POS lead for its plan: a UPI request for the plan's amount, as a PNG. A lead whose
     * rental is paid gets it back with the payment (SUCCESS); otherwise a new order not yet paid (FAILURE).
     */
    private StandInServer.Reply rentalQrCode(StandInServer.Call call) throws Exception {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = lead(call.field("leadId"));
        String plan = call.field("planName").toUpperCase(Locale.ROOT);
        JsonObject answer = new JsonObject();
        if (lead == null || !"pos".equals(lead.solutionType)) {
            answer.addProperty("statusCode", 404);
            answer.addProperty("displayMessage", "No POS lead " + call.field("leadId"));
            return StandInServer.Reply.ok(answer);
        }
        BigDecimal amount = POS_RENTAL.get(plan);
        if (amount == null) {
            answer.addProperty("statusCode", 400);
            answer.addProperty("displayMessage", "Please choose a rental plan");
            return StandInServer.Reply.ok(answer);
        }
        Order order;
        synchronized (lead) {
            order = lead.lastOrder();
            if (order == null || !order.plan.equals(plan) || order.state == PaymentState.FAILURE) {
                String orderId = "POS" + orderIds.incrementAndGet();
                String qr = "upi://pay?pa=posrental@paytm&pn=POS%20Rental&tr=" + orderId + "&am=" + amount.toPlainString()
                        + "&cu=INR&tn=" + plan + "%20rental%20" + lead.leadId;
                order = new Order(orderId, plan, amount, qr);
                lead.orders.add(order);
                server.log("rental order " + orderId + " of lead " + lead.leadId + ": " + plan + " " + amount.toPlainString());
            }
        }
        boolean paid = order.state == PaymentState.SUCCESS;
        answer.addProperty("statusCode", 200);
        answer.addProperty("leadId", lead.leadId);
        answer.addProperty("orderId", order.orderId);
        answer.addProperty("plan", order.plan);
        answer.addProperty("amount", order.amount.toPlainString());
        answer.addProperty("qrCodePath", StandInServer.qrPng(order.qrText));
        answer.addProperty("active", !paid);
        answer.addProperty("transactionStatus", paid ? PaymentState.SUCCESS.ordinal() : PaymentState.FAILURE.ordinal());
        if (paid) {
            answer.addProperty("displayMessage", "The rental of Rs " + order.amount.toPlainString() + " is received");
        }
        return StandInServer.Reply.ok(answer);
    }

    /** The payment state of the lead's last rental order. */
    private StandInServer.Reply rentalStatus(StandInServer.Call call) {
        if (login().agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = lead(call.param("leadId"));
        Order order = lead == null ? null : lead.lastOrder();
        JsonObject answer = new JsonObject();
        if (order == null) {
            answer.addProperty("statusCode", PaymentState.FAILURE.ordinal());
            answer.addProperty("displayMessage", "No rental QR code was made for this lead");
            return StandInServer.Reply.ok(answer);
        }
        answer.addProperty("refId", order.orderId);
        answer.addProperty("statusCode", order.state.ordinal());
        switch (order.state) {
            case SUCCESS:
                answer.addProperty("displayMessage", "The rental of Rs " + order.amount.toPlainString() + " is received");
                break;
            case FAILURE:
                answer.addProperty("displayMessage", "The payment of Rs " + order.paidAmount + " failed: the rental is Rs "
                        + order.amount.toPlainString());
                break;
            default:
                answer.addProperty("displayMessage", "The rental of Rs " + order.amount.toPlainString() + " is not paid yet");
                break;
        }
        return StandInServer.Reply.ok(answer);
    }

    // ---- helpers ----

    private LoginModule login() {
        return server.module(LoginModule.class);
    }

    private BusinessModule business() {
        return server.module(BusinessModule.class);
    }

    /** The business an application names: by its KYB id, or by its uuid once a lead of it was made here. */
    private BusinessModule.Business businessOf(JsonObject business) {
        if (business == null) {
            return null;
        }
        BusinessModule.Business found = business().business(text(business, "kybId"));
        if (found != null) {
            return found;
        }
        String uuid = text(business, "uuid");
        for (Lead lead : leads.values()) {
            if (lead.business.uuid.equals(uuid)) {
                return lead.business;
            }
        }
        return null;
    }

    /** The customer's latest lead of a solution (any retail solution when null). */
    private Lead leadOfCustomer(String custId, String solutionType) {
        Lead found = null;
        for (Lead lead : leads.values()) {
            if (lead.business.custId.equals(custId) && (solutionType == null || lead.solutionType.equals(solutionType))) {
                if (found == null || Integer.parseInt(lead.leadId.substring(1)) > Integer.parseInt(found.leadId.substring(1))) {
                    found = lead;
                }
            }
        }
        return found;
    }

    private Order order(String orderId) {
        for (Lead lead : leads.values()) {
            synchronized (lead) {
                for (Order order : lead.orders) {
                    if (order.orderId.equals(orderId)) {
                        return order;
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> upiParams(String qrText) {
        Map<String, String> params = new LinkedHashMap<>();
        int query = qrText.indexOf('?');
        if (query >= 0) {
            for (String pair : qrText.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    static JsonObject path(JsonObject root, String... names) {
        JsonObject at = root;
        for (String name : names) {
            if (at == null || !at.has(name) || !at.get(name).isJsonObject()) {
                return null;
            }
            at = at.getAsJsonObject(name);
        }
        return at;
    }

    static String text(JsonObject object, String name) {
        return object == null ? "" : StandInServer.text(object, name);
    }

    /** A refusal of v1/merchant/solution: its message, and no moving back. */
    private static JsonObject statusFailure(int status, String message) {
        JsonObject answer = StandInServer.message(message);
        answer.addProperty("statusCode", status);
        answer.addProperty("moveBack", false);
        return answer;
    }
}
