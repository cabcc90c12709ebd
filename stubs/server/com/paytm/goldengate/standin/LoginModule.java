/*
 * Part of the middleware stand-in (see StandInServer): the agents it holds, login with password and
 * OTP, tokens, user details and permissions; the self sign-up of new agents (partner page, its
 * terms, completing the sign-up) and the agent's own checks: KYC due and terms accepted.
 */
package com.paytm.goldengate.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginModule implements StandInServer.Module {

    /** An agent the stand-in holds. */
    public static class Agent {
        public final String id;
        public final String mobile;
        public final String email;
        public String password;
        public final String firstName;
        public final String lastName;
        public final List<String> permissions = new ArrayList<>();
        /** The agent's own KYC is due: answers carry agentKycStatus false and no permissions are given. */
        public volatile boolean kycDue;
        /** The version of the agent terms the agent accepted last (null: none). */
        public volatile String tncVersion = TNC_VERSION;
        /** The merchant's OTP is asked before the agent reopens a lead from the home list. */
        public volatile boolean validateOtpStep;
        /** The app reports the agent's location every locationServiceMinutes to locationServiceUrl. */
        public volatile boolean locationServiceEnabled;
        public volatile int locationServiceMinutes = 15;
        /** Where the app reports the agent's location; null: this stand-in's v1/agent/location. */
        public volatile String locationServiceUrl;
        /** The number the app dials when the agent contacts support. */
        public volatile String helpline = HELPLINE;

        public Agent(String id, String mobile, String email, String password, String firstName, String lastName,
                     String... permissions) {
            this.id = id;
            this.mobile = mobile;
            this.email = email;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            for (String permission : permissions) {
                this.permissions.add(permission);
            }
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The current version of the agent terms; an agent who accepted an older one must accept it. */
    public static final String TNC_VERSION = "2";
    /** The support helpline of agents who have no other. */
    public static final String HELPLINE = "18001002000";
    /** What a completed self sign-up lets the agent do: onboard small (QR) merchants. */
    static final String[] SIGN_UP_PERMISSIONS = {"p2p"};
    private static final String SITE = "https://agents.goldengate.example/";
    /** Pages of the self sign-up by the beneficiary the app asks for. */
    private static final Map<String, String> BENEFICIARY_PAGES = Map.of("paytmPartner", SITE + "become-a-partner.html");

    private final Map<String, Agent> agents = new ConcurrentHashMap<>();
    private final Map<String, Agent> tokens = new ConcurrentHashMap<>();
    /** Pending OTP steps of login and of forgot password, by state. */
    private final Map<String, OtpStep> steps = new ConcurrentHashMap<>();
    /** One-time codes of validated logins, exchanged for a token. */
    private final Map<String, Agent> codes = new ConcurrentHashMap<>();
    /** The lowest app version the server accepts; null accepts every version. */
    private volatile String minVersion;
    private StandInServer server;

    /** An OTP sent to an agent, waiting to be checked. */
    private static class OtpStep {
        final Agent agent;
        final String purpose;
        final String otp;

        OtpStep(Agent agent, String purpose, String otp) {
            this.agent = agent;
            this.purpose = purpose;
            this.otp = otp;
        }
    }

    public LoginModule() {
        add(new Agent("1001", "9999900001", "asha.agent@example.com", "Agent@123", "Asha", "Verma",
                "p2p", "kyc", "company_onboard", "map_edc", "qr_merchant", "individual_reseller"));
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("POST", "auth/login", this::login);
        server.route("POST", "auth/login/validateOtp", this::validateLoginOtp);
        server.route("POST", "auth/login/resendOtp", this::resendLoginOtp);
        server.route("POST", "auth/token", this::token);
        server.route("GET", "auth/user", this::user);
        server.route("POST", "auth/forgotPassword/sendOtp", this::forgotPasswordSendOtp);
        server.route("POST", "auth/forgotPassword/validateOtp", this::forgotPasswordValidateOtp);
        server.route("POST", "acl/permissions", this::permissions);
        server.route("GET", "v1/beneficiary", this::beneficiary);
        server.route("GET", "v2/signUpAgentTnC", this::signUpTerms);
        server.route("POST", "v1/agent/tnc/accept", this::acceptTerms);
    }

    /** From now on, calls from an app older than this version get errorCode VERSION_FAILURE. */
    public void requireVersion(String version) {
        minVersion = version;
    }

    private StandInServer.Reply login(StandInServer.Call call) {
        StandInServer.Reply outdated = versionCheck(call);
        if (outdated != null) {
            return outdated;
        }
        Agent agent = agent(call.field("username"));
        if (agent == null || !agent.password.equals(call.field("password"))) {
            JsonObject body = new JsonObject();
            body.addProperty("statusCode", "error");
            body.addProperty("statusMessage", "Invalid mobile number/email or password");
            return StandInServer.Reply.json(401, body);
        }
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", "01");
        body.addProperty("displayMessage", "Please enter the OTP sent to " + masked(agent.mobile));
        body.addProperty("state", newStep(agent, "login", agent.mobile));
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply validateLoginOtp(StandInServer.Call call) {
        OtpStep step = steps.get(call.field("state"));
        if (step == null || !step.purpose.equals("login") || !step.otp.equals(call.field("otp").trim())) {
            return failure(step == null ? "Your OTP has expired. Please log in again." : "Invalid OTP. Please try again.");
        }
        steps.remove(call.field("state"));
        String code = UUID.randomUUID().toString();
        codes.put(code, step.agent);
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        return StandInServer.Reply.ok(body);
    }

    /** A new OTP by SMS, or read out by a call; the state of the old one ends. */
    private StandInServer.Reply resendLoginOtp(StandInServer.Call call) {
        OtpStep step = steps.remove(call.field("state"));
        if (step == null || !step.purpose.equals("login")) {
            return failure("Your OTP has expired. Please log in again.");
        }
        boolean byCall = Boolean.parseBoolean(call.field("isCall"));
        JsonObject body = new JsonObject();
        body.addProperty("state", newStep(step.agent, "login", step.agent.mobile + (byCall ? " (by call)" : "")));
        body.addProperty("message", byCall ? "You will get a call on " + masked(step.agent.mobile) + " with the OTP"
                : "OTP resent to " + masked(step.agent.mobile));
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply token(StandInServer.Call call) {
        Agent agent = codes.remove(call.field("code"));
        JsonObject body = new JsonObject();
        if (agent == null) {
            body.addProperty("error", "invalid_grant");
            body.addProperty("error_description", "Invalid or expired code");
            return StandInServer.Reply.json(400, body);
        }
        body.addProperty("access_token", issueToken(agent));
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply user(StandInServer.Call call) {
        Agent agent = agentFor(call);
        if (agent == null) {
            return expired();
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", agent.id);
        body.addProperty("username", agent.email);
        body.addProperty("email", agent.email);
        body.addProperty("mobile", agent.mobile);
        body.addProperty("firstName", agent.firstName);
        body.addProperty("lastName", agent.lastName);
        return StandInServer.Reply.ok(body);
    }

    /**
     * The agent's permissions. An agent without any is a new self sign-up agent (204) until the
     * sign-up screen proceeds (isNewSignUp), which records the sign-up: the agent gets the sign-up
     * permissions and has accepted the current terms, which the box on that screen agrees to. An
     * agent whose KYC is due gets no permissions, only the KYC link. The answer carries the agent's
     * settings the app keeps: the OTP step before a lead is reopened, the location service with its
     * address and interval, and the support helpline.
     */
    private StandInServer.Reply permissions(StandInServer.Call call) {
        Agent agent = agentFor(call);
        if (agent == null) {
            return expired();
        }
        boolean signingUp = Boolean.parseBoolean(call.field("isNewSignUp"));
        if (agent.permissions.isEmpty() && !signingUp) {
            return StandInServer.Reply.empty(204);
        }
        JsonObject body = new JsonObject();
        if (agent.kycDue) {
            return StandInServer.Reply.ok(checks(agent, body));
        }
        if (agent.permissions.isEmpty()) {
            agent.permissions.addAll(Arrays.asList(SIGN_UP_PERMISSIONS));
            agent.tncVersion = TNC_VERSION;
            server.log("Sign-up completed for " + agent.mobile);
        }
        JsonArray permissions = new JsonArray();
        agent.permissions.forEach(permissions::add);
        body.add("permissions", permissions);
        body.addProperty("validateOtpStep", agent.validateOtpStep);
        body.addProperty("localtionServiceEnable", agent.locationServiceEnabled);
        JsonObject additional = new JsonObject();
        if (agent.helpline != null) {
            additional.addProperty("paymentsHelpline", agent.helpline);
        }
        additional.addProperty("locationServiceUrl",
                agent.locationServiceUrl != null ? agent.locationServiceUrl : server.baseUrl() + "v1/agent/location");
        additional.addProperty("locationServiceDuration", String.valueOf(agent.locationServiceMinutes));
        body.add("additionalData", additional);
        return StandInServer.Reply.ok(checks(agent, body));
    }

    /** The page of a sign-up beneficiary such as "paytmPartner". */
    private StandInServer.Reply beneficiary(StandInServer.Call call) {
        Agent agent = agentFor(call);
        if (agent == null) {
            return expired();
        }
        String page = BENEFICIARY_PAGES.get(call.param("beneficiary"));
        if (page == null) {
            return StandInServer.Reply.json(404, StandInServer.message("No page for " + call.param("beneficiary")));
        }
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", "200");
        body.addProperty("url", page);
        return StandInServer.Reply.ok(checks(agent, body));
    }

    /** The terms a new agent agrees to on the sign-up screen: the current agent terms. */
    private StandInServer.Reply signUpTerms(StandInServer.Call call) {
        Agent agent = agentFor(call);
        if (agent == null) {
            return expired();
        }
        JsonObject body = new JsonObject();
        body.addProperty("url", termsUrl());
        body.addProperty("version", TNC_VERSION);
        return StandInServer.Reply.ok(checks(agent, body));
    }

    /** Records that the agent accepted the terms of the version sent, which must be the current one. */
    private StandInServer.Reply acceptTerms(StandInServer.Call call) {
        Agent agent = agentFor(call);
        if (agent == null) {
            return expired();
        }
        JsonObject body = new JsonObject();
        if (!TNC_VERSION.equals(call.field("agentTncVersion"))) {
            body.addProperty("errorCode", "TNC_VERSION_MISMATCH");
            body.addProperty("statusCode", "error");
            body.addProperty("statusMessage", "These terms are no longer current. Please accept version " + TNC_VERSION + ".");
            return StandInServer.Reply.json(400, checks(agent, body));
        }
        agent.tncVersion = TNC_VERSION;
        server.log("Terms version " + TNC_VERSION + " accepted by " + agent.mobile);
        body.addProperty("statusCode", "200");
        body.addProperty("statusMessage", "Terms accepted");
        return StandInServer.Reply.ok(checks(agent, body));
    }

    /**
     * Adds the agent's own checks to an answer, as the middleware does on its answers:
     * agentKycStatus (with the KYC link and message when due) and, once the agent has signed up,
     * agentTncStatus (with the terms' URL and version when the accepted version is older).
     * Other modules may add them to their answers too.
     */
    public JsonObject checks(Agent agent, JsonObject body) {
        body.addProperty("agentKycStatus", !agent.kycDue);
        if (agent.kycDue) {
            body.addProperty("kycUrl", SITE + "agent-kyc?agent=" + agent.id);
            body.addProperty("message", "Your KYC is due. Please complete your KYC to continue.");
        }
        if (!agent.permissions.isEmpty()) {
            boolean accepted = agent.tncVersion != null && compareVersions(agent.tncVersion, TNC_VERSION) >= 0;
            body.addProperty("agentTncStatus", accepted);
            if (!accepted) {
                body.addProperty("agentTncUrl", termsUrl());
                body.addProperty("agentTncVersion", TNC_VERSION);
            }
        }
        return body;
    }

    private static String termsUrl() {
        return SITE + "terms-v" + TNC_VERSION + ".html";
    }

    private StandInServer.Reply forgotPasswordSendOtp(StandInServer.Call call) {
        Agent agent = agent(call.field("mobile"));
        if (agent == null) {
            return forgotPasswordFailure("No agent is registered with this mobile number");
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "SUCCESS");
        body.addProperty("code", newStep(agent, "forgotPassword", agent.mobile));
        body.addProperty("detail", "OTP sent to " + masked(agent.mobile));
        return StandInServer.Reply.ok(body);
    }

    /** A valid OTP sets a new password, sent to the agent (here: printed to the log). */
    private StandInServer.Reply forgotPasswordValidateOtp(StandInServer.Call call) {
        OtpStep step = steps.get(call.field("state"));
        if (step == null || !step.purpose.equals("forgotPassword") || !step.agent.mobile.equals(call.field("mobile"))) {
            return forgotPasswordFailure("Your OTP has expired. Please try again.");
        }
        if (!step.otp.equals(call.field("otp").trim())) {
            return forgotPasswordFailure("Invalid OTP. Please try again.");
        }
        steps.remove(call.field("state"));
        step.agent.password = "Gg@" + String.format("%06d", RANDOM.nextInt(1_000_000));
        server.log("New password for " + step.agent.mobile + ": " + step.agent.password);
        JsonObject body = new JsonObject();
        body.addProperty("status", "SUCCESS");
        body.addProperty("detail", "A new password has been sent to " + masked(step.agent.mobile));
        return StandInServer.Reply.ok(body);
    }

    private String newStep(Agent agent, String purpose, String to) {
        String state = UUID.randomUUID().toString();
        steps.put(state, new OtpStep(agent, purpose, newOtp(to)));
        return state;
    }

    private static StandInServer.Reply failure(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "failure");
        body.addProperty("message", message);
        return StandInServer.Reply.json(400, body);
    }

    private static StandInServer.Reply forgotPasswordFailure(String detail) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "FAILURE");
        body.addProperty("detail", detail);
        return StandInServer.Reply.json(400, body);
    }

    /** The update answer when the app's version (header or query "version") is below minVersion. */
    private StandInServer.Reply versionCheck(StandInServer.Call call) {
        String required = minVersion;
        String version = call.header("version").isEmpty() ? call.param("version") : call.header("version");
        if (required == null || compareVersions(version, required) >= 0) {
            return null;
        }
        String message = "This version of the app is no longer supported. Please update to version " + required + ".";
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", "VERSION_FAILURE");
        body.addProperty("message", message);
        body.addProperty("url", "market://details?id=com.paytm.goldengate");
        body.addProperty("statusCode", "error");
        body.addProperty("statusMessage", message);
        return StandInServer.Reply.json(400, body);
    }

    /** Compares dotted versions by number; a missing or unreadable version is the lowest. */
    private static int compareVersions(String a, String b) {
        String[] left = a.isEmpty() ? new String[0] : a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? number(left[i]) : 0;
            int r = i < right.length ? number(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return left.length == 0 ? -1 : 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String masked(String mobile) {
        return mobile.length() > 4 ? "******" + mobile.substring(mobile.length() - 4) : mobile;
    }

    public void add(Agent agent) {
        agents.put(agent.mobile, agent);
        agents.put(agent.email, agent);
    }

    /** The agent with this mobile number or e-mail address, or null. */
    public Agent agent(String mobileOrEmail) {
        return mobileOrEmail == null ? null : agents.get(mobileOrEmail.trim());
    }

    /** A new access token for the agent. */
    public String issueToken(Agent agent) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, agent);
        return token;
    }

    /** Ends a token: the next call with it gets HTTP 410. */
    public void expire(String token) {
        tokens.remove(token);
    }

    /** The agent whose token the call carries in its session_token header, or null. */
    public Agent agentFor(StandInServer.Call call) {
        String token = call.header("session_token");
        return token.isEmpty() ? null : tokens.get(token);
    }

    /** The answer to a call whose token is missing or expired. */
    public static StandInServer.Reply expired() {
        return StandInServer.Reply.json(410, StandInServer.message("Your session has expired. Please log in again."));
    }

    /** A fresh six-digit OTP, printed to the log since no SMS reaches this machine. */
    public String newOtp(String to) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        server.log("OTP for " + to + ": " + otp);
        return otp;
    }
}
