/*
 * Part of the middleware stand-in (see StandInServer): QR stickers mapped to a customer's mobile or merchant ids.
 * The customers themselves, and the OTP that proves the agent stands with one, are CustomerModule's; this
 * part holds the merchant ids under a customer's mobile, lists them and records each sticker mapping it is sent.
 */
package com.paytm.goldengate.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QrStickerModule implements StandInServer.Module {

    /** A merchant id a customer holds. */
    public static class Merchant {
        public final String mid;
        public final String name;
        public final String ppiLimit;

        public Merchant(String mid, String name, String ppiLimit) {
            this.mid = mid;
            this.name = name;
            this.ppiLimit = ppiLimit;
        }
    }

    /** A sticker mapped to a mobile or a merchant id, as recorded. */
    public static class Mapping {
        public final String sticker;
        public final String mobile;
        public final String mid;
        public final List<String> secondaryMobiles;
        public final String agentId;

        Mapping(String sticker, String mobile, String mid, List<String> secondaryMobiles, String agentId) {
            this.sticker = sticker;
            this.mobile = mobile;
            this.mid = mid;
            this.secondaryMobiles = secondaryMobiles;
            this.agentId = agentId;
        }
    }

    /** The merchant ids under each customer's mobile. */
    private final Map<String, List<Merchant>> merchantsByMobile = new ConcurrentHashMap<>();
    private final Map<String, Mapping> mappings = new ConcurrentHashMap<>();
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("GET", "v1/merchant/ids", this::merchantIds);
        server.route("POST", "v1/qrCode/map", this::map);
        if (customers().customer("9876500011") == null) {
            customers().add("9876500011", "Suresh Sharma");
        }
        addMerchant("9876500011", new Merchant("SHARMA45678901234567", "Sharma Kirana Store", "50000"));
        addMerchant("9876500011", new Merchant("SHARMA98765432109876", "Sharma Tea Stall", "100000"));
        mappings.put("STK000001", new Mapping("STK000001", "", "SHARMA45678901234567", new ArrayList<>(), "1001"));
    }

    private CustomerModule customers() {
        return server.module(CustomerModule.class);
    }

    /** Puts a merchant id under the customer with this mobile. */
    public void addMerchant(String mobile, Merchant merchant) {
        merchantsByMobile.computeIfAbsent(mobile, m -> new CopyOnWriteArrayList<>()).add(merchant);
    }

    /** The mapping recorded for a sticker id, or null. */
    public Mapping mapping(String sticker) {
        return mappings.get(sticker);
    }

    /** The merchant ids of the customer with this customer id; empty when it has none. */
    private List<Merchant> merchantsOf(String custId) {
        for (Map.Entry<String, List<Merchant>> entry : merchantsByMobile.entrySet()) {
            CustomerModule.Customer customer = customers().customer(entry.getKey());
            if (customer != null && customer.custId.equals(custId)) {
                return entry.getValue();
            }
        }
        return new ArrayList<>();
    }

    /** The merchant id mid of the customer with this mobile, or null when the customer holds no such id. */
    private Merchant merchant(String mobile, String mid) {
        for (Merchant merchant : merchantsByMobile.getOrDefault(mobile, new ArrayList<>())) {
            if (merchant.mid.equals(mid)) {
                return merchant;
            }
        }
        return null;
    }

    private StandInServer.Reply merchantIds(StandInServer.Call call) {
        if (server.module(LoginModule.class).agentFor(call) == null) {
            return LoginModule.expired();
        }
        JsonObject reply = new JsonObject();
        JsonArray mids = new JsonArray();
        for (Merchant merchant : merchantsOf(call.param("custId"))) {
            JsonObject item = new JsonObject();
            item.addProperty("mid", merchant.mid);
            item.addProperty("MERCHANT_NAME", merchant.name);
            item.addProperty("PPI_LIMIT", merchant.ppiLimit);
            mids.add(item);
        }
        reply.add("mids", mids);
        return StandInServer.Reply.ok(reply);
    }

    private StandInServer.Reply map(StandInServer.Call call) {
        LoginModule.Agent agent = server.module(LoginModule.class).agentFor(call);
        if (agent == null) {
            return LoginModule.expired();
        }
        JsonObject body = call.json();
        String sticker = call.field("qrStickerCode").trim();
        if (sticker.isEmpty()) {
            sticker = call.field("qrCodeId").trim();
        }
        String mobile = call.field("phoneNumber").trim();
        String mid = call.field("mid").trim();
        List<String> secondary = new ArrayList<>();
        JsonElement list = body.get("secondaryMobileNumbers");
        if (list != null && list.isJsonArray()) {
            for (JsonElement number : list.getAsJsonArray()) {
                secondary.add(number.getAsString());
            }
        }
        if (sticker.isEmpty()) {
            return mapError("QR_CODE_MISSING", "Please give the QR sticker id to map");
        }
        if (!mid.isEmpty()) {
            // The app names only the merchant id: it must be one of the customer the agent verified by OTP.
            CustomerModule.Customer customer = customers().verifiedBy(agent.id);
            if (customer == null || merchant(customer.mobile, mid) == null) {
                return mapError("MID_NOT_FOUND", "The verified customer holds no merchant id " + mid);
            }
        } else if (mobile.isEmpty() || customers().customer(mobile) == null) {
            return mapError("CUSTOMER_NOT_FOUND", "No customer with the mobile number " + mobile);
        }
        synchronized (mappings) {
            Mapping existing = mappings.get(sticker);
            if (existing != null) {
                return mapError("QR_ALREADY_MAPPED", "The QR sticker " + sticker + " is already mapped to "
                        + (existing.mid.isEmpty() ? existing.mobile : existing.mid));
            }
            mappings.put(sticker, new Mapping(sticker, mobile, mid, secondary, agent.id));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", "200");
        reply.addProperty("message", "QR sticker " + sticker + " mapped to " + (mid.isEmpty() ? mobile : mid));
        return StandInServer.Reply.ok(reply);
    }

    private static StandInServer.Reply mapError(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", code);
        reply.addProperty("message", message);
        return StandInServer.Reply.ok(reply);
    }
}
