// Stand-in for the SDK's REST API server: one request as the handlers see it. Params merge the
// query string and the body (application/x-www-form-urlencoded or multipart/form-data, UTF-8);
// multipart file parts are kept apart as FileParts. Every request is logged by ApiServer.
package com.melvodor.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {
    /** An uploaded file of a multipart body. */
    public static final class FilePart {
        public final String name, filename, contentType;
        public final byte[] data;

        FilePart(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        @Override public String toString() {
            return "<file " + filename + ", " + data.length + " bytes>";
        }
    }

    private final ApiServer server;
    private final String method, path;
    private final Headers headers;
    private final byte[] body;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, FilePart> files = new LinkedHashMap<>();
    final Map<String, String> pathParams = new LinkedHashMap<>();

    Request(ApiServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = ex.getRequestURI().getRawPath();
        this.headers = ex.getRequestHeaders();
        this.body = ex.getRequestBody().readAllBytes();
        parseForm(ex.getRequestURI().getRawQuery());
        String type = header("Content-Type") == null ? "" : header("Content-Type");
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(attr(type, "boundary"));
        } else if (body.length > 0 && (type.isEmpty()
                || type.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public ApiServer server() { return server; }
    public State state() { return server.state(); }
    public String method() { return method; }
    /** The raw path, e.g. "/2/group/abc/join". */
    public String path() { return path; }
    public byte[] body() { return body; }
    public String header(String name) { return headers.getFirst(name); }
    public String pathParam(String name) { return pathParams.get(name); }
    public Map<String, String> pathParams() { return pathParams; }

    /** The first value of the param, or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null ? fallback : v;
    }

    /** Every value of a repeated param (e.g. "uids[]"), possibly empty. */
    public List<String> params(String name) {
        return params.getOrDefault(name, List.of());
    }

    public boolean has(String name) { return params.containsKey(name); }

    public long longParam(String name, long fallback) {
        try {
            return Long.parseLong(param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public int intParam(String name, int fallback) {
        return (int) longParam(name, fallback);
    }

    /** The trimmed param; fails with 400 {"error":["NAME is empty"]} when missing or blank. */
    public String require(String name) {
        String v = param(name);
        if (v == null || v.isBlank()) throw new ApiError(400, name + " is empty");
        return v.trim();
    }

    /** First value of each param, in arrival order. */
    public Map<String, String> paramMap() {
        Map<String, String> m = new LinkedHashMap<>();
        params.forEach((k, v) -> m.put(k, v.get(0)));
        return m;
    }

    public FilePart file(String name) { return files.get(name); }
    public Map<String, FilePart> files() { return files; }

    /** The user of the "token" param, or null. */
    public User userOrNull() {
        return state().userByToken(param("token"));
    }

    /** The user of the "token" param; fails with 401 {"error":["invalid token"]} when unknown. */
    public User requireUser() {
        User u = userOrNull();
        if (u == null) throw new ApiError(401, "invalid token");
        return u;
    }

    /** "METHOD path {params}" as in the request log. */
    @Override public String toString() {
        Map<String, Object> all = new LinkedHashMap<>(paramMap());
        all.putAll(files);
        return method + " " + path + " " + all;
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String boundary) {
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd + 4 > next - 2) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String disposition = null, type = null;
            for (String line : head.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
                if (key.equalsIgnoreCase("Content-Disposition")) disposition = value;
                if (key.equalsIgnoreCase("Content-Type")) type = value;
            }
            String name = attr(disposition, "name"), filename = attr(disposition, "filename");
            if (name != null && filename != null) {
                files.put(name, new FilePart(name, filename, type, data));
            } else if (name != null) {
                String cs = attr(type, "charset");
                add(name, new String(data, cs == null ? StandardCharsets.UTF_8 : java.nio.charset.Charset.forName(cs)));
            }
            pos = next;
        }
    }

    /** The value of `; key=value` or `; key="value"` in a header such as Content-Type. */
    private static String attr(String header, String key) {
        if (header == null) return null;
        Matcher m = Pattern.compile(";\\s*" + key + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))",
                Pattern.CASE_INSENSITIVE).matcher(header);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
