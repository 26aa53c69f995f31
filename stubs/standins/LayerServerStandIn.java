/*
 * Stand-in for Layer's API server and Google Storage's upload endpoint: one small HTTP server on
 * this machine. POST /content reserves a content id for the announced size and answers its id,
 * size and an upload_url on this server; PUT /upload/{id} checks that URL's query and stores the
 * upload when its length equals the reserved size and it is the JSON {"duration", "image"}; POST
 * /conversations/{id}/messages keeps a message whose part names an uploaded content id with its
 * size. A wrong session token, an unknown id, a wrong size or an expired upload URL is answered
 * with an error status and text.
 */
package standins;

import co.valvivel.client.modules.layerimages.QueryParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LayerServerStandIn implements AutoCloseable {

    public static final class StoredUpload {
        public final int duration;
        public final byte[] image;

        StoredUpload(int duration, byte[] image) {
            this.duration = duration;
            this.image = image;
        }
    }

    public static final class StoredMessage {
        public final String mimeType;
        public final String contentId;
        public final long size;
        public final String notificationTitle;

        StoredMessage(String mimeType, String contentId, long size, String notificationTitle) {
            this.mimeType = mimeType;
            this.contentId = contentId;
            this.size = size;
            this.notificationTitle = notificationTitle;
        }
    }

    private static final class Reservation {
        final long size;
        final String signature = UUID.randomUUID().toString() + "/=";
        final long expiresAt;

        Reservation(long size, long expiresAt) {
            this.size = size;
            this.expiresAt = expiresAt;
        }
    }

    private final HttpServer server;
    private final String authorization;
    private final Map<String, List<StoredMessage>> conversations = new ConcurrentHashMap<>();
    private final Map<String, Reservation> reservations = new ConcurrentHashMap<>();
    private final Map<String, StoredUpload> uploads = new ConcurrentHashMap<>();
    private volatile long uploadUrlLifetimeMillis = 60_000;
    private volatile boolean uploadUrlsWithoutQuery;

    /** Starts on a free port of this machine, for one session token and these conversations. */
    public LayerServerStandIn(String sessionToken, String... conversationIds) throws IOException {
        authorization = "Layer session-token=\"" + sessionToken + "\"";
        for (String id : conversationIds) {
            conversations.put(id, Collections.synchronizedList(new ArrayList<>()));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setUploadUrlLifetimeMillis(long millis) {
        uploadUrlLifetimeMillis = millis;
    }

    public void setUploadUrlsWithoutQuery(boolean withoutQuery) {
        uploadUrlsWithoutQuery = withoutQuery;
    }

    public List<StoredMessage> messages(String conversationId) {
        return new ArrayList<>(conversations.getOrDefault(conversationId, Collections.emptyList()));
    }

    public StoredUpload upload(String contentId) {
        return uploads.get(contentId);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (method.equals("POST") && path.length == 1 && path[0].equals("content")) {
                reserve(exchange);
            } else if (method.equals("PUT") && path.length == 2 && path[0].equals("upload")) {
                store(exchange, path[1], body);
            } else if (method.equals("POST") && path.length == 3 && path[0].equals("conversations")
                    && path[2].equals("messages")) {
                message(exchange, path[1], body);
            } else {
                reply(exchange, 404, "no such endpoint");
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "bad request: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        if (authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return true;
        }
        reply(exchange, 401, "invalid session token");
        return false;
    }

    private void reserve(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        long size = Long.parseLong(exchange.getRequestHeaders().getFirst("Upload-Content-Length"));
        if (size <= 0) {
            reply(exchange, 400, "size must be positive");
            return;
        }
        String id = UUID.randomUUID().toString();
        Reservation reservation = new Reservation(size, System.currentTimeMillis() + uploadUrlLifetimeMillis);
        reservations.put(id, reservation);
        String uploadUrl = baseUrl() + "upload/" + id;
        if (!uploadUrlsWithoutQuery) {
            uploadUrl += "?upload_id=" + id + "&signature="
                    + URLEncoder.encode(reservation.signature, StandardCharsets.UTF_8.name());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.addProperty("size", size);
        reply.addProperty("upload_url", uploadUrl);
        reply(exchange, 201, reply.toString());
    }

    private void store(HttpExchange exchange, String id, byte[] body) throws IOException {
        Reservation reservation = reservations.get(id);
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = QueryParams.parse(rawQuery == null ? "" : rawQuery);
        if (reservation == null || !id.equals(query.get("upload_id"))) {
            reply(exchange, 404, "unknown upload id");
        } else if (!reservation.signature.equals(query.get("signature"))) {
            reply(exchange, 403, "invalid signature");
        } else if (System.currentTimeMillis() > reservation.expiresAt) {
            reply(exchange, 403, "upload url expired");
        } else if (body.length != reservation.size
                || !String.valueOf(reservation.size).equals(exchange.getRequestHeaders().getFirst("X-Upload-Content-Length"))) {
            reply(exchange, 400, "size mismatch: reserved " + reservation.size + ", got " + body.length);
        } else {
            JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            uploads.put(id, new StoredUpload(json.get("duration").getAsInt(),
                    Base64.getDecoder().decode(json.get("image").getAsString())));
            reply(exchange, 200, "");
        }
    }

    private void message(HttpExchange exchange, String conversationId, byte[] body) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        List<StoredMessage> messages = conversations.get(conversationId);
        if (messages == null) {
            reply(exchange, 404, "unknown conversation");
            return;
        }
        JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject part = json.getAsJsonArray("parts").get(0).getAsJsonObject();
        JsonObject content = part.getAsJsonObject("content");
        String contentId = content.get("id").getAsString();
        long size = content.get("size").getAsLong();
        Reservation reservation = reservations.get(contentId);
        if (reservation == null || !uploads.containsKey(contentId)) {
            reply(exchange, 404, "unknown content id");
        } else if (reservation.size != size) {
            reply(exchange, 400, "size mismatch: reserved " + reservation.size + ", got " + size);
        } else {
            messages.add(new StoredMessage(part.get("mime_type").getAsString(), contentId, size,
                    json.getAsJsonObject("notification").get("title").getAsString()));
            reply(exchange, 201, "");
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
