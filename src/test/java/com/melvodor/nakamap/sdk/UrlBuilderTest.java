/*
 * Exercises UrlBuilder's request building and execution against the local ApiServer base URL
 * captured in setUp. It covers query strings, the choice between a form body and a multipart body
 * for POST, and filling an ErrorHolder from an error reply.
 */
package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = TestSdk.setUp().baseUrl();
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    @Test
    public void queryHoldsTheNonNullParams() {
        // LinkedHashMap keeps insertion order, so the expected query string is stable.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("token", "t 1");
        params.put("page", null);
        // The null page is dropped and the space in "t 1" is percent-encoded as %20. Even with a
        // null first argument, the URI is built on the server base URL.
        assertEquals(base + "/1/terms?token=t%201",
                UrlBuilder.buildUri(null, "/1/terms", params).build().toString());
    }

    @Test
    public void postIsAFormUnlessAValueNamesAFile() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // This path names a file that does not exist, so the body stays form-encoded.
        params.put("image", "/no/such/file.png");
        HttpPost form = (HttpPost) UrlBuilder.createRequest(null, "POST", base + "/x", params);
        assertTrue(form.getEntity().getContentType().getValue().startsWith("application/x-www-form-urlencoded"));

        File icon = File.createTempFile("icon", ".png");
        // Creates an empty file, since the test needs only that it exists.
        new FileOutputStream(icon).close();
        params.put("icon", icon.getAbsolutePath());
        // Once one value names an existing file, the whole body becomes multipart.
        HttpPost multipart = (HttpPost) UrlBuilder.createRequest(null, "POST", base + "/x", params);
        assertTrue(multipart.getEntity().getContentType().getValue().startsWith("multipart/form-data"));
    }

    @Test
    public void anErrorReplyFillsTheHolder() throws Exception {
        UrlBuilder.ErrorHolder holder = new UrlBuilder.ErrorHolder();
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", "");
        // The server's signup refuses an empty name.
        Object reply = UrlBuilder.execute(null,
                UrlBuilder.createRequest(null, "POST", base + "/1/signup", params), holder,
                ApiResponses.CreateUserResponseParser.create());
        // On an error reply, execute returns null and puts the status and the raw body in the
        // holder.
        assertNull(reply);
        assertEquals(400, holder.getErrorCode());
        assertEquals("{\"error\":[\"name is empty\"]}", holder.getMessage());
    }
}
