/*
 * Part of the middleware stand-in (see StandInServer): the leads of each agent, dashboard, help links and sign-out (the main screen).
 * It also takes the KYC images SyncService uploads (merchant images go to MerchantModule) and the
 * locations LocationService reports.
 *
 * Other modules record the leads they create with addLead (type = the member name of the app's
 * AllLeadsModel: "p2pLead", "kycLead", "qrMerchantLead", "companyLead", "revisitLeads", ...; the
 * lead = the members of AllMerchantModel or AllKycModel), and move them with setStage.
 */
package com.paytm.goldengate.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MainModule implements StandInServer.Module {

    public static final String ACTIVE = "Active";
    public static final String SUBMITTED = "Submitted";
    public static final String REJECTED = "Rejected";
    /** The stages in the order of the app's tabs. */
    public static final List<String> STAGES = Collections.unmodifiableList(Arrays.asList(ACTIVE, SUBMITTED, REJECTED));

    /** Leads older than this (since their last change) are no longer listed. */
    static final int LEAD_PERIOD_DAYS = 30;

    /** Periods the dashboard can be filtered by. */
    public static final List<String> FILTERS = Collections.unmodifiableList(
            Arrays.asList("Today", "Yesterday", "This Week", "Last Week", "This Month", "Last Month"));

    /** The dashboard figure each lead type counts towards. */
    private static final Map<String, String> COUNT_FIELDS = new LinkedHashMap<>();

    static {
        COUNT_FIELDS.put("p2pLead", "p2pRecordsCount");
        COUNT_FIELDS.put("p2p100KLead", "p2p100KRecordsCount");
        COUNT_FIELDS.put("cashInPointLead", "cashInPointRecordsCount");
        COUNT_FIELDS.put("bankingLead", "bankingOutletRecordsCount");
        COUNT_FIELDS.put("companyLead", "companyRecordsCount");
        COUNT_FIELDS.put("revisitLeads", "revisitLeadCount");
        COUNT_FIELDS.put("qrMerchantLead", "qrMerchantCount");
        COUNT_FIELDS.put("mapEdc", "mapEDCCount");
        COUNT_FIELDS.put("mallMerchant", "paytmMallLeadCount");
        COUNT_FIELDS.put("pos", "posLeadCount");
        COUNT_FIELDS.put("foodDelivery", "foodDeliveryLeadCount");
        COUNT_FIELDS.put("groceryDelivery", "groceryDeliveryLeadCount");
        COUNT_FIELDS.put("pharmacyDelivery", "pharmacyDeliveryLeadCount");
        COUNT_FIELDS.put("dealsMerchant", "dealLeadCount");
        COUNT_FIELDS.put("kycLead", "kycRecordsCount");
        COUNT_FIELDS.put("bcaLead", "bcRecordsCount");
        COUNT_FIELDS.put("kycPointLead", "kycPointRecordsCount");
        COUNT_FIELDS.put("resellerCompanyLead", "resellerCompanyRecordsCount");
        COUNT_FIELDS.put("resellerIndividualLead", "partnerRecordsCount");
        COUNT_FIELDS.put("caLead", "currentAccountRecordsCount");
        COUNT_FIELDS.put("caIndividualLead", "currentAccountRecordsCount");
        COUNT_FIELDS.put("limitedCALead", "currentAccountRecordsCount");
        COUNT_FIELDS.put("saLead", "savingAccountsCount");
    }

    /** Help pages by the key the app asks for. */
    private static final Map<String, String> HELP_URLS = new LinkedHashMap<>();

    static {
        String site = "https://help.goldengate.example/";
        HELP_URLS.put("faq", site + "faq.html");
        HELP_URLS.put("tariningGuide", site + "training-guide.pdf");
        HELP_URLS.put("trainingGuideDiy", site + "training-guide-diy.pdf");
        HELP_URLS.put("kycFormUrl", site + "kyc-form.pdf");
        HELP_URLS.put("troubleshootGuide", site + "troubleshooting-guide.pdf");
        HELP_URLS.put("signUpUrl", site + "agent-sign-up.html");
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH);

    /** A lead the stand-in holds for an agent. */
    private static class Lead {
        final String agentId;
        final String type;
        final JsonObject data;
        volatile String stage = ACTIVE;
        volatile long changed = System.currentTimeMillis();
        volatile long submitted;

        Lead(String agentId, String type, JsonObject data) {
            this.agentId = agentId;
            this.type = type;
            this.data = data;
        }
    }

    /** A KYC image SyncService uploaded. */
    public static class Upload {
        public final String agentId;
        /** "kyc". */
        public final String kind;
        public final Map<String, String> query;
        /** The file's bytes as sent. */
        public final byte[] bytes;

        Upload(String agentId, String kind, Map<String, String> query, byte[] bytes) {
            this.agentId = agentId;
            this.kind = kind;
            this.query = query;
            this.bytes = bytes;
        }
    }

    private final List<Lead> leads = Collections.synchronizedList(new ArrayList<>());
    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonObject> locations = new ConcurrentHashMap<>();
    private final Set<String> signedOut = ConcurrentHashMap.newKeySet();
    private final AtomicLong nextId = new AtomicLong(500001);
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("GET", "v1/leads", this::allLeads);
        server.route("GET", "v1/merchant/category", this::category);
        server.route("GET", "v1/agent/dashboard", this::dashboard);
        server.route("GET", "v1/agent/dashboard/filters", this::filters);
        server.route("GET", "v1/url", this::helpUrl);
        server.route("DELETE", "signOut", this::signOut);
        server.route("DELETE", "auth/token", this::endSession);
        server.route("POST", "v1/kyc/document", call -> upload(call, "kyc"));
        server.route("POST", "v1/agent/location", this::location);
    }

    // ---- what other modules call ----

    /**
     * Records a lead the agent created; it is listed under "Active" until setStage moves it. An
     * "id" is given when the lead has none. Returns the lead as held: later changes to it show.
     */
    public JsonObject addLead(String agentId, String type, JsonObject lead) {
        if (!lead.has("id")) {
            lead.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        }
        if (!lead.has("substage")) {
            lead.addProperty("substage", "In Progress");
        }
        leads.add(new Lead(agentId, type, lead));
        return lead;
    }

    /** Moves a lead to another stage (ACTIVE, SUBMITTED or REJECTED) now. */
    public void setStage(JsonObject lead, String stage) {
        setStage(lead, stage, System.currentTimeMillis());
    }

    /** Moves a lead to another stage at the given time. */
    public void setStage(JsonObject lead, String stage, long atMillis) {
        Lead held = held(lead);
        if (held == null || !STAGES.contains(stage)) {
            throw new IllegalArgumentException("no such lead or stage: " + stage);
        }
        held.stage = stage;
        held.changed = atMillis;
        held.submitted = SUBMITTED.equals(stage) ? atMillis : held.submitted;
        lead.addProperty("isRejected", REJECTED.equals(stage));
    }

    /** The agent's leads of a type (all types when type is null), oldest first. */
    public List<JsonObject> leads(String agentId, String type) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (leads) {
            for (Lead lead : leads) {
                if (lead.agentId.equals(agentId) && (type == null || type.equals(lead.type))) {
                    out.add(lead.data);
                }
            }
        }
        return out;
    }

    /** The images uploaded so far. */
    public List<Upload> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    /** The last location the agent's device reported, or null. */
    public JsonObject location(String agentId) {
        return locations.get(agentId);
    }

    private Lead held(JsonObject data) {
        synchronized (leads) {
            for (Lead lead : leads) {
                if (lead.data == data) {
                    return lead;
                }
            }
        }
        return null;
    }

    private LoginModule.Agent agent(StandInServer.Call call) {
        if (signedOut.contains(call.header("session_token"))) {
            return null;
        }
        return server.module(LoginModule.class).agentFor(call);
    }

    // ---- routes ----

    /** The agent's leads by stage; the leads of one customer are grouped, one lead per type. */
    private StandInServer.Reply allLeads(StandInServer.Call call) {
        LoginModule.Agent agent = agent(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        long since = System.currentTimeMillis() - LEAD_PERIOD_DAYS * 24L * 3600 * 1000;
        JsonObject byStage = new JsonObject();
        for (String stage : STAGES) {
            List<JsonObject> groups = new ArrayList<>();
            int count = 0;
            synchronized (leads) {
                for (Lead lead : leads) {
                    if (!lead.agentId.equals(agent.id) || !stage.equals(lead.stage) || lead.changed < since
                            || !COUNT_FIELDS.containsKey(lead.type) || "mapEdc".equals(lead.type)) {
                        continue;
                    }
                    addToGroup(groups, lead);
                    count++;
                }
            }
            JsonArray list = new JsonArray();
            groups.forEach(list::add);
            JsonObject tab = new JsonObject();
            tab.add("leads", list);
            tab.addProperty("count", count);
            byStage.add(stage, tab);
        }
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", "200");
        server.module(LoginModule.class).checks(agent, body);
        body.addProperty("leadPeriodInDays", LEAD_PERIOD_DAYS);
        JsonArray order = new JsonArray();
        STAGES.forEach(order::add);
        body.add("stagesOrder", order);
        body.add("leads", byStage);
        return StandInServer.Reply.ok(body);
    }

    private static void addToGroup(List<JsonObject> groups, Lead lead) {
        String mobile = mobileOf(lead.data);
        for (JsonObject group : groups) {
            if (mobile.equals(group.get("mobile").getAsString())) {
                if ("revisitLeads".equals(lead.type) && group.has("revisitLeads")) {
                    group.getAsJsonArray("revisitLeads").add(lead.data);
                    return;
                }
                if (!group.has(lead.type)) {
                    putLead(group, lead);
                    return;
                }
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("mobile", mobile);
        putLead(group, lead);
        groups.add(group);
    }

    private static void putLead(JsonObject group, Lead lead) {
        if ("revisitLeads".equals(lead.type)) {
            JsonArray list = new JsonArray();
            list.add(lead.data);
            group.add("revisitLeads", list);
        } else {
            group.add(lead.type, lead.data);
        }
    }

    private static String mobileOf(JsonObject lead) {
        JsonElement mobile = lead.has("mobileNumberOfCustomer") ? lead.get("mobileNumberOfCustomer") : lead.get("mobile");
        return mobile == null || mobile.isJsonNull() ? "" : mobile.getAsString();
    }

    /**
     * Category of a merchant: the one the merchant's lead (MerchantModule) holds; of several leads,
     * one that has a category.
     */
    private StandInServer.Reply category(StandInServer.Call call) {
        if (agent(call) == null) {
            return LoginModule.expired();
        }
        String merchantId = call.param("merchantId");
        JsonObject body = new JsonObject();
        String[] found = null;
        for (MerchantModule.Lead lead : server.module(MerchantModule.class).leads()) {
            if (lead.custId.equals(merchantId) && (found == null || found[0].isEmpty())) {
                synchronized (lead) {
                    found = new String[]{StandInServer.text(lead.details, "category"), StandInServer.text(lead.details, "subCategory")};
                }
            }
        }
        if (found != null) {
            body.addProperty("errorCode", "200");
            body.addProperty("category", found[0]);
            body.addProperty("subCategory", found[1]);
            return StandInServer.Reply.ok(body);
        }
        body.addProperty("errorCode", "404");
        body.addProperty("message", "No merchant found with this id");
        return StandInServer.Reply.ok(body);
    }

    /** Leads the agent submitted in the period, counted by type. */
    private StandInServer.Reply dashboard(StandInServer.Call call) {
        LoginModule.Agent agent = agent(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        String filter = call.param("filter");
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        LocalDate from;
        LocalDate to;
        switch (filter.toLowerCase(Locale.ROOT)) {
            case "today":
                from = to = today;
                break;
            case "yesterday":
                from = to = today.minusDays(1);
                break;
            case "this week":
                from = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                to = today;
                break;
            case "last week":
                to = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusDays(1);
                from = to.minusDays(6);
                break;
            case "this month":
                from = today.withDayOfMonth(1);
                to = today;
                break;
            case "last month":
                to = today.withDayOfMonth(1).minusDays(1);
                from = to.withDayOfMonth(1);
                break;
            default:
                JsonObject error = StandInServer.message("Unknown period: " + filter);
                error.addProperty("errorCode", "400");
                return StandInServer.Reply.json(400, error);
        }
        long start = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long end = to.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String field : COUNT_FIELDS.values()) {
            counts.put(field, 0);
        }
        int total = 0;
        synchronized (leads) {
            for (Lead lead : leads) {
                if (lead.agentId.equals(agent.id) && SUBMITTED.equals(lead.stage)
                        && lead.submitted >= start && lead.submitted < end) {
                    counts.merge(COUNT_FIELDS.getOrDefault(lead.type, "partnerRecordsCount"), 1, Integer::sum);
                    total++;
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", "200");
        counts.forEach((field, count) -> body.addProperty(field, String.valueOf(count)));
        body.addProperty("totalRecordsCount", String.valueOf(total));
        body.addProperty("fromDate", from.format(DAY));
        body.addProperty("toDate", to.format(DAY));
        body.addProperty("lastSyncTime", ZonedDateTime.now(ZoneId.systemDefault()).format(TIME));
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply filters(StandInServer.Call call) {
        if (agent(call) == null) {
            return LoginModule.expired();
        }
        JsonObject body = new JsonObject();
        JsonArray values = new JsonArray();
        FILTERS.forEach(values::add);
        body.add("dataValues", values);
        return StandInServer.Reply.ok(body);
    }

    /** URL of a help page; "signUpUrl" is asked before login, so it needs no token. */
    private StandInServer.Reply helpUrl(StandInServer.Call call) {
        String key = call.param("key");
        if (!"signUpUrl".equals(key) && agent(call) == null) {
            return LoginModule.expired();
        }
        String url = HELP_URLS.get(key);
        JsonObject body = new JsonObject();
        if (url == null) {
            body.addProperty("statusCode", "404");
            body.addProperty("message", "No page for " + key);
            return StandInServer.Reply.json(404, body);
        }
        body.addProperty("statusCode", "200");
        body.addProperty("url", url);
        return StandInServer.Reply.ok(body);
    }

    /** Middleware sign-out: the token no longer works here; the auth session ends next. */
    private StandInServer.Reply signOut(StandInServer.Call call) {
        if (agent(call) == null) {
            return LoginModule.expired();
        }
        signedOut.add(call.header("session_token"));
        return StandInServer.Reply.empty(204);
    }

    /** Session sign-out on the auth server: the token ends. */
    private StandInServer.Reply endSession(StandInServer.Call call) {
        LoginModule login = server.module(LoginModule.class);
        if (login.agentFor(call) == null) {
            JsonObject body = new JsonObject();
            body.addProperty("error", "invalid_token");
            body.addProperty("error_description", "This session has already ended.");
            return StandInServer.Reply.json(410, body);
        }
        login.expire(call.header("session_token"));
        return StandInServer.Reply.ok(new JsonObject());
    }

    /** An image from SyncService; errorCode 204 tells it the image is stored. */
    private StandInServer.Reply upload(StandInServer.Call call, String kind) {
        LoginModule.Agent agent = agent(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        JsonObject body = new JsonObject();
        if (call.bytes.length == 0) {
            body.addProperty("errorCode", "400");
            body.addProperty("message", "The image is empty");
            return StandInServer.Reply.json(400, body);
        }
        uploads.add(new Upload(agent.id, kind, new LinkedHashMap<>(call.query), call.bytes));
        server.log("stored " + kind + " image of " + call.bytes.length + " bytes for agent " + agent.id + " " + call.query);
        body.addProperty("errorCode", "204");
        body.addProperty("message", "Document uploaded");
        return StandInServer.Reply.ok(body);
    }

    /** A location LocationService reports for the agent. */
    private StandInServer.Reply location(StandInServer.Call call) {
        LoginModule.Agent agent = agent(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        JsonObject reported = call.json();
        if (!reported.has("latitude") || !reported.has("longitude")) {
            JsonObject error = StandInServer.message("latitude and longitude are required");
            error.addProperty("statusCode", "400");
            return StandInServer.Reply.json(400, error);
        }
        reported.addProperty("receivedAt", Instant.now().toString());
        locations.put(agent.id, reported);
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", "200");
        return StandInServer.Reply.ok(body);
    }
}
