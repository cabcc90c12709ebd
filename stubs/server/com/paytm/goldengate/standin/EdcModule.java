/*
 * Part of the middleware stand-in (see StandInServer): EDC (card machine) mapping: merchant ids, machine catalogue, rental payment, machine QR.
 */
package com.paytm.goldengate.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The EDC lead moves through the sub-stages the app reads: LEAD_CREATED (merchant id chosen),
 * PAYMENT_PENDING (machine, SIM and installation address given), MAPPING_PENDING (rental paid),
 * OTP_PENDING (machine QR scanned, OTP sent to the merchant), MAPPED (the merchant entered the OTP
 * on the machine and the agent finished the mapping).
 */
public class EdcModule implements StandInServer.Module {

    public static final String SOLUTION = "map_edc";
    public static final String LEAD_CREATED = "LEAD_CREATED";
    public static final String PAYMENT_PENDING = "PAYMENT_PENDING";
    public static final String MAPPING_PENDING = "MAPPING_PENDING";
    public static final String OTP_PENDING = "OTP_PENDING";
    public static final String MAPPED = "MAPPED";

    /** A merchant id (MID) of a customer that a machine can be mapped to. */
    public static class Mid {
        public final String mid;
        public final String name;
        public final String ppiLimit;

        public Mid(String mid, String name, String ppiLimit) {
            this.mid = mid;
            this.name = name;
            this.ppiLimit = ppiLimit;
        }
    }

    /** A rental payment the stand-in received for a lead. */
    public static class Payment {
        public final String txnId;
        public final String leadId;
        public final float amount;

        Payment(String txnId, String leadId, float amount) {
            this.txnId = txnId;
            this.leadId = leadId;
            this.amount = amount;
        }
    }

    /** The mapping lead of one machine. */
    public static class Lead {
        public final String leadId;
        public final String custId;
        public final String mobile;
        public final String mid;
        public final String kybLeadId;
        public final String entityType;
        public String subStage = LEAD_CREATED;
        public String type;
        public String model;
        public Float price;
        public String edcSim;
        public JsonObject address;
        public Payment payment;
        public JsonObject machineQr;
        public String machineSerial;
        public boolean otpConfirmed;
        String otp;

        Lead(String leadId, String custId, String mobile, String mid, String kybLeadId, String entityType) {
            this.leadId = leadId;
            this.custId = custId;
            this.mobile = mobile;
            this.mid = mid;
            this.kybLeadId = kybLeadId;
            this.entityType = entityType;
        }
    }

    private final Map<String, List<Mid>> mids = new LinkedHashMap<>();
    private final Map<String, Lead> leads = new LinkedHashMap<>();
    private final LinkedHashMap<String, LinkedHashMap<String, Float>> catalogue = new LinkedHashMap<>();
    private final Map<String, Integer> taxes = new LinkedHashMap<>();
    private final List<Payment> payments = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(9000);
    private StandInServer server;

    public EdcModule() {
        LinkedHashMap<String, Float> android = new LinkedHashMap<>();
        android.put("A910", 1499f);
        android.put("A50", 1299f);
        LinkedHashMap<String, Float> linux = new LinkedHashMap<>();
        linux.put("D180", 999f);
        catalogue.put("Android", android);
        catalogue.put("Linux", linux);
        taxes.put("GST", 18);
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.share("POST", "v1/otp/send", call -> SOLUTION.equals(call.field("solutionType")), call -> businesses().sendOtp(call, true));
        server.share("POST", "v1/otp/validate/sa", call -> SOLUTION.equals(call.field("solutionType")), this::validateOtp);
        server.share("GET", "v1/merchant/lead", call -> SOLUTION.equals(call.param("solutionType")), this::merchantLead);
        server.route("GET", "v1/edc/mids", this::midList);
        server.route("GET", "v1/edc/detail", this::machineCatalogue);
        server.route("POST", "v1/edc/lead", this::createLead);
        server.route("PUT", "v1/edc/lead", this::updateLead);
        server.route("GET", "v1/edc/qrCode", this::rentalQr);
        server.route("POST", "v1/edc/resendOtp", this::resendOtp);
    }

