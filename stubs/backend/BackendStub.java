/*
 * Stands in for the app's backend: the OAuth 2.0 JWT-bearer token endpoint
 * (POST /services/oauth2/token) and the ACE Connect REST API under
 * <instance_url>/services/apexrest/... (login, device registration, dashboard, messages, shop,
 * payment requests, tasks, stove sync, images), plus the payment web page the payment request
 * links to (/pay/<id>). It answers from its own data (data.json, jwt_public_key.txt and images/
 * in its data folder), keeps its state in memory, and records what clients sent.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's backend calls on a local HTTP server from a JSON data set, with every request
 * routed under one lock so the in-memory state changes one request at a time. A client first
 * trades an RS256-signed JWT for a bearer access token, then logs in with a stove serial and date
 * of birth to get the per-customer token sent as X-ACE-Auth-Token; API calls without a known
 * bearer token get 401, and customer calls look the customer up from the second token. Handlers
 * report errors by throwing a Reply, which handle sends just like a returned one. Loan figures,
 * sync status and message dates are recomputed on each request from today's date and offsets in
 * the data, while orders, tasks, payments, read marks, device tokens and sync bodies are kept so
 * tests can read copies of those collections back.
 */
public final class BackendStub {
    private static final String API = "/services/apexrest/";
    private static final String TOKEN_PATH = "/services/oauth2/token";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter DUE_AT = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final Pattern ANDROID_PHONE = Pattern.compile("Customer/([^/]+)/AndroidPhone");
    private static final Set<String> TASK_TYPES = Set.of("callMeBack", "fuelRequest");
    private static final int REMINDER_DAYS = 3;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final File dataDir;
    private final JsonObject data;
    private final PublicKey jwtKey;
    private final LocalDateTime startedAt = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
    private final SecureRandom random = new SecureRandom();
    private final Set<String> accessTokens = new HashSet<>();
    private final Map<String, String> authTokens = new HashMap<>(); // X-ACE-Auth-Token -> customer id

    // What clients sent, for tests.
    private final Map<String, String> deviceTokens = new LinkedHashMap<>();
    private final Map<Long, Long> readMarks = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> tasks = new ArrayList<>();
    private final List<JsonObject> payments = new ArrayList<>();
    private final Map<String, List<JsonObject>> syncRequests = new LinkedHashMap<>();

    private BackendStub(int port, File dataDir) throws Exception {
        this.dataDir = dataDir;
        this.data = JsonParser.parseString(read(new File(dataDir, "data.json"))).getAsJsonObject();
        byte[] key = Base64.getMimeDecoder().decode(read(new File(dataDir, "jwt_public_key.txt")).trim());
        this.jwtKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStub start(int port, File dataDir) {
        try {
            return new BackendStub(port, dataDir);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the backend stub: " + e, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendStub stub = start(port, new File(args.length > 1 ? args[1] : "stubs/backend"));
        System.out.println("Backend stub listening on http://127.0.0.1:" + stub.port());
        Thread.currentThread().join();
    }

    // ---- recorded requests -------------------------------------------------------------------

    /** customer id -> last registered device (FCM) token. */
    public synchronized Map<String, String> deviceTokens() { return new LinkedHashMap<>(deviceTokens); }
    /** message uid -> readAt (epoch ms). */
    public synchronized Map<Long, Long> readMarks() { return new LinkedHashMap<>(readMarks); }
    /** Orders placed through ACEConnectShopOrder (stored form, with customerId). */
    public synchronized List<JsonObject> orders() { return new ArrayList<>(orders); }
    /** Tasks created through ACEConnectTask. */
    public synchronized List<JsonObject> tasks() { return new ArrayList<>(tasks); }
    /** Accepted payment requests (id, customerId and the request fields). */
    public synchronized List<JsonObject> payments() { return new ArrayList<>(payments); }
    /** controllerId -> accepted ACEConnectSync bodies. */
    public synchronized Map<String, List<JsonObject>> syncRequests() {
        Map<String, List<JsonObject>> r = new LinkedHashMap<>();
        syncRequests.forEach((k, v) -> r.put(k, new ArrayList<>(v)));
        return r;
    }

    // ---- HTTP plumbing -----------------------------------------------------------------------

    private static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            super(null, null, false, false);
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return json(status, o);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(ex);
            }
        } catch (Reply r) {
            reply = r;
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(400, "validation_error", "Malformed request: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (var out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

        if (path.equals(TOKEN_PATH) && method.equals("POST")) return token(form(body));
        if (path.startsWith("/pay/") && method.equals("GET")) return payPage(path.substring(5));
        if (!path.startsWith(API)) throw error(404, "not_found", "No such resource: " + path);

        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !accessTokens.contains(auth.substring(7).trim())) {
            throw error(401, "invalid_session", "Session expired or invalid");
        }
        String resource = path.substring(API.length()).replaceAll("/$", "");
        String authToken = ex.getRequestHeaders().getFirst("X-ACE-Auth-Token");
        switch (method + " " + resource) {
            case "POST ACEConnectLogin": return login(object(body));
            case "GET ACEConnectMain": return json(200, dashboard(customer(authToken)));
            case "GET ACEConnectMessage": return messages(customer(authToken), query.get("latestMessage"));
            case "POST ACEConnectMessage": return markRead(customer(authToken), object(body));
            case "GET ACEConnectShop": return shop(customer(authToken));
            case "POST ACEConnectShopBasketCalculation": return json(200, basket(customer(authToken), object(body)));
            case "POST ACEConnectShopOrder": return placeOrder(customer(authToken), object(body));
            case "POST ACEConnectRequestPayment": return requestPayment(customer(authToken), object(body));
            case "POST ACEConnectTask": return task(object(body), ex.getRequestHeaders().getFirst("User-Agent"));
            case "POST ACEConnectSync": return sync(object(body));
            case "GET Images": return image(query.get("imageUrl"));
        }
        Matcher m = ANDROID_PHONE.matcher(resource);
        if (method.equals("POST") && m.matches()) return androidPhone(m.group(1), object(body));
        throw error(404, "not_found", "No such resource: " + resource);
    }

