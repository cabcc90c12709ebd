/*
 * Part of the middleware stand-in (see StandInServer): the agents it holds, login with password and
 * OTP, tokens, user details and permissions.
 */
package com.paytm.goldengate.standin;

import java.security.SecureRandom;
import java.util.ArrayList;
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

    private final Map<String, Agent> agents = new ConcurrentHashMap<>();
    private final Map<String, Agent> tokens = new ConcurrentHashMap<>();
    private StandInServer server;

    public LoginModule() {
        add(new Agent("1001", "9999900001", "asha.agent@example.com", "Agent@123", "Asha", "Verma",
                "p2p", "kyc", "company_onboard", "map_edc", "qr_merchant", "individual_reseller"));
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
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
