/*
 * Runnable for GET /1/ranking/:ranking_id/: it moves ranking_id into the path, passes the
 * remaining params to buildUri, and reports the RankingResponse or an error to its callback.
 */
package com.melvodor.nakamap.sdk;

import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;

/* 
 *	GET /1/ranking/:ranking_id/
 */
final class RankingRequest implements Runnable {

	final ApiClient.ApiCallback callback;
	// parameters
	final Map params;

	RankingRequest(final Map params, final ApiClient.ApiCallback callback) {
		super();
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			// get ranking_id
			final Object rankingId = params.get("ranking_id");
			// E.g. ranking_id "42" with {ranking_id:"42", limit:"10"} builds /1/ranking/42/ and
			// leaves {limit:"10"} for buildUri; an absent key formats as null.
			final String path = String.format("/1/ranking/%s/", rankingId);
			// Must run before buildUri so the id is not repeated among the params; the removal
			// changes the caller's map.
			params.remove("ranking_id");
			final Uri.Builder uriBuilder = UrlBuilder.buildUri(ApiClient.getContext(), path, params);
			final HttpUriRequest request = UrlBuilder.createRequest(ApiClient.getContext(), "GET", uriBuilder.build().toString());
			final UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
			final ApiResponses.RankingResponse response = UrlBuilder.execute(ApiClient.getContext(), request, errorHolder, ApiResponses.RankingResponseParser.create());
			// Exception in the holder first, then a null response as a code-and-message error,
			// else onResponse.
			if (errorHolder.getException() != null) {
				callback.onError(errorHolder.getException());
			} else {
				if (response == null) {
					callback.onError(errorHolder.getErrorCode(), errorHolder.getMessage());
				} else {
					callback.onResponse(response);
				}
			}
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
			callback.onError(e);
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
			callback.onError(e);
		} catch (final IOException e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
	
}