    // ---- state tests and other modules may use ----

    /** Gives a customer a merchant id. */
    public synchronized void addMid(String custId, Mid mid) {
        mids.computeIfAbsent(custId, c -> new ArrayList<>()).add(mid);
    }

    public synchronized Lead lead(String leadId) {
        return leads.get(leadId);
    }

    /** The leads of a customer, oldest first. */
    public synchronized List<Lead> leadsOf(String custId) {
        List<Lead> out = new ArrayList<>();
        for (Lead lead : leads.values()) {
            if (lead.custId.equals(custId)) {
                out.add(lead);
            }
        }
        return out;
    }

    public synchronized List<Payment> payments() {
        return new ArrayList<>(payments);
    }

    /**
     * What a customer's payment app does with the rental QR: pays the amount it names for the
     * order it names. Returns the transaction id, or null when the payment is refused.
     */
    public synchronized String pay(String qrText, float amount) {
        Map<String, String> upi = new LinkedHashMap<>();
        try {
            String query = URI.create(qrText).getRawQuery();
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                upi.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        Lead lead = leads.get(upi.get("tr"));
        if (lead == null || lead.payment != null || !PAYMENT_PENDING.equals(lead.subStage)
                || Math.abs(Float.parseFloat(upi.get("am")) - amount) > 0.001 || Math.abs(lead.price - amount) > 0.001) {
            return null;
        }
        lead.payment = new Payment("TXN" + ids.incrementAndGet(), lead.leadId, amount);
        payments.add(lead.payment);
        lead.subStage = MAPPING_PENDING;
        server.log("EDC rental " + amount + " paid for lead " + lead.leadId + " (" + lead.payment.txnId + ")");
        return lead.payment.txnId;
    }

    /** What the merchant does on the installed machine: enters the OTP sent to their mobile. */
    public synchronized boolean enterOtpOnMachine(String serial, String otp) {
        for (Lead lead : leads.values()) {
            if (serial.equals(lead.machineSerial) && OTP_PENDING.equals(lead.subStage) && otp.equals(lead.otp)) {
                lead.otpConfirmed = true;
                return true;
            }
        }
        return false;
    }

    /**
     * A lead as far as a step: e.g. one whose rental is paid (MAPPING_PENDING) or whose machine is
     * scanned (OTP_PENDING, with the OTP sent to the merchant), as an earlier visit left it.
     */
    public synchronized Lead seedLead(String custId, String mobile, Mid mid, String kybLeadId, String entityType, String subStage,
                                      String type, String model, String sim, String serial) {
        Lead lead = new Lead("EDC" + ids.incrementAndGet(), custId, mobile, mid.mid, kybLeadId, entityType);
        leads.put(lead.leadId, lead);
        lead.type = type;
        lead.model = model;
        lead.price = catalogue.get(type).get(model);
        lead.edcSim = sim;
        lead.address = new JsonObject();
        lead.address.addProperty("line1", "12 Market Road");
        lead.address.addProperty("line3", "Fort");
        lead.address.addProperty("city", "Mumbai");
        lead.address.addProperty("state", "Maharashtra");
        lead.address.addProperty("pincode", 400001);
        lead.address.addProperty("lattitude", 18.93);
        lead.address.addProperty("longitude", 72.83);
        lead.payment = new Payment("TXN" + ids.incrementAndGet(), lead.leadId, lead.price);
        payments.add(lead.payment);
        lead.subStage = MAPPING_PENDING;
        if (OTP_PENDING.equals(subStage)) {
            lead.machineSerial = serial;
            lead.machineQr = machineQr(serial, model);
            lead.subStage = OTP_PENDING;
            lead.otp = server.module(LoginModule.class).newOtp(mobile);
        }
        return lead;
    }

    /** The JSON a machine's own QR code carries. */
    public static JsonObject machineQr(String serial, String model) {
        JsonObject qr = new JsonObject();
        qr.addProperty("serialNo", serial);
        qr.addProperty("model", model);
        qr.addProperty("vendor", "EDC Devices");
        return qr;
    }

    // ---- routes ----

    private BusinessModule businesses() {
        return server.module(BusinessModule.class);
    }

    private StandInServer.Reply validateOtp(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        if (!businesses().checkOtp(call.field("state"), call.field("mobile"), call.field("otp"))) {
            return StandInServer.Reply.ok(StandInServer.failure("The OTP is not valid. Please try again."));
        }
        BusinessModule.Business business = businesses().business(call.field("kybLeadId"));
        if (business == null) {
            return StandInServer.Reply.ok(StandInServer.failure("No business profile found for this application"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("custId", business.custId);
        answer.addProperty("agentKycStatus", true);
        return StandInServer.Reply.ok(answer);
    }

    private StandInServer.Reply midList(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (Mid mid : mids.getOrDefault(call.param("merchantId"), new ArrayList<>())) {
                JsonObject item = new JsonObject();
                item.addProperty("mid", mid.mid);
                item.addProperty("MERCHANT_NAME", mid.name);
                item.addProperty("PPI_LIMIT", mid.ppiLimit);
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "200");
        answer.add("mids", "EDC".equals(call.param("deviceType")) ? list : new JsonArray());
        return StandInServer.Reply.ok(answer);
    }

    private StandInServer.Reply machineCatalogue(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonObject types = new JsonObject();
        for (Map.Entry<String, LinkedHashMap<String, Float>> type : catalogue.entrySet()) {
            JsonObject models = new JsonObject();
            type.getValue().forEach(models::addProperty);
            types.add(type.getKey(), models);
        }
        JsonObject answer = new JsonObject();
        answer.add("typeToModelPriceMap", types);
        answer.add("applicableTaxes", taxList());
        return StandInServer.Reply.ok(answer);
    }

    /** A new lead for the chosen MID, or the open lead it already has (a visit resumed). */
    private synchronized StandInServer.Reply createLead(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        String custId = call.field("merchantId");
        String mid = call.field("mid");
        JsonObject answer = new JsonObject();
        if (businesses().business(call.field("kybLeadId")) == null) {
            answer.addProperty("statusCode", 404);
            answer.addProperty("displayMessage", "No business profile found for this application");
            return StandInServer.Reply.ok(answer);
        }
        boolean owned = false;
        for (Mid known : mids.getOrDefault(custId, new ArrayList<>())) {
            owned |= known.mid.equals(mid);
        }
        if (!owned) {
            answer.addProperty("statusCode", 400);
            answer.addProperty("displayMessage", "The MID " + mid + " does not belong to this merchant");
            return StandInServer.Reply.ok(answer);
        }
        Lead lead = null;
        for (Lead open : leads.values()) {
            if (open.custId.equals(custId) && open.mid.equals(mid) && !MAPPED.equals(open.subStage)) {
                lead = open;
            }
        }
        if (lead == null) {
            lead = new Lead("EDC" + ids.incrementAndGet(), custId, call.field("mobile"), mid, call.field("kybLeadId"), call.field("entityType"));
            leads.put(lead.leadId, lead);
            server.log("EDC lead " + lead.leadId + " created for MID " + mid);
        }
        answer.addProperty("statusCode", 204);
        answer.addProperty("leadId", lead.leadId);
        return StandInServer.Reply.ok(answer);
    }

    private synchronized StandInServer.Reply merchantLead(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = leads.get(call.param("leadId"));
        if (lead == null || !lead.custId.equals(call.param("merchantId"))) {
            JsonObject answer = StandInServer.message("No EDC lead found");
            answer.addProperty("errorCode", "404");
            return StandInServer.Reply.ok(answer);
        }
        JsonObject details = new JsonObject();
        details.addProperty("merchantOpenForm", !MAPPED.equals(lead.subStage));
        details.addProperty("Sub_Stage__c", lead.subStage);
        details.addProperty("stage", MAPPED.equals(lead.subStage) ? "Submitted" : "Active");
        JsonObject editable = new JsonObject();
        if (LEAD_CREATED.equals(lead.subStage) || PAYMENT_PENDING.equals(lead.subStage)) {
            editable.addProperty("edcFieldsGroup", "true");
        }
        details.add("editableFields", editable);
        if (lead.type != null) {
            JsonObject order = new JsonObject();
            order.addProperty("type", lead.type);
            order.addProperty("model", lead.model);
            order.addProperty("price", price(lead.price));
            order.add("applicableTaxes", taxList());
            details.add("orderDetails", order);
            details.addProperty("edcSim", lead.edcSim);
        }
        if (lead.address != null) {
            JsonObject address = new JsonObject();
            for (String key : new String[]{"line1", "line2", "line3", "city", "state", "pincode", "longitude"}) {
                if (lead.address.has(key)) {
                    address.addProperty(key, lead.address.get(key).getAsString());
                }
            }
            address.addProperty("latitude", lead.address.get("lattitude").getAsString());
            address.addProperty("addressUuid", "ADDR-" + lead.leadId);
            JsonObject business = new JsonObject();
            business.add("address", address);
            JsonArray addresses = new JsonArray();
            addresses.add(business);
            details.add("suggestedRelatedBusinesses", addresses);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "200");
        answer.add("merchantDetails", details);
        return StandInServer.Reply.ok(answer);
    }

    /** One PUT serves every step; what the body carries says which. */
    private synchronized StandInServer.Reply updateLead(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonObject body = call.json();
        Lead lead = leads.get(call.field("leadId"));
        if (lead == null) {
            return refused("No EDC lead found");
        }
        if (body.has("edcQrScanDetails")) {
            return scanMachine(lead, body.getAsJsonObject("edcQrScanDetails"));
        }
        if (body.has("orderDetails") || body.has("address")) {
            return orderMachine(lead, body);
        }
        if (!OTP_PENDING.equals(lead.subStage)) {
            return refused("Scan the EDC machine's QR code first");
        }
        if (!lead.otpConfirmed) {
            return refused("The merchant has not entered the OTP on the machine yet");
        }
        lead.subStage = MAPPED;
        server.log("EDC machine " + lead.machineSerial + " mapped to MID " + lead.mid);
        return accepted(lead);
    }

    private StandInServer.Reply orderMachine(Lead lead, JsonObject body) {
        if (!LEAD_CREATED.equals(lead.subStage) && !PAYMENT_PENDING.equals(lead.subStage)) {
            return refused("The machine of this lead can no longer be changed");
        }
        JsonObject order = body.has("orderDetails") ? body.getAsJsonObject("orderDetails") : new JsonObject();
        String type = StandInServer.text(order, "type");
        String model = StandInServer.text(order, "model");
        Float listed = catalogue.containsKey(type) ? catalogue.get(type).get(model) : null;
        if (listed == null) {
            return refused("Choose a machine type and model from the list");
        }
        if (!order.has("price") || Math.abs(order.get("price").getAsFloat() - listed) > 0.001) {
            return refused("The price of the " + model + " is " + price(listed));
        }
        String sim = StandInServer.text(body, "edcSim");
        if (!sim.matches("[0-9]{10}")) {
            return refused("Enter the 10 digit SIM number");
        }
        JsonObject address = body.has("address") ? body.getAsJsonObject("address") : new JsonObject();
        if (StandInServer.text(address, "line1").trim().isEmpty() || !StandInServer.text(address, "pincode").matches("[1-9][0-9]{5}") || StandInServer.text(address, "city").isEmpty()) {
            return refused("Enter the installation address");
        }
        double lat = address.has("lattitude") ? address.get("lattitude").getAsDouble()
                : address.has("latitude") ? address.get("latitude").getAsDouble() : 0;
        double lng = address.has("longitude") ? address.get("longitude").getAsDouble() : 0;
        if (lat == 0 || lng == 0) {
            return refused("The agent's location at the installation address is needed");
        }
        address.addProperty("lattitude", lat);
        lead.type = type;
        lead.model = model;
        lead.price = listed;
        lead.edcSim = sim;
        lead.address = address;
        lead.subStage = PAYMENT_PENDING;
        server.log("EDC lead " + lead.leadId + ": " + type + " " + model + " at " + price(listed) + ", installed at " + lat + "," + lng);
        return accepted(lead);
    }

    private StandInServer.Reply scanMachine(Lead lead, JsonObject qr) {
        if (!MAPPING_PENDING.equals(lead.subStage) && !OTP_PENDING.equals(lead.subStage)) {
            return refused("Collect the rental for the EDC machine first");
        }
        String serial = StandInServer.text(qr, "serialNo");
        if (serial.isEmpty()) {
            return refused("This is not an EDC machine's QR code");
        }
        if (!lead.model.equals(StandInServer.text(qr, "model"))) {
            return refused("This machine is a " + StandInServer.text(qr, "model") + "; the order is for a " + lead.model);
        }
        for (Lead other : leads.values()) {
            if (other != lead && serial.equals(other.machineSerial)) {
                return refused("The machine " + serial + " is already mapped to another merchant");
            }
        }
        lead.machineQr = qr;
        lead.machineSerial = serial;
        lead.otpConfirmed = false;
        lead.otp = server.module(LoginModule.class).newOtp(lead.mobile);
        lead.subStage = OTP_PENDING;
        return accepted(lead);
    }

    private synchronized StandInServer.Reply rentalQr(StandInServer.Call call) throws Exception {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = leads.get(call.param("leadId"));
        JsonObject answer = new JsonObject();
        if (lead == null || lead.price == null) {
            answer.addProperty("displayMessage", "Choose the machine and its address first");
            return StandInServer.Reply.json(202, answer);
        }
        answer.addProperty("paymentDone", lead.payment != null);
        if ("true".equals(call.param("generateQrCode")) && lead.payment == null) {
            answer.addProperty("qrCodeBase64", StandInServer.qrPng(rentalPayload(lead)));
        }
        answer.addProperty("displayMessage", lead.payment != null
                ? "Rental of Rs " + price(lead.payment.amount) + " received (" + lead.payment.txnId + ")"
                : "The rental of Rs " + price(lead.price) + " is not paid yet");
        return StandInServer.Reply.ok(answer);
    }

    private synchronized StandInServer.Reply resendOtp(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Lead lead = leads.get(call.field("leadId"));
        JsonObject answer = new JsonObject();
        if (lead == null || !OTP_PENDING.equals(lead.subStage)) {
            answer.addProperty("displayMessage", "Scan the EDC machine's QR code first");
            return StandInServer.Reply.ok(answer);
        }
        lead.otp = server.module(LoginModule.class).newOtp(lead.mobile);
        lead.otpConfirmed = false;
        answer.addProperty("displayMessage", "OTP sent again to the merchant's mobile " + lead.mobile);
        return StandInServer.Reply.ok(answer);
    }

    // ---- helpers ----

    private static String rentalPayload(Lead lead) {
        return "upi://pay?pa=edc.rental@bank&pn=EDC%20rental&am=" + price(lead.price) + "&cu=INR&tr=" + lead.leadId;
    }

    private JsonArray taxList() {
        JsonArray list = new JsonArray();
        taxes.forEach((type, percentage) -> {
            JsonObject tax = new JsonObject();
            tax.addProperty("type", type);
            tax.addProperty("percentage", percentage);
            list.add(tax);
        });
        return list;
    }

    private static String price(float amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static StandInServer.Reply accepted(Lead lead) {
        JsonObject answer = new JsonObject();
        answer.addProperty("leadId", lead.leadId);
        answer.addProperty("subStage", lead.subStage);
        return StandInServer.Reply.ok(answer);
    }

    /**
     * A step the middleware refuses: the EDC screens take any answer other than 200 as refused
     * and show its displayMessage (an error status would reach only Volley's error listener).
     */
    private static StandInServer.Reply refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("displayMessage", message);
        return StandInServer.Reply.json(202, answer);
    }
}
