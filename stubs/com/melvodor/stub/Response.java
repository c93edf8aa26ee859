// Stand-in for the SDK's REST API server: one answer (status, content type, UTF-8 body), written
// with Content-Length, or streamed with chunked encoding (for long-lived replies such as a
// live chat stream, one JSON event per line).
package com.melvodor.stub;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Response {
    /** Writes a streamed body; the stream is flushed and closed afterwards. */
    public interface Streamer {
        void write(OutputStream out) throws IOException;
    }

    public final int status;
    public final String contentType;
    private final byte[] body;
    private final Streamer streamer;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private Response(int status, String contentType, byte[] body, Streamer streamer) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.streamer = streamer;
    }

    public static Response json(int status, Object value) {
        return text(status, "application/json; charset=utf-8", Json.write(value));
    }

    public static Response json(Object value) {
        return json(200, value);
    }

    /** {"error":["message"]} with the given status. */
    public static Response error(int status, String message) {
        return json(status, Json.obj("error", Json.list(message)));
    }

    public static Response html(int status, String html) {
        return text(status, "text/html; charset=utf-8", html);
    }

    public static Response html(String html) {
        return html(200, html);
    }

    public static Response text(int status, String contentType, String text) {
        return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8), null);
    }

    public static Response stream(String contentType, Streamer streamer) {
        return new Response(200, contentType, null, streamer);
    }

    public Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** The body as text (empty for a streamed answer). */
    public String bodyText() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    void send(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        try (OutputStream out = ex.getResponseBody()) {
            if (streamer != null) {
                ex.sendResponseHeaders(status, 0);
                streamer.write(out);
            } else {
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    @Override public String toString() {
        return status + " " + bodyText();
    }
}
