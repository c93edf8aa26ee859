/*
 * Checks how NakamapCore maps API errors to the status codes it passes to a callback. The callback
 * collects codes and JSON results into two lists, and the main looper is idled because the results
 * are delivered there.
 */
package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NakamapCoreTest {
    /**
     * Status codes in callback order. results holds the JSON passed with each code, or null.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    private final List<JSONObject> results = new ArrayList<JSONObject>();
    private final Nakamap.NakamapApiCallback callback = (status, json) -> {
        codes.add(status);
        results.add(json);
    };

    @Before
    public void setUp() throws Exception {
        TestSdk.setUp();
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    @Test
    public void apiErrorsGiveOneResultByStatus() throws Exception {
        NakamapCore.postApiError(callback, 400, "{\"error\":[\"bad\"]}");
        NakamapCore.postApiError(callback, 404, "not json");
        NakamapCore.postApiError(callback, 503, "{}");
        NakamapCore.postError(callback);
        // The callbacks are posted to the main looper, so both lists stay empty until it runs.
        ShadowLooper.idleMainLooper();
        // 400 and 404 both give 102, 503 gives 101, and postError gives 100, with one entry per
        // call in call order.
        assertEquals(List.of(102, 102, 101, 100), codes);
        assertEquals("bad", results.get(0).getJSONArray("error").getString(0));
        // A body that is not JSON yields a null result rather than an exception.
        assertNull(results.get(1));
    }
}
