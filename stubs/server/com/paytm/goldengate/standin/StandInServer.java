/*
 * Stand-in for the middleware server, which cannot be had here: a small HTTP server on this machine
 * that does the work of each call the app makes on its own in-memory state. Each part of the API is
 * a Module (LoginModule, ...) that registers its routes. OTPs are printed to the log, because no SMS
 * reaches this machine. Run it alone with `main`, or start it from a test.
 */
package com.paytm.goldengate.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StandInServer {

    public static final String CONTEXT_PATH = "/MerchantService/";

    /** The key the app and the middleware share for the X-MW-CHKSUM header. */
    private static final String SERVICE_SECRET_KEY = "gg-mw-7Hq2vN9xK4pL8sR3tW6yZ1bC5dF0";

    /** One module a part of the API; it registers its routes and keeps its own state. */
    public interface Module {
        void register(StandInServer server);
    }

    /** Answers a call, or returns null when the call is not this module's (the next handler of the route is tried). */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** One request: path relative to the context path, query, headers (lower-case names) and body. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        /** The body as sent, for uploads. */
        public final byte[] bytes;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /** A string member of the JSON body, or "" when absent. */
        public String field(String name) {
            return text(json(), name);
        }

        public String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase(Locale.ROOT));
            return value == null ? "" : value;
        }

        /** The part of the path after a prefix route, e.g. the IFSC of "v1/ifsc/ABCD0001". */
        public String rest(String prefix) {
            return path.length() > prefix.length() ? path.substring(prefix.length()) : "";
        }
    }

    public static class Reply {
        final int status;
        final String body;
        final String contentType;

        Reply(int status, String body) {
            this(status, body, "application/json; charset=UTF-8");
        }

        private Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int status, JsonObject body) {
            return new Reply(status, body.toString());
        }

        public static Reply ok(JsonObject body) {
            return json(200, body);
        }

        public static Reply empty(int status) {
            return new Reply(status, "");
        }

        /** A web page, such as the terms the app shows in a web view. */
        public static Reply html(String page) {
            return new Reply(200, page, "text/html; charset=UTF-8");
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<Class<?>, Module> modules = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private HttpServer httpServer;

    public StandInServer(Module... parts) {
        for (Module module : parts) {
            modules.put(module.getClass(), module);
            module.register(this);
        }
    }

    /** Every part of the API. */
    public static StandInServer withAllModules() {
        return new StandInServer(new LoginModule(), new MainModule(), new CustomerModule(), new MerchantModule(), new QrStickerModule(), new RemerchantModule(), new BusinessModule(), new QrMerchantModule(), new RetailModule(), new EdcModule());
    }

    @SuppressWarnings("unchecked")
    public <T extends Module> T module(Class<T> type) {
        return (T) modules.get(type);
    }

    /**
     * A route ending in "/" also serves every path below it. Several modules may serve one route
     * (e.g. the OTP calls of each flow): the last registered is asked first, and a null answer
     * passes the call on to the one registered before it.
     */
    public void route(String method, String path, Handler handler) {
        Handler before = routes.get(method + " " + path);
        routes.put(method + " " + path, before == null ? handler : call -> {
            Reply reply = handler.handle(call);
            return reply != null ? reply : before.handle(call);
        });
    }

    /**
     * Routes a path other parts of the API also serve (OTP, terms, PAN): calls the module owns go
     * to its handler; for all others it answers null, so the route registered before it is asked.
     */
    public void share(String method, String path, Predicate<Call> mine, Handler handler) {
        route(method, path, call -> mine.test(call) ? handler.handle(call) : null);
    }

    public StandInServer start(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext(CONTEXT_PATH, this::serve);
        httpServer.setExecutor(Executors.newFixedThreadPool(4));
        httpServer.start();
        log("stand-in server listening on " + baseUrl());
        return this;
    }

    public void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + CONTEXT_PATH;
    }

    public synchronized void log(String line) {
        log.add(line);
        System.out.println("[stand-in] " + line);
    }

    public synchronized List<String> logLines() {
        return new ArrayList<>(log);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Call call = null;
        try {
            call = read(exchange);
            Handler handler = find(call.method, call.path);
            reply = handler == null ? null : handler.handle(call);
            if (reply == null) {
                reply = Reply.json(404, message("No such service: " + call.path));
            }
            log(call.method + " " + call.path + " -> " + reply.status);
        } catch (Exception e) {
            reply = Reply.json(500, message(String.valueOf(e.getMessage())));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (call != null) {
            String requestId = call.header("requestId");
            if (!requestId.isEmpty()) {
                exchange.getResponseHeaders().set("X-MW-CHKSUM", requestId + "|" + hmac(requestId + "|" + reply.body));
            }
        }
        boolean noBody = bytes.length == 0 || reply.status == 204;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : bytes.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Handler find(String method, String path) {
        Handler handler = routes.get(method + " " + path);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String key : routes.keySet()) {
            String prefix = key.substring(key.indexOf(' ') + 1);
            if (key.startsWith(method + " ") && prefix.endsWith("/") && path.startsWith(prefix)
                    && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : routes.get(method + " " + best);
    }

    private static Call read(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(CONTEXT_PATH.length());
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(Locale.ROOT), values.get(0)));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        return new Call(exchange.getRequestMethod(), path, query, headers, body.toByteArray());
    }

    public static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("message", text);
        return object;
    }

    /** An answer of the document calls (SyncService): errorCode 204 is "stored", on which the app drops its copy and sends the next. */
    public static JsonObject documentAnswer(String code, String message) {
        JsonObject answer = message(message);
        answer.addProperty("errorCode", code);
        return answer;
    }

    /** Keeps an uploaded document, the body as sent, under its docType among the documents of owner, and answers. */
    public Reply storeDocument(Call call, Map<String, byte[]> documents, String owner) {
        String name = call.param("docType");
        if (name.isEmpty() || call.bytes.length == 0) {
            return Reply.ok(documentAnswer("400", "docType and the file are required"));
        }
        documents.put(name, call.bytes);
        log("document '" + name + "' of " + owner + ": " + call.bytes.length + " bytes");
        return Reply.ok(documentAnswer("204", "Document saved"));
    }

    /** A refusal with its message, for an agent whose own KYC is done. */
    public static JsonObject failure(String message) {
        JsonObject answer = message(message);
        answer.addProperty("agentKycStatus", true);
        return answer;
    }

    /** The answer of the category call: the categories, with ids "1", "2", ... in order (none for null). */
    public static Reply categoryList(Map<String, List<String>> categories) {
        JsonArray list = new JsonArray();
        if (categories != null) {
            int id = 1;
            for (String name : categories.keySet()) {
                JsonObject category = new JsonObject();
                category.addProperty("id", String.valueOf(id++));
                category.addProperty("name", name);
                list.add(category);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("categoryList", list);
        return Reply.ok(answer);
    }

    /** The answer of the sub-category call: those of the category with this id, as "id.1", "id.2", ... */
    public static Reply subCategoryList(Map<String, List<String>> categories, String categoryId) {
        JsonArray list = new JsonArray();
        if (categories != null) {
            int index = 1;
            for (List<String> subs : categories.values()) {
                if (String.valueOf(index++).equals(categoryId)) {
                    int id = 1;
                    for (String name : subs) {
                        JsonObject sub = new JsonObject();
                        sub.addProperty("id", categoryId + "." + id++);
                        sub.addProperty("name", name);
                        list.add(sub);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("catSubList", list);
        return Reply.ok(answer);
    }

    /** A string member of a JSON object, or "" when absent. */
    public static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The QR code of a text as a Base64 PNG. */
    public static String qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    static String hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SERVICE_SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        withAllModules().start(port);
    }
}