    // ---- OAuth JWT bearer ----------------------------------------------------------------------

    private Reply token(Map<String, String> form) throws Exception {
        if (!"urn:ietf:params:oauth:grant-type:jwt-bearer".equals(form.get("grant_type"))) {
            throw oauthError("unsupported_grant_type", "grant_type must be the JWT bearer grant");
        }
        String[] parts = form.getOrDefault("assertion", "").split("\\.", -1);
        if (parts.length != 3) throw oauthError("invalid_request", "assertion is not a JWT");
        Base64.Decoder b64 = Base64.getUrlDecoder();
        JsonObject header = JsonParser.parseString(new String(b64.decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!"RS256".equals(str(header, "alg"))) throw oauthError("invalid_grant", "alg must be RS256");
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initVerify(jwtKey);
        sig.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        if (!sig.verify(b64.decode(parts[2]))) throw oauthError("invalid_grant", "bad signature");

        JsonObject claims = JsonParser.parseString(new String(b64.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject expected = data.getAsJsonObject("jwt");
        JsonElement aud = claims.get("aud");
        boolean audOk = aud != null && (aud.isJsonArray() ? aud.getAsJsonArray().contains(expected.get("audience"))
                : aud.getAsString().equals(str(expected, "audience")));
        if (!str(expected, "issuer").equals(str(claims, "iss")) || !str(expected, "subject").equals(str(claims, "sub")) || !audOk) {
            throw oauthError("invalid_grant", "unknown issuer, subject or audience");
        }
        if (!claims.has("exp") || claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
            throw oauthError("invalid_grant", "assertion expired");
        }
        String accessToken = randomToken();
        accessTokens.add(accessToken);
        JsonObject r = new JsonObject();
        r.addProperty("instance_url", baseUrl());
        r.addProperty("access_token", accessToken);
        r.addProperty("token_type", "Bearer");
        return json(200, r);
    }

    private static Reply oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return json(400, o);
    }

    // ---- customers -----------------------------------------------------------------------------

    private Reply login(JsonObject req) {
        String dob = str(req, "dateOfBirth"), serial = str(req, "stoveSerial");
        for (JsonObject c : list(data, "customers")) {
            boolean ownsStove = list(c, "stoves").stream().anyMatch(s -> str(s, "stoveSerialCode").equalsIgnoreCase(serial == null ? "" : serial.trim()));
            if (ownsStove && str(c, "dateOfBirth").equals(dob == null ? "" : dob.trim())) {
                String authToken = randomToken();
                authTokens.put(authToken, str(c, "id"));
                JsonObject r = new JsonObject();
                r.addProperty("customerId", str(c, "id"));
                r.addProperty("customerName", str(c, "name"));
                r.addProperty("authToken", authToken);
                return json(200, r);
            }
        }
        throw error(400, "invalid_credentials", "No customer with this stove serial and date of birth");
    }

    private JsonObject customer(String authToken) {
        String id = authToken == null ? null : authTokens.get(authToken);
        if (id == null) throw error(400, "invalid_token", "Unknown or missing customer auth token");
        return customerById(id);
    }

    private JsonObject customerById(String id) {
        return list(data, "customers").stream().filter(c -> str(c, "id").equals(id)).findFirst().orElse(null);
    }

    private Reply androidPhone(String customerId, JsonObject req) {
        if (customerById(customerId) == null) throw error(404, "customer_not_found", "Unknown customer " + customerId);
        String deviceId = str(req, "deviceId");
        if (deviceId == null || deviceId.isBlank()) throw error(400, "validation_error", "deviceId is required");
        deviceTokens.put(customerId, deviceId);
        JsonObject r = new JsonObject();
        r.addProperty("customerId", customerId);
        r.addProperty("deviceId", deviceId);
        return json(200, r);
    }

    // ---- dashboard -----------------------------------------------------------------------------

    private JsonObject dashboard(JsonObject c) {
        JsonObject cfg = c.getAsJsonObject("config");
        JsonObject config = new JsonObject();
        config.add("tokenUrl", JsonNull.INSTANCE); // null: keep the token URL the app already uses
        config.add("updateImmediate", cfg.get("updateImmediate"));
        config.add("syncStatus", cfg.get("syncStatus"));

        List<JsonObject> stoveData = list(c, "stoves");
        JsonObject customer = new JsonObject();
        customer.add("creditScore", c.get("creditScore"));
        customer.add("customerUniqueNumber", c.get("customerUniqueNumber"));
        customer.add("id", c.get("id"));
        customer.add("name", c.get("name"));
        customer.addProperty("syncStatus", syncStatus(stoveData.isEmpty() ? null : at(stoveData.get(0), "lastSync"), cfg.getAsJsonObject("syncStatus")));
        customer.add("fullPhoneNumber", c.get("phone"));

        JsonObject service = c.getAsJsonObject("customerService");
        JsonObject customerService = new JsonObject();
        customerService.add("phoneNumbers", service.get("phoneNumbers"));
        customerService.add("showFuelButton", service.get("showFuelButton"));
        customerService.add("workingHours", service.get("workingHours"));

        JsonArray stoves = new JsonArray();
        List<JsonObject> allPayments = new ArrayList<>();
        for (JsonObject s : stoveData) {
            JsonObject stove = stove(s);
            stoves.add(stove);
            stove.getAsJsonArray("payments").forEach(p -> allPayments.add(p.getAsJsonObject()));
        }
        allPayments.sort(Comparator.comparing((JsonObject p) -> str(p, "dateOfPayment")).reversed());

        JsonArray methods = new JsonArray();
        for (JsonElement code : c.getAsJsonArray("paymentMethods")) {
            JsonObject m = paymentMethod(code.getAsString());
            JsonObject out = new JsonObject();
            for (String k : List.of("label", "code", "phoneHint", "logoUrl", "description")) out.add(k, m.get(k));
            methods.add(out);
        }

        JsonArray rewards = new JsonArray();
        for (JsonObject r : list(c, "syncRewards")) {
            JsonObject out = new JsonObject();
            out.addProperty("validUntil", format(at(r, "validUntil"), DATE));
            out.add("title", r.get("title"));
            rewards.add(out);
        }

        JsonObject r = new JsonObject();
        r.add("config", config);
        r.add("customer", customer);
        r.add("customerService", customerService);
        r.add("payments", GSON.toJsonTree(allPayments));
        r.add("paymentMethods", methods);
        r.add("stoves", stoves);
        r.add("tips", c.get("tips"));
        r.add("syncRewards", rewards);
        return r;
    }

    /** The loan figures of one stove, computed from its plan, its payments and today's date. */
    private JsonObject stove(JsonObject s) {
        long total = s.get("totalAmount").getAsLong(), deposit = s.get("depositAmount").getAsLong();
        long installment = s.get("installmentAmount").getAsLong(), period = s.get("installmentDays").getAsLong();
        boolean paygo = "PAYGO".equals(str(s, "loanType"));
        LocalDate today = LocalDate.now(), start = at(s, "start").toLocalDate();

        List<JsonObject> pays = new ArrayList<>();
        long paid = 0;
        for (JsonObject p : list(s, "payments")) {
            paid += p.get("amount").getAsLong();
            JsonObject out = new JsonObject();
            out.add("amount", p.get("amount"));
            out.add("currencyIsoCode", s.get("currency"));
            out.addProperty("dateOfPayment", format(at(p, "date"), DATE_TIME));
            out.add("description", p.get("description"));
            out.add("type", p.get("type"));
            pays.add(out);
        }
        pays.sort(Comparator.comparing((JsonObject p) -> str(p, "dateOfPayment")).reversed());

        long remaining = Math.max(0, total - paid);
        boolean paidOff = remaining == 0;
        // Instalments are due in advance: the first on the start day, then one every period.
        long instalments = (total - deposit + installment - 1) / installment;
        long elapsed = Math.max(0, ChronoUnit.DAYS.between(start, today));
        long dueCount = Math.min(instalments, elapsed / period + 1);
        long dueSoFar = Math.min(total, deposit + installment * dueCount);
        long arrears = Math.max(0, dueSoFar - paid);
        // Each payment beyond the deposit buys credit days at installment/period per day.
        LocalDate paidUntil = paidOff ? null : start.plusDays(paid <= deposit ? 0 : (paid - deposit) * period / installment);
        long daysLeft = paidOff ? 0 : Math.max(0, ChronoUnit.DAYS.between(today, paidUntil));
        LocalDate nextDue = null;
        long nextAmount = 0;
        if (!paidOff && paygo) {
            nextDue = paidUntil.isBefore(today) ? today : paidUntil;
            nextAmount = Math.min(remaining, Math.max(installment, arrears));
        } else if (!paidOff) {
            nextDue = dueCount < instalments ? start.plusDays(dueCount * period) : today;
            nextAmount = Math.min(remaining, Math.max(0, Math.min(total, dueSoFar + installment) - paid));
        }

        JsonObject r = new JsonObject();
        r.addProperty("daysOfCreditLeft", daysLeft);
        r.addProperty("dueSoFar", dueSoFar);
        r.add("graceDays", s.get("graceDays"));
        r.add("currency", s.get("currency"));
        r.add("payments", GSON.toJsonTree(pays));
        r.addProperty("lastSyncDate", format(at(s, "lastSync"), DATE_TIME));
        r.add("loanType", s.get("loanType"));
        r.addProperty("loanDepositRemainingAmount", Math.max(0, deposit - paid));
        r.addProperty("paidSoFar", paid);
        r.addProperty("paidUntil", paidUntil == null ? null : paidUntil.format(DATE));
        r.addProperty("percentagePaid", paidOff ? 100 : paid * 100 / total);
        r.addProperty("showMustPayReminder", !paidOff && (arrears > 0 || daysLeft <= REMINDER_DAYS));
        r.add("stoveSerialCode", s.get("stoveSerialCode"));
        r.addProperty("totalAmount", total);
        r.addProperty("remainingBalance", remaining);
        r.addProperty("nextDueDate", nextDue == null ? null : nextDue.format(DATE));
        r.addProperty("nextDueAmount", nextAmount);
        r.addProperty("arrearsAmount", arrears);
        return r;
    }

    /** ok / warn / overdue from the days since the last sync, with the app's thresholds. */
    private static String syncStatus(LocalDateTime lastSync, JsonObject t) {
        long days = lastSync == null ? -1 : ChronoUnit.DAYS.between(lastSync.toLocalDate(), LocalDate.now());
        if (days >= t.get("ok").getAsLong() && days <= t.get("warn").getAsLong()) return "ok";
        if (days > t.get("warn").getAsLong() && days <= t.get("overdue").getAsLong()) return "warn";
        return "overdue";
    }

    private JsonObject paymentMethod(String code) {
        return list(data, "paymentMethods").stream().filter(m -> str(m, "code").equals(code)).findFirst()
                .orElseThrow(() -> new IllegalStateException("data.json: unknown payment method " + code));
    }

    // ---- messages ------------------------------------------------------------------------------

    private Reply messages(JsonObject c, String latestMessage) {
        long after = latestMessage == null || latestMessage.isBlank() ? Long.MIN_VALUE : Long.parseLong(latestMessage.trim());
        JsonArray out = new JsonArray();
        for (JsonObject m : list(c, "messages")) {
            long uid = m.get("uid").getAsLong();
            if (uid <= after) continue;
            JsonObject payload = m.getAsJsonObject("payload").deepCopy();
            LocalDateTime dueAt = at(payload, "dueAt");
            for (String k : List.of("dueAtInDays", "dueAtDaysAgo")) payload.remove(k);
            if (dueAt != null) payload.addProperty("dueAt", dueAt.format(DUE_AT));
            JsonObject r = new JsonObject();
            r.addProperty("uid", uid);
            r.addProperty("timestamp", at(m, "sent").atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            r.addProperty("readAt", readMarks.get(uid));
            r.add("type", m.get("type"));
            r.addProperty("payload", GSON.toJson(payload));
            out.add(r);
        }
        return json(200, out);
    }

    private Reply markRead(JsonObject c, JsonObject req) {
        long uid = req.get("uid").getAsLong(), readAt = req.get("readAt").getAsLong();
        if (list(c, "messages").stream().noneMatch(m -> m.get("uid").getAsLong() == uid)) {
            throw error(400, "unknown_message", "No message " + uid + " for this customer");
        }
        readMarks.put(uid, readAt);
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("readAt", readAt);
        return json(200, r);
    }

    // ---- shop ----------------------------------------------------------------------------------

    private boolean rewardValid(JsonObject c) {
        List<JsonObject> rewards = list(c, "syncRewards");
        LocalDateTime until = rewards.isEmpty() ? null : at(rewards.get(0), "validUntil");
        return until != null && !until.toLocalDate().isBefore(LocalDate.now());
    }

    private JsonObject product(String code) {
        return list(data, "products").stream().filter(p -> str(p, "code").equals(code)).findFirst().orElse(null);
    }

    private Reply shop(JsonObject c) {
        boolean discount = rewardValid(c);
        JsonArray products = new JsonArray();
        for (JsonObject p : list(data, "products")) {
            JsonObject out = p.deepCopy();
            boolean eligible = p.get("discountEligible").getAsBoolean();
            out.add("finalPrice", p.get(discount && eligible ? "discountPrice" : "price"));
            out.addProperty("productQty", 0);
            products.add(out);
        }
        List<JsonObject> history = new ArrayList<>();
        for (JsonObject o : customerOrders(c)) history.add(order(o));
        history.sort(Comparator.comparing((JsonObject o) -> str(o, "dateOrdered")).reversed());
        JsonObject r = new JsonObject();
        r.add("products", products);
        r.add("orderHistory", GSON.toJsonTree(history));
        return json(200, r);
    }

    /** Prices a basket: {products:[{productCode, quantity}]}; 400 validation_error when invalid. */
    private JsonObject basket(JsonObject c, JsonObject req) {
        return price(req.getAsJsonArray("products"), rewardValid(c));
    }

    private JsonObject price(JsonArray lines, boolean discountApplied) {
        if (lines == null) throw error(400, "validation_error", "The basket is empty");
        long subTotal = 0, discount = 0;
        // An empty basket costs nothing, in the products' currency.
        String currency = str(list(data, "products").get(0), "currency");
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = product(str(line, "productCode"));
            if (p == null) throw error(400, "validation_error", "Unknown product " + str(line, "productCode"));
            long qty = line.get("quantity").getAsLong();
            if (qty < 1) throw error(400, "validation_error", "Quantity must be at least 1");
            long price = p.get("price").getAsLong();
            subTotal += price * qty;
            if (discountApplied && p.get("discountEligible").getAsBoolean()) discount += (price - p.get("discountPrice").getAsLong()) * qty;
            currency = str(p, "currency");
        }
        JsonObject r = new JsonObject();
        r.addProperty("totalPrice", subTotal - discount);
        r.addProperty("subTotalPrice", subTotal);
        r.addProperty("discount", discount);
        r.addProperty("currency", currency);
        return r;
    }

    /** The Order model's form of a stored order. */
    private JsonObject order(JsonObject o) {
        JsonObject price = price(o.getAsJsonArray("products"), o.get("discountApplied").getAsBoolean());
        JsonArray products = new JsonArray();
        for (JsonObject line : list(o, "products")) {
            JsonObject p = product(str(line, "productCode"));
            JsonObject out = new JsonObject();
            out.add("quantity", line.get("quantity"));
            out.add("name", p.get("name"));
            out.add("currency", p.get("currency"));
            out.add("price", p.get("price"));
            products.add(out);
        }
        JsonObject r = new JsonObject();
        for (String k : List.of("id", "status", "statusDecoration", "paymentStatus", "paymentStatusDecoration", "info")) r.add(k, o.get(k));
        r.addProperty("dateSent", format(at(o, "sent"), DATE_TIME));
        r.addProperty("dateOrdered", format(at(o, "ordered"), DATE_TIME));
        r.addProperty("dateOfDelivery", format(at(o, "delivered"), DATE_TIME));
        r.add("currency", price.get("currency"));
        r.add("subTotalPrice", price.get("subTotalPrice"));
        r.add("discount", price.get("discount"));
        r.add("totalPrice", price.get("totalPrice"));
        r.add("products", products);
        for (String k : List.of("payButtonState", "deliveryCode", "deliveryCodeButtonState")) r.add(k, o.get(k));
        return r;
    }

    /** The customer's orders from data.json plus the ones placed since the start. */
    private List<JsonObject> customerOrders(JsonObject c) {
        List<JsonObject> r = new ArrayList<>(list(c, "orders"));
        for (JsonObject o : orders) if (str(o, "customerId").equals(str(c, "id"))) r.add(o);
        return r;
    }

    private Reply placeOrder(JsonObject c, JsonObject req) {
        boolean discount = rewardValid(c);
        JsonArray lines = req.getAsJsonArray("products");
        if (lines == null || lines.isEmpty()) throw error(400, "validation_error", "The basket is empty");
        JsonObject price = price(lines, discount);
        List<JsonObject> all = new ArrayList<>(orders);
        for (JsonObject other : list(data, "customers")) all.addAll(list(other, "orders"));
        long id = 1 + all.stream().mapToLong(o -> Long.parseLong(str(o, "id"))).max().orElse(10000);
        JsonObject o = new JsonObject();
        o.addProperty("customerId", str(c, "id"));
        o.addProperty("id", String.valueOf(id));
        o.addProperty("status", "Ordered");
        o.addProperty("statusDecoration", "orange");
        o.addProperty("paymentStatus", "Unpaid");
        o.addProperty("paymentStatusDecoration", "pink");
        o.addProperty("info", "Ordered in the app");
        o.addProperty("ordered", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DATE_TIME));
        o.addProperty("discountApplied", discount);
        o.add("products", lines.deepCopy());
        o.add("deliveryCode", JsonNull.INSTANCE);
        o.addProperty("payButtonState", true);
        o.addProperty("deliveryCodeButtonState", false);
        orders.add(o);
        JsonObject r = new JsonObject();
        r.addProperty("orderId", String.valueOf(id));
        r.addProperty("message", "Order " + id + " received. Total " + price.get("totalPrice").getAsLong() + " "
                + str(price, "currency") + "; pay it with reference R-" + id + ".");
        return json(200, r);
    }

    // ---- payments ------------------------------------------------------------------------------

    private Reply requestPayment(JsonObject c, JsonObject req) {
        String methodCode = str(req, "paymentMethod");
        boolean methodKnown = false;
        for (JsonElement m : c.getAsJsonArray("paymentMethods")) methodKnown |= m.getAsString().equals(methodCode);
        if (!methodKnown) throw error(400, "request_payment_invalid_payment_method", "Unknown payment method");
        String reference = str(req, "paymentReference") == null ? "" : str(req, "paymentReference").trim();
        Set<String> references = new HashSet<>();
        for (JsonObject s : list(c, "stoves")) {
            references.add(str(s, "stoveSerialCode").toUpperCase());
            references.add("D-" + str(s, "stoveSerialCode").toUpperCase());
        }
        for (JsonObject o : customerOrders(c)) references.add("R-" + str(o, "id"));
        if (!references.contains(reference.toUpperCase())) throw error(400, "request_payment_invalid_reference", "Unknown payment reference");
        String phone = str(req, "phoneNumber") == null ? "" : str(req, "phoneNumber").replaceAll("[\\s()-]", "");
        if (!phone.matches(str(paymentMethod(methodCode), "phonePattern"))) {
            throw error(400, "request_payment_invalid_phone_number", "Phone number not valid for " + str(paymentMethod(methodCode), "label"));
        }
        if (!req.has("amount") || req.get("amount").getAsLong() <= 0) throw error(400, "request_payment_invalid_amount", "Amount must be positive");

        String id = String.format("P%04d", payments.size() + 1);
        JsonObject p = req.deepCopy();
        p.addProperty("id", id);
        p.addProperty("customerId", str(c, "id"));
        payments.add(p);
        JsonObject r = new JsonObject();
        r.addProperty("deepLink", "");
        r.addProperty("webLink", baseUrl() + "/pay/" + id);
        r.addProperty("androidPackageName", "");
        return json(200, r);
    }

    private Reply payPage(String id) {
        JsonObject p = payments.stream().filter(x -> str(x, "id").equals(id)).findFirst().orElse(null);
        if (p == null) return new Reply(404, "text/plain; charset=utf-8", "No such payment".getBytes(StandardCharsets.UTF_8));
        String label = str(paymentMethod(str(p, "paymentMethod")), "label");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment " + id + "</title></head><body>"
                + "<h1>Payment request " + id + "</h1><p>" + esc(p.get("amount").getAsString()) + " " + esc(str(p, "currency"))
                + " via " + esc(label) + " for reference " + esc(str(p, "paymentReference")) + ".</p>"
                + "<p>Confirm the payment on the phone " + esc(str(p, "phoneNumber")) + ".</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- tasks ---------------------------------------------------------------------------------

    private Reply task(JsonObject req, String userAgent) {
        JsonObject app = data.getAsJsonObject("app");
        Matcher ua = Pattern.compile("^[^/]*/(\\S+)").matcher(userAgent == null ? "" : userAgent.trim());
        if (ua.find() && compareVersions(ua.group(1), str(app, "minVersion")) < 0) {
            JsonObject e = new JsonObject();
            e.addProperty("code", "incompatible_version");
            e.addProperty("message", "This app version is no longer supported. Please update the app.");
            e.add("url", app.get("updateUrl"));
            throw json(403, e);
        }
        String customerId = str(req, "customerId"), type = str(req, "taskType");
        JsonObject c = customerId == null ? null : customerById(customerId);
        if (c == null) throw error(404, "customer_not_found", "Unknown customer");
        if (!TASK_TYPES.contains(type)) throw error(400, "validation_error", "Unknown taskType " + type);
        boolean open = tasks.stream().anyMatch(t -> str(t, "WhatId").equals(customerId) && str(t, "Type").equals(type) && str(t, "Status").equals("Open"));
        if (open) throw error(409, "task_already_created", "An open " + type + " task already exists");
        JsonObject t = new JsonObject();
        t.addProperty("Id", String.format("00T%012dAAA", tasks.size() + 1));
        t.add("OwnerId", data.get("taskOwnerId"));
        t.addProperty("Subject", (type.equals("callMeBack") ? "Call me back: " : "Fuel request: ") + str(c, "name"));
        t.addProperty("Status", "Open");
        t.addProperty("Priority", type.equals("callMeBack") ? "High" : "Normal");
        t.addProperty("WhatId", customerId);
        t.addProperty("Type", type);
        tasks.add(t);
        return json(200, t);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? leadingNumber(x[i]) : 0, q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static long leadingNumber(String s) {
        Matcher m = Pattern.compile("^\\d+").matcher(s);
        return m.find() ? Long.parseLong(m.group()) : 0;
    }

    // ---- stove sync ----------------------------------------------------------------------------

    private Reply sync(JsonObject req) throws Exception {
        String controllerId = str(req, "controllerId");
        if (controllerId == null || controllerId.isBlank()) throw error(400, "validation_error", "controllerId is required");
        JsonObject credit = optObject(req, "credit"), log = optObject(req, "log"), firmware = optObject(req, "firmware");
        byte[] creditRequest = null;
        if (credit != null) {
            creditRequest = Base64.getMimeDecoder().decode(str(credit, "request"));
            if (creditRequest.length != 48) throw error(400, "validation_error", "credit.request must be 48 bytes");
        }
        if (log != null && !(log.get("logs") instanceof JsonArray)) throw error(400, "validation_error", "log.logs must be an array");

        syncRequests.computeIfAbsent(controllerId, k -> new ArrayList<>()).add(req.deepCopy());
        for (JsonObject c : list(data, "customers")) {
            for (JsonObject s : list(c, "stoves")) {
                if (controllerId.equals(str(s, "controllerId"))) s.addProperty("lastSync", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DATE_TIME));
            }
        }

        JsonObject r = new JsonObject();
        if (creditRequest != null) {
            JsonObject cr = new JsonObject();
            cr.addProperty("creditResponse", Base64.getEncoder().encodeToString(creditResponse(creditRequest)));
            cr.addProperty("syncSuccess", true);
            r.add("credit", cr);
        }
        if (firmware != null && str(firmware, "version") != null) {
            JsonObject latest = data.getAsJsonObject("firmware");
            if (compareVersions(str(latest, "version"), str(firmware, "version")) > 0) {
                JsonObject fw = new JsonObject();
                fw.add("firmwareBase64", latest.get("firmwareBase64"));
                fw.add("version", latest.get("version"));
                r.add("firmware", fw);
            }
        }
        if (log != null) {
            JsonObject lr = new JsonObject();
            lr.addProperty("syncSuccess", true);
            r.add("log", lr);
        }
        return json(200, r);
    }

    /** Stand-in credit issuer: a 48-byte answer derived from the request with SHA-256 and a key. */
    private byte[] creditResponse(byte[] request) throws Exception {
        byte[] out = new byte[48];
        for (int block = 0; block < 2; block++) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(str(data, "creditKey").getBytes(StandardCharsets.UTF_8));
            md.update(request);
            md.update((byte) block);
            byte[] h = md.digest();
            System.arraycopy(h, 0, out, block * 32, Math.min(32, 48 - block * 32));
        }
        return out;
    }

    // ---- images --------------------------------------------------------------------------------

    private Reply image(String imageUrl) throws IOException {
        String name = imageUrl == null ? "" : imageUrl.replaceAll("[?#].*$", "").replaceAll("^.*/", "");
        File f = new File(new File(dataDir, "images"), name);
        if (name.isEmpty() || !f.isFile()) throw error(404, "not_found", "No image " + imageUrl);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    // ---- helpers -------------------------------------------------------------------------------

    private String baseUrl() { return "http://127.0.0.1:" + port(); }

    private String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /**
     * A date of a data record: an absolute "yyyy-MM-dd'T'HH:mm:ss" value under name, else an
     * offset from the start of the stub under name+"DaysAgo" / name+"InDays"; null if none.
     */
    private LocalDateTime at(JsonObject o, String name) {
        if (o.has(name) && !o.get(name).isJsonNull()) return LocalDateTime.parse(o.get(name).getAsString(), DATE_TIME);
        if (o.has(name + "DaysAgo")) return startedAt.minusDays(o.get(name + "DaysAgo").getAsLong());
        if (o.has(name + "InDays")) return startedAt.plusDays(o.get(name + "InDays").getAsLong());
        return null;
    }

    private static String format(LocalDateTime t, DateTimeFormatter f) { return t == null ? null : t.format(f); }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> r = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(key);
        if (a != null) a.forEach(e -> r.add(e.getAsJsonObject()));
        return Collections.unmodifiableList(r);
    }

    private static JsonObject optObject(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsJsonObject();
    }

    private static JsonObject object(String body) { return JsonParser.parseString(body).getAsJsonObject(); }

    private static Map<String, String> form(String raw) {
        Map<String, String> r = new HashMap<>();
        if (raw == null || raw.isEmpty()) return r;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            r.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static String read(File f) throws IOException { return Files.readString(f.toPath(), StandardCharsets.UTF_8); }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
