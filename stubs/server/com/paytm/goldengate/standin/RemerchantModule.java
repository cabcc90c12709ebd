/*
 * Part of the middleware stand-in (see StandInServer): re-visits of onboarded merchants: business details, store location, visit records.
 * It holds the onboarded merchants with their business solutions and store locations; a visit it
 * records keeps the answers given, the photos the app then uploads for it and, when the agent
 * moved the store on the map after an OTP, the new store location, which later look-ups return.
 */
package com.paytm.goldengate.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RemerchantModule implements StandInServer.Module {

    /** The farthest, in metres, an agent may stand from the store to record a visit. */
    public static final int LOCATION_VALIDATION_DISTANCE = 100;

    /** One business solution of a merchant, with the store it is run from. */
    public static class Solution {
        public final String key;
        public final String solutionSubType;
        public final String displayName;
        public final String shopId;
        public final String line1;
        public final String city;
        public final String state;
        public final int pincode;
        public volatile double latitude;
        public volatile double longitude;

        public Solution(String key, String solutionSubType, String displayName, String shopId, String line1,
                        String city, String state, int pincode, double latitude, double longitude) {
            this.key = key;
            this.solutionSubType = solutionSubType;
            this.displayName = displayName;
            this.shopId = shopId;
            this.line1 = line1;
            this.city = city;
            this.state = state;
            this.pincode = pincode;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** An onboarded merchant the stand-in holds. */
    public static class Merchant {
        public final String custId;
        public final String mobile;
        public final String name;
        public final boolean kyc;
        public final Map<String, Solution> solutions = new LinkedHashMap<>();

        public Merchant(String custId, String mobile, String name, boolean kyc) {
            this.custId = custId;
            this.mobile = mobile;
            this.name = name;
            this.kyc = kyc;
        }
    }

    /** A visit the stand-in recorded. */
    public static class Visit {
        public final String leadId;
        public final String agentId;
        public final String mobile;
        public final String solution;
        /** "true" after a validated OTP, "skip" when the merchant did not take part, else "false". */
        public final String otpValidated;
        public final boolean locationChanged;
        public final Map<String, String> answers;
        public final String comment;
        /** The photos uploaded for the visit, by document name. */
        public final Map<String, byte[]> photos = new ConcurrentHashMap<>();

        Visit(String leadId, String agentId, String mobile, String solution, String otpValidated,
              boolean locationChanged, Map<String, String> answers, String comment) {
            this.leadId = leadId;
            this.agentId = agentId;
            this.mobile = mobile;
            this.solution = solution;
            this.otpValidated = otpValidated;
            this.locationChanged = locationChanged;
            this.answers = answers;
            this.comment = comment;
        }
    }

    /** The visit questions: alias, text and the aliases of the options. */
    private static final String[][] QUESTIONS = {
            {"qr_displayed", "Is the QR code displayed at the counter?", "yes", "no"},
    };

    private final Map<String, Merchant> merchants = new ConcurrentHashMap<>();
    private final List<Visit> visits = new ArrayList<>();
    private final AtomicInteger nextLead = new AtomicInteger(1);
    private StandInServer server;

    public RemerchantModule() {
        Merchant merchant = add(new Merchant("7001", "9812300001", "Sharma General Store", true));
        merchant.solutions.put("p2p_100k", new Solution("p2p_100k", "p2p_100k", "Sharma General Store", "SHOP-7001",
                "12 MG Road", "Bengaluru", "Karnataka", 560001, 12.9716, 77.5946));
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("GET", "v1/merchant/revisit", this::detail);
        server.route("POST", "v1/merchant/revisit", this::recordVisit);
        server.route("GET", "v1/questions", this::questions);
        server.share("POST", "v3/merchant/document", call -> "revisit_merchant".equals(call.param("solutionType")), this::photo);
        merchants.values().forEach(this::asCustomer);
    }

    public Merchant add(Merchant merchant) {
        merchants.put(merchant.mobile, merchant);
        if (server != null) {
            asCustomer(merchant);
        }
        return merchant;
    }

    /** An onboarded merchant is a customer too (CustomerModule), whose OTP the agent asks before moving the store. */
    private void asCustomer(Merchant merchant) {
        CustomerModule customers = server.module(CustomerModule.class);
        if (customers.customer(merchant.mobile) == null) {
            customers.add(merchant.mobile, merchant.name);
        }
    }

    /** The merchant on this mobile number, or null. */
    public Merchant merchant(String mobile) {
        return merchants.get(mobile);
    }

    /** The visits recorded for the merchant on this mobile number, oldest first. */
    public synchronized List<Visit> visits(String mobile) {
        List<Visit> out = new ArrayList<>();
        for (Visit visit : visits) {
            if (visit.mobile.equals(mobile)) {
                out.add(visit);
            }
        }
        return out;
    }

    private StandInServer.Reply detail(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Merchant merchant = merchants.get(call.param("mobile").trim());
        JsonObject body = new JsonObject();
        if (merchant == null) {
            body.addProperty("statusCode", 404);
            body.addProperty("displayMessage", "No merchant is registered on " + call.param("mobile"));
            return StandInServer.Reply.ok(body);
        }
        body.addProperty("statusCode", 200);
        body.addProperty("refId", "RV-" + merchant.custId);
        body.addProperty("custId", merchant.custId);
        body.addProperty("merchantName", merchant.name);
        body.addProperty("mobile", merchant.mobile);
        body.addProperty("agentName", server.module(LoginModule.class).agentFor(call).firstName);
        body.addProperty("kyc", merchant.kyc);
        body.addProperty("locationValidationDistance", LOCATION_VALIDATION_DISTANCE);
        JsonObject map = new JsonObject();
        for (Solution solution : merchant.solutions.values()) {
            JsonObject address = new JsonObject();
            address.addProperty("statusCode", 200);
            address.addProperty("addressType", "shop");
            address.addProperty("line1", solution.line1);
            address.addProperty("city", solution.city);
            address.addProperty("state", solution.state);
            address.addProperty("pincode", solution.pincode);
            address.addProperty("latitude", solution.latitude);
            address.addProperty("longitude", solution.longitude);
            JsonObject entry = new JsonObject();
            entry.addProperty("solutionSubType", solution.solutionSubType);
            entry.addProperty("displayName", solution.displayName);
            entry.addProperty("shopId", solution.shopId);
            entry.add("addressDetail", address);
            map.add(solution.key, entry);
        }
        body.add("solutionAddressMap", map);
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply questions(StandInServer.Call call) {
        if (!"revisit_merchant".equals(call.param("solutionType"))) {
            return null;
        }
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonArray list = new JsonArray();
        for (String[] question : QUESTIONS) {
            JsonObject item = new JsonObject();
            item.addProperty("id", question[0]);
            item.addProperty("questionAlias", question[0]);
            item.addProperty("text", question[1]);
            item.addProperty("displayType", "radio");
            item.addProperty("mandatory", true);
            JsonArray options = new JsonArray();
            for (int i = 2; i < question.length; i++) {
                JsonObject option = new JsonObject();
                option.addProperty("id", String.valueOf(i - 1));
                option.addProperty("optionAlias", question[i]);
                option.addProperty("text", question[i].substring(0, 1).toUpperCase() + question[i].substring(1));
                options.add(option);
            }
            item.add("options", options);
            list.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("solutionType", "revisit_merchant");
        body.addProperty("solutionSubType", call.param("solutionTypeLevel2"));
        body.addProperty("entityType", call.param("entityType"));
        body.add("questionList", list);
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply recordVisit(StandInServer.Call call) {
        LoginModule.Agent agent = server.module(LoginModule.class).agentFor(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        JsonObject request = call.json();
        Merchant merchant = merchants.get(call.field("mobileNumber"));
        if (merchant == null || !merchant.custId.equals(call.field("custId"))) {
            return failure("No merchant is registered on " + call.field("mobileNumber"));
        }
        Solution solution = merchant.solutions.get(call.field("solutionRevisited"));
        if (solution == null) {
            return failure("The merchant has no such business solution");
        }
        Map<String, String> answers = new LinkedHashMap<>();
        JsonElement list = request.get("questionAnswerList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement element : list.getAsJsonArray()) {
                JsonObject answer = element.getAsJsonObject();
                answers.put(answer.get("questionAlias").getAsString(),
                        answer.has("answerAlias") ? answer.get("answerAlias").getAsString() : "");
            }
        }
        for (String[] question : QUESTIONS) {
            String given = answers.get(question[0]);
            boolean known = false;
            for (int i = 2; i < question.length; i++) {
                known |= question[i].equals(given);
            }
            if (!known) {
                return failure("Please answer: " + question[1]);
            }
        }
        String otp = call.field("oTPValidated");
        boolean locationChanged = request.has("locationChanged") && request.get("locationChanged").getAsBoolean();
        if (locationChanged) {
            if (!"true".equals(otp)) {
                return failure("The store location can be changed only after the merchant's OTP");
            }
            JsonObject address = request.getAsJsonObject("address");
            solution.latitude = address.get("latitude").getAsDouble();
            solution.longitude = address.get("longitude").getAsDouble();
        }
        String leadId = "RV-" + nextLead.getAndIncrement();
        synchronized (this) {
            visits.add(new Visit(leadId, agent.id, merchant.mobile, solution.key, otp, locationChanged, answers,
                    call.field("comment")));
        }
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", 200);
        body.addProperty("errorCode", "201");
        body.addProperty("leadId", leadId);
        body.addProperty("message", "Visit to " + merchant.name + " recorded");
        return StandInServer.Reply.ok(body);
    }

    /**
     * A photo of a recorded visit (SyncService): the file is the body; the visit (its lead id), the
     * merchant and the photo's name are in the query. errorCode 204 tells the app it is stored.
     */
    private StandInServer.Reply photo(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Visit visit = visit(call.param("leadId"));
        Merchant merchant = visit == null ? null : merchants.get(visit.mobile);
        if (merchant == null || !merchant.custId.equals(call.param("merchantCustId"))) {
            return StandInServer.Reply.ok(StandInServer.documentAnswer("404",
                    "No visit " + call.param("leadId") + " of merchant " + call.param("merchantCustId")));
        }
        return server.storeDocument(call, visit.photos, "visit " + visit.leadId);
    }

    private synchronized Visit visit(String leadId) {
        for (Visit visit : visits) {
            if (visit.leadId.equals(leadId)) {
                return visit;
            }
        }
        return null;
    }

    private static StandInServer.Reply failure(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", 400);
        body.addProperty("message", message);
        return StandInServer.Reply.ok(body);
    }
}
