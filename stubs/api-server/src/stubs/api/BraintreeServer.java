/*
 * Stand-in for Braintree's client API (the gateway that Braintree's Android SDK calls to turn a
 * card into a payment nonce), for runs and tests on this machine. It is not the payment service
 * and charges nothing: it serves the SDK's configuration and tokenizes cards (a card number that
 * fails the Luhn check is refused) into nonces that it remembers, so that the checkout's vendor
 * (TicketingHandlers) can tell its own nonces. Whether a payment goes through is decided there
 * (declined unless a test accepts).
 * The SDK sends its HTTPS calls only to Braintree's own certificates, so this server speaks plain
 * HTTP on loopback; the vendor's data hands the app a client token whose configuration URL points
 * here (clientToken()).
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

final class BraintreeServer {

    private static final String MERCHANT = "elvavikstub";
    private static BraintreeServer running;

    /** The nonces this server made, with the card type and last four digits of their card. */
    private final Map<String, String> nonces = new ConcurrentHashMap<>();
    private final HttpServer server;

    private BraintreeServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-braintree");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
    }

    /** The running server, started on first use; each start of the API server forgets the nonces. */
    static synchronized BraintreeServer get() {
        try {
            if (running == null) running = new BraintreeServer();
        } catch (IOException e) {
            throw new IllegalStateException("stub Braintree server: " + e, e);
        }
        return running;
    }

    void reset() {
        nonces.clear();
    }

    boolean knows(String nonce) {
        return nonces.containsKey(nonce);
    }

    private String base() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort()
                + "/merchants/" + MERCHANT + "/client_api";
    }

    /** A client token (as Braintree's SDK reads one) whose configuration is served here. */
    String clientToken() {
        JsonObject token = new JsonObject();
        token.addProperty("version", 2);
        token.addProperty("configUrl", base() + "/v1/configuration");
        token.addProperty("authorizationFingerprint", "stub-fingerprint-" + MERCHANT);
        return Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JsonObject answer;
        if (path.endsWith("/v1/configuration")) {
            answer = new JsonObject();
            answer.addProperty("clientApiUrl", base());
            answer.addProperty("environment", "sandbox");
            answer.addProperty("merchantId", MERCHANT);
            answer.add("challenges", new JsonArray());
            JsonObject cards = new JsonObject();
            JsonArray types = new JsonArray();
            types.add("Visa");
            types.add("MasterCard");
            types.add("American Express");
            types.add("Discover");
            cards.add("supportedCardTypes", types);
            answer.add("creditCards", cards);
        } else if (path.endsWith("/v1/payment_methods/credit_cards") && exchange.getRequestMethod().equals("POST")) {
            JsonObject card;
            try (InputStream in = exchange.getRequestBody()) {
                card = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                        .getAsJsonObject("creditCard");
            }
            String number = card != null && card.has("number") ? card.get("number").getAsString().replaceAll("\\D", "") : "";
            if (!luhn(number)) {
                status = 422;
                answer = new JsonObject();
                JsonObject error = new JsonObject();
                error.addProperty("message", "Credit card number is invalid");
                answer.add("error", error);
            } else {
                answer = tokenize(number);
            }
        } else {
            status = 404;
            answer = new JsonObject();
            answer.addProperty("error", "not found: " + path);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private JsonObject tokenize(String number) {
        String type = number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard"
                : number.startsWith("34") || number.startsWith("37") ? "American Express" : "Discover";
        String lastFour = number.substring(number.length() - 4);
        String nonce = "tokencc_" + UUID.randomUUID().toString().replace("-", "");
        nonces.put(nonce, type + " " + lastFour);
        JsonObject details = new JsonObject();
        details.addProperty("cardType", type);
        details.addProperty("lastTwo", lastFour.substring(2));
        details.addProperty("lastFour", lastFour);
        JsonObject secure = new JsonObject();
        secure.addProperty("liabilityShifted", false);
        secure.addProperty("liabilityShiftPossible", false);
        JsonObject created = new JsonObject();
        created.addProperty("type", "CreditCard");
        created.addProperty("nonce", nonce);
        created.addProperty("description", "ending in " + lastFour.substring(2));
        created.addProperty("consumed", false);
        created.add("details", details);
        created.add("threeDSecureInfo", secure);
        JsonArray list = new JsonArray();
        list.add(created);
        JsonObject answer = new JsonObject();
        answer.add("creditCards", list);
        return answer;
    }

    private static boolean luhn(String number) {
        if (number.length() < 12) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
