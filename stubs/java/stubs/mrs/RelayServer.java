package stubs.mrs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the MagicMRS relay server: a small HTTPS server that relays a sealed certificate from an
 * exporting device to an importing one. Requests and replies are flat JSON objects; each request names its
 * "op", each reply carries "status" (0, or the relay's own error code with a "message").
 * exportInit makes a session under a new auth code; exportFinish leaves the sealed certificate and waits,
 * within the session time, until an importer takes it; importFinish with the right code hands it over.
 * Its TLS key and certificate come from the JSSE default context (-Djavax.net.ssl.keyStore).
 */
public final class RelayServer {
    static final int WRONG_CODE = 401;
    static final int SESSION_EXPIRED = 408;
    static final int BAD_REQUEST = 400;
    private static final int SESSION_SECONDS = 180;

    private static final class Session {
        final long expires = System.currentTimeMillis() + SESSION_SECONDS * 1000L;
        final CompletableFuture<String> sealed = new CompletableFuture<>();
        final CountDownLatch taken = new CountDownLatch(1);
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final HttpsServer server;

    public RelayServer(InetSocketAddress address) throws IOException, GeneralSecurityException {
        server = HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Holds a sealed certificate under an auth code, as another device's export would. */
    public void put(String authCode, String sealed) {
        Session session = new Session();
        session.sealed.complete(sealed);
        sessions.put(authCode, session);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            reply = answer(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (InterruptedException e) {
            reply = json("status", SESSION_EXPIRED, "message", "relay stopped");
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(Map<String, String> request) throws InterruptedException {
        String op = String.valueOf(request.get("op"));
        String code = request.get("code");
        Session session = code == null ? null : sessions.get(code);
        long left = session == null ? 0 : session.expires - System.currentTimeMillis();
        switch (op) {
            case "importInit":
                return json("status", 0, "sessionTime", SESSION_SECONDS);
            case "exportInit":
                code = String.format("%08d", new SecureRandom().nextInt(100000000));
                sessions.put(code, new Session());
                return json("status", 0, "code", code, "sessionTime", SESSION_SECONDS);
            case "exportFinish":
                if (session == null || left <= 0 || request.get("sealed") == null) {
                    return json("status", SESSION_EXPIRED, "message", "export session expired");
                }
                session.sealed.complete(request.get("sealed"));
                if (!session.taken.await(left, TimeUnit.MILLISECONDS)) {
                    sessions.remove(code);
                    return json("status", SESSION_EXPIRED, "message", "no device took the certificate in time");
                }
                return json("status", 0);
            case "importFinish":
                try {
                    // An importer may come before the exporter has left the certificate: wait for it.
                    String sealed = session == null || left <= 0 ? null : session.sealed.get(left, TimeUnit.MILLISECONDS);
                    if (sealed != null && sessions.remove(code, session)) {
                        session.taken.countDown();
                        return json("status", 0, "sealed", sealed);
                    }
                } catch (java.util.concurrent.ExecutionException | java.util.concurrent.TimeoutException e) {
                    // falls through to the wrong or expired code
                }
                return json("status", WRONG_CODE, "message", "wrong or expired auth code");
            default:
                return json("status", BAD_REQUEST, "message", "unknown request " + op);
        }
    }

    /** A flat JSON object from keys and values; null values are left out. */
    static String json(Object... keysAndValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value != null) {
                out.append(out.length() > 1 ? "," : "").append('"').append(keysAndValues[i]).append("\":")
                        .append(value instanceof Number ? value : "\"" + value + "\"");
            }
        }
        return out.append('}').toString();
    }

    /** Reads a flat JSON object whose strings hold no quotes or escapes. */
    static Map<String, String> parse(String text) {
        Map<String, String> values = new HashMap<>();
        Matcher matcher = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"([^\"]*)\"|(-?\\d+))").matcher(text);
        while (matcher.find()) {
            values.put(matcher.group(1), matcher.group(2) != null ? matcher.group(2) : matcher.group(3));
        }
        return values;
    }
}
