/*
 * Builds and runs the SDK's HTTP calls. A URL is the base URL from a system property joined with a
 * path, plus optional query parameters. POST requests carry their params as a UTF-8 form, or as
 * multipart when any value is the path of an existing file. Every execute call uses one lazily
 * built pooled client with fixed timeouts. execute reads the whole body and hands 2xx replies to a
 * ResponseParser. It reports other failures through an ErrorHolder, except I/O errors, which it
 * throws.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds API URLs and requests and runs them. The API base URL is the system property
 * nakamap.api.base_url, read on every call.
 */
public final class UrlBuilder {

    /**
     * Set this system property before a call to point requests at another server; nothing is
     * cached, so a change applies to the next URL built.
     */
    static final String BASE_URL_PROPERTY = "nakamap.api.base_url";
    /**
     * Used when the property is absent.
     */
    static final String DEFAULT_BASE_URL = "http://localhost:8080";

    /**
     * Created on first use by client() and shared by every request after that.
     */
    private static CloseableHttpClient client = null;

    private UrlBuilder() {
    }

    /**
     * Turns a response body into its response type; a null result counts as a failure.
     */
    public interface ResponseParser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    /**
     * What went wrong with a request that gave no response: an exception, or the HTTP status and
     * the raw body of a non-2xx reply.
     */
    public static final class ErrorHolder {
        /**
         * Set only when the body of a 2xx reply fails to parse; errorCode stays 0 then.
         */
        private Throwable exception;
        /**
         * The HTTP status of a non-2xx reply. Fields are never cleared, so use a fresh holder for
         * each call.
         */
        private int errorCode;
        private String message;

        public Throwable getException() {
            return exception;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }
    }

    static String baseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    public static Uri.Builder buildUri(Context context, String path) {
        return Uri.parse(baseUrl() + path).buildUpon();
    }

    /**
     * Null values are left out of the query.
     */
    public static Uri.Builder buildUri(Context context, String path, Map<String, String> params) {
        // Null params give the bare URL. Each kept value is percent-encoded by Uri.Builder, so
        // q="a b" with page=null adds only ?q=a%20b.
        Uri.Builder builder = buildUri(context, path);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    public static HttpUriRequest createRequest(Context context, String method, String url) {
        return new HttpGet(url);
    }

    /**
     * A POST with the non-null params as a UTF-8 form; as multipart when a value names an
     * existing file, which then goes up as a file part.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static HttpUriRequest createRequest(Context context, String method, String url, Map params)
            throws UnsupportedEncodingException {
        HttpPost post = new HttpPost(url);
        // params must not be null, since its values are read at once.
        Map<String, String> values = params;
        boolean multipart = false;
        // One file value is enough to switch the whole body to multipart. For {token: x, image:
        // /sdcard/a.jpg}, token becomes a text part and image a file part if that file exists;
        // otherwise the path is sent as a plain form field.
        for (String value : values.values()) {
            if (isFile(value)) {
                multipart = true;
            }
        }
        HttpEntity entity;
        if (multipart) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (isFile(entry.getValue())) {
                    builder.addBinaryBody(entry.getKey(), new File(entry.getValue()));
                } else {
                    // Text parts are marked text/plain UTF-8 so that non-ASCII values keep their
                    // encoding.
                    builder.addTextBody(entry.getKey(), entry.getValue(),
                            ContentType.create("text/plain", StandardCharsets.UTF_8));
                }
            }
            entity = builder.build();
        } else {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
            // Null values are dropped here too, so they never reach the server in either body
            // type.
            entity = new UrlEncodedFormEntity(pairs, "UTF-8");
        }
        // Writing the body goes through a TimeoutRetryOutputStream that wraps the connection's
        // stream.
        post.setEntity(new HttpEntityWrapper(entity) {
            @Override
            public void writeTo(OutputStream out) throws IOException {
                super.writeTo(new TimeoutRetryOutputStream(out));
            }
        });
        return post;
    }

    private static boolean isFile(String value) {
        // Only an absolute path to a regular file counts; directories and relative paths stay
        // text.
        return value != null && value.startsWith("/") && new File(value).isFile();
    }

    /**
     * Synchronized so that threads calling at the same time still build just one client.
     */
    private static synchronized CloseableHttpClient client() {
        if (client == null) {
            Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry);
            // At most 20 open connections in all, and up to 20 of them may go to the one API host.
            manager.setMaxTotal(20);
            manager.setDefaultMaxPerRoute(20);
            // Waits up to 15 s to connect and up to 15 s for a free pooled connection, and fails a
            // read after 30 s without data.
            RequestConfig config = RequestConfig.custom().setConnectTimeout(15000)
                    .setConnectionRequestTimeout(15000).setSocketTimeout(30000).build();
            client = HttpClients.custom().setConnectionManager(manager).setDefaultRequestConfig(config).build();
        }
        return client;
    }

    /**
     * Returns the parsed 2xx reply. Otherwise returns null and fills the holder: the status and
     * raw body of a non-2xx reply, or the exception of a body that does not parse. Network
     * failures are thrown.
     */
    public static <T> T execute(Context context, HttpUriRequest request, ErrorHolder holder,
            ResponseParser<T> parser) throws IOException {
        // I/O and timeout failures propagate to the caller rather than going into the holder.
        HttpResponse response = client().execute(request);
        int status = response.getStatusLine().getStatusCode();
        // Reading the body to a string consumes the entity, which returns the connection to the
        // pool. A reply with no entity is treated as an empty body.
        String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        // For example, a 404 sets errorCode 404, keeps the raw body as message and returns null
        // without parsing.
        if (status < 200 || status >= 300) {
            holder.errorCode = status;
            holder.message = body;
            return null;
        }
        try {
            // The body must be a JSON object. A 2xx reply with an empty body or a JSON array fails
            // here and sets holder.exception.
            return parser.parse(new JSONObject(body));
        } catch (JSONException e) {
            holder.exception = e;
            return null;
        }
    }
}
