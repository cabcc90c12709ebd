/*
 * Part of the middleware stand-in (see StandInServer): customers: KYC, savings account, profile QR and IVR.
 * It holds the customers and their KYC and account status; the OTP it sends for a mobile is the one
 * it checks for the state it handed out. It also serves the terms pages whose addresses the terms
 * calls of every part hand out.
 */
package com.paytm.goldengate.standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomerModule implements StandInServer.Module {

    /** A customer the stand-in holds, with the KYC and savings-account status it has. */
    public static class Customer {
        public final String custId;
        public final String mobile;
        public String name;
        public boolean walletPrime;
        /** Lead substage of the customer's KYC lead, e.g. "Success", "In progress"; null when none. */
        public String kycStage;
        public String pan;
        public String panStatus;
        public String aadhaarNumber;
        public String aadhaarStatus;
        public String form60Status;
        /** Savings-account status, e.g. "Created"; null when none was opened. */
        public String accountStatus;
        /** True once the customer's savings account was turned into a salary account. */
        public boolean salaryAccount;
        /** True once the agent upgraded the customer's KYC through MGM. */
        public boolean upgraded;

        Customer(String custId, String mobile) {
            this.custId = custId;
            this.mobile = mobile;
        }
    }

    /** An OTP sent, or an IVR call placed, for one state. */
    private static class Pending {
        final String mobile;
        final String otp;
        final String userType;

        Pending(String mobile, String otp, String userType) {
            this.mobile = mobile;
            this.otp = otp;
            this.userType = userType;
        }
    }

    private final Map<String, Customer> customers = new ConcurrentHashMap<>();
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    /** Agent id -> the mobile of the customer whose OTP the agent validated last. */
    private final Map<String, String> verified = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(5001);
    private StandInServer server;

    public CustomerModule() {
        Customer asha = add("9876500001", "Ravi Kumar");
        asha.walletPrime = true;
        asha.kycStage = "Success";
        asha.pan = "ABCPK1234F";
        asha.panStatus = "Verified successfully";
        asha.aadhaarNumber = "XXXX XXXX 4321";
        asha.aadhaarStatus = "Verified successfully";
        asha.accountStatus = "Created";
        Customer meena = add("9876500002", "Meena Shah");
        meena.kycStage = "In progress";
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("POST", "v1/otp/send", call -> sendOtp(call, false));
        server.route("POST", "v1/otp/validate", call -> validateOtp(call, false));
        server.route("POST", "v1/otp/validate/individualSalaryAccount", call -> validateOtp(call, true));
        server.route("POST", "v1/otp/validate/consent", call -> validateOtp(call, true));
        server.route("POST", "v1/ivr/sendFromQrCode", call -> sendOtp(call, true));
        server.route("GET", "v1/tnc", this::tnc);
        server.route("GET", "v2/tnc", this::tnc);
        server.route("GET", "tnc/", this::termsPage);
        server.route("GET", "v1/kyc/delta", this::kycDelta);
        server.route("GET", "v1/kyc/lead", this::kycLead);
        server.route("GET", "v1/savingAccount/status", this::accountStatus);
        server.route("POST", "v1/kyc/upgrade", this::upgradeKyc);
    }

    public Customer add(String mobile, String name) {
        Customer customer = new Customer(String.valueOf(nextId.getAndIncrement()), mobile);
        customer.name = name;
        customers.put(mobile, customer);
        return customer;
    }

    /** The customer with this mobile number, or null. */
    public Customer customer(String mobile) {
        return customers.get(mobile);
    }

    /** The customer whose OTP the agent validated last, or null. */
    public Customer verifiedBy(String agentId) {
        String mobile = verified.get(agentId);
        return mobile == null ? null : customers.get(mobile);
    }

    private Customer byId(String custId) {
        for (Customer customer : customers.values()) {
            if (customer.custId.equals(custId)) {
                return customer;
            }
        }
        return null;
    }

    private static boolean validMobile(String mobile) {
        return mobile.matches("[6-9][0-9]{9}");
    }

    /**
     * True for the OTP and terms calls of other parts of the API (business profiles, EDC and QR
     * merchants): this module passes them on (null) so their own handlers answer them.
     */
    private static boolean othersCall(String userType, String solutionType) {
        return userType.startsWith("company") || EdcModule.SOLUTION.equals(solutionType)
                || QrMerchantModule.SOLUTION.equals(solutionType);
    }

    /**
     * The customer's OTP; with ivr, the IVR call of a customer-KYC lead or a scanned profile, for
     * which the stand-in also sends an OTP.
     */
    private StandInServer.Reply sendOtp(StandInServer.Call call, boolean ivr) {
        if (!ivr && othersCall(call.field("userType"), call.field("solutionType"))) {
            return null;
        }
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        String mobile = call.field("mobile");
        JsonObject body = new JsonObject();
        if (!validMobile(mobile)) {
            body.addProperty("status", "failure");
            if (ivr) {
                body.addProperty("agentKycStatus", true);
            }
            body.addProperty("message", "Please enter a valid mobile number");
            return StandInServer.Reply.ok(body);
        }
        String state = UUID.randomUUID().toString();
        pending.put(state, new Pending(mobile, server.module(LoginModule.class).newOtp(mobile), call.field("userType")));
        body.addProperty("status", "success");
        body.addProperty("responseCode", "01");
        if (!ivr) {
            body.addProperty("state", state);
            return StandInServer.Reply.ok(body);
        }
        body.addProperty("httpStatus", 200);
        body.addProperty("state", state);
        body.addProperty("ivrFlow", false);
        body.addProperty("otpEnable", true);
        body.addProperty("agentKycStatus", true);
        body.addProperty("requestTimeStamp", System.currentTimeMillis());
        body.addProperty("minRequestLimit", 1);
        body.addProperty("maxRequestLimit", 3);
        body.addProperty("maxRequestTime", 30);
        body.addProperty("requestWaitTime", 30);
        return StandInServer.Reply.ok(body);
    }

    /**
     * With toSalaryAccount, the salary-account variant: the customer's OTP (or consent OTP) turns the
     * savings account the stand-in holds for them into a salary account; the app shows the message
     * and goes home.
     */
    private StandInServer.Reply validateOtp(StandInServer.Call call, boolean toSalaryAccount) {
        if (!toSalaryAccount && othersCall(call.field("userType"), call.field("solutionType"))) {
            return null;
        }
        LoginModule.Agent agent = server.module(LoginModule.class).agentFor(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        JsonObject body = new JsonObject();
        body.addProperty("agentKycStatus", true);
        Pending sent = pending.get(call.field("state"));
        if (sent == null || !sent.mobile.equals(call.field("mobile")) || !sent.otp.equals(call.field("otp"))) {
            body.addProperty("message", "The OTP you entered is not correct. Please try again.");
            return StandInServer.Reply.ok(body);
        }
        pending.remove(call.field("state"));
        Customer customer = customers.get(sent.mobile);
        if (customer == null && toSalaryAccount) {
            body.addProperty("message", "This customer has no savings account to convert");
            return StandInServer.Reply.ok(body);
        }
        if (customer == null) {
            customer = add(sent.mobile, null);
        }
        verified.put(agent.id, customer.mobile);
        if (!toSalaryAccount) {
            body.addProperty("custId", customer.custId);
            body.addProperty("walletPrime", customer.walletPrime);
            body.addProperty("kycDone", "Success".equalsIgnoreCase(customer.kycStage));
            return StandInServer.Reply.ok(body);
        }
        if (customer.accountStatus == null) {
            body.addProperty("message", "This customer has no savings account to convert");
            return StandInServer.Reply.ok(body);
        }
        customer.salaryAccount = true;
        body.addProperty("custId", customer.custId);
        body.addProperty("moveBack", true);
        body.addProperty("message", "The savings account of " + customer.mobile + " is now a salary account");
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply tnc(StandInServer.Call call) {
        if (othersCall(call.param("userType"), call.param("solutionType"))) {
            return null;
        }
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", "200");
        body.addProperty("success", true);
        body.addProperty("url", "http://" + call.header("host") + StandInServer.CONTEXT_PATH + "tnc/"
                + (call.param("solutionType").isEmpty() ? call.param("userType") : call.param("solutionType")) + ".html");
        return StandInServer.Reply.ok(body);
    }

    /** The terms page of a solution or user type, at tnc/<name>.html, as a web view loads it. */
    private StandInServer.Reply termsPage(StandInServer.Call call) {
        String page = call.rest("tnc/");
        if (!page.matches("[A-Za-z0-9_]+\\.html")) {
            return StandInServer.Reply.json(404, StandInServer.message("No such page: " + call.path));
        }
        String title = "Terms and conditions: " + page.substring(0, page.length() - ".html".length()).replace('_', ' ');
        return StandInServer.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>By going on, the applicant agrees to these terms"
                + " and to the use of the details given for this application.</p></body></html>");
    }

    private StandInServer.Reply kycDelta(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Customer customer = byId(call.param("custId"));
        if (customer == null) {
            return StandInServer.Reply.json(404, StandInServer.message("No customer " + call.param("custId")));
        }
        JsonObject body = new JsonObject();
        body.addProperty("agentKycStatus", true);
        body.addProperty("agentTncStatus", true);
        body.addProperty("pan_", customer.pan);
        body.addProperty("panStatus", customer.panStatus);
        body.addProperty("aadhaarNumber", customer.aadhaarNumber);
        body.addProperty("aadhaarStatus", customer.aadhaarStatus);
        body.addProperty("form60Status", customer.form60Status);
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply kycLead(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Customer customer = byId(call.param("kycId"));
        JsonObject body = new JsonObject();
        body.addProperty("agentKycStatus", true);
        if (customer == null || customer.kycStage == null) {
            body.addProperty("errorCode", "404");
            body.addProperty("message", "No KYC lead found for this customer");
            return StandInServer.Reply.ok(body);
        }
        JsonObject details = new JsonObject();
        details.addProperty("id", customer.custId);
        details.addProperty("mobile", customer.mobile);
        details.addProperty("name", customer.name);
        details.addProperty("leadSubstage", customer.kycStage);
        details.addProperty("kycOpenForm", !"Success".equalsIgnoreCase(customer.kycStage));
        body.addProperty("errorCode", "200");
        body.add("kycDetails", details);
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply accountStatus(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Customer customer = byId(call.param("individualId"));
        if (customer == null || customer.accountStatus == null) {
            return StandInServer.Reply.json(404, StandInServer.message("No savings account for this customer"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("agentKycStatus", true);
        body.addProperty("agentTncStatus", true);
        body.addProperty("accountStatus", customer.accountStatus);
        return StandInServer.Reply.ok(body);
    }

    private StandInServer.Reply upgradeKyc(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        Customer customer = byId(call.param("individualId"));
        JsonObject body = new JsonObject();
        body.addProperty("agentKycStatus", true);
        if (customer == null) {
            body.addProperty("errorCode", "404");
            body.addProperty("message", "No customer " + call.param("individualId"));
            return StandInServer.Reply.ok(body);
        }
        customer.upgraded = true;
        body.addProperty("errorCode", "201");
        body.addProperty("kycMessage", "KYC upgrade requested for " + customer.mobile);
        body.addProperty("kycMessageForDiyUser", "KYC upgrade requested for " + customer.mobile);
        return StandInServer.Reply.ok(body);
    }
}
