/*
 * Calls NakamapApi directly against the local ApiServer, using the token of the user signed up in
 * setUp. The nonce test checks that a nonce from getNonce is accepted by one post and refused with
 * HTTP 400 when it is used again, and that this holds across the ranking-score and app-data
 * endpoints.
 */
package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NakamapApiTest {
    private String token;

    @Before
    public void setUp() throws Exception {
        TestSdk.setUp();
        token = TestSdk.signUp("Sync").token;
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    /**
     * Returns a fresh mutable map holding only the token, so each request can add its own fields.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        return params;
    }

    @Test
    public void aNonceIsGoodForOnePost() throws Exception {
        String nonce = NakamapApi.getNonce(params()).nonce;
        Map<String, String> score = params();
        score.put("ranking_id", "r1");
        score.put("score", "10");
        score.put("nonce", nonce);
        // Posts a copy, which leaves score intact so the same nonce can be sent again below.
        NakamapApi.postRankingScore(new HashMap<String, String>(score));
        try {
            // This second post reuses the nonce, so an ApiException with code 400 and the JSON
            // error body is expected.
            NakamapApi.postRankingScore(score);
            fail();
        } catch (NakamapApi.ApiException e) {
            assertEquals(400, e.getErrorCode());
            assertEquals("{\"error\":[\"invalid nonce\"]}", e.getDetailMessage());
        }
        Map<String, String> data = params();
        data.put("data", "{\"level\":12}");
        // A new nonce for the app data, so the first app-data post succeeds.
        data.put("nonce", NakamapApi.getNonce(params()).nonce);
        NakamapApi.postAppData(new HashMap<String, String>(data));
        // This is the nonce the ranking post already used, so reuse is refused on another endpoint
        // too.
        data.put("nonce", nonce);
        try {
            NakamapApi.postAppData(data);
            fail();
        } catch (NakamapApi.ApiException e) {
            assertEquals(400, e.getErrorCode());
        }
    }

    @Test
    public void groupsComeAsPages() throws Exception {
        Map<String, String> params = params();
        params.put("page", "1");
        // A user who has just signed up is in no groups, so the first page holds zero groups.
        assertEquals(0, NakamapApi.getGroups(params).pages.get(0).groups.size());
    }
}
