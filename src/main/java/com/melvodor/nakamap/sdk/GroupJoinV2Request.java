/*
 * Runnable that joins a group through POST /2/group/:uid/join: it moves uid from params into the
 * path, posts the rest as the payload, and reports the GroupJoinV2Response or an error to its
 * callback.
 */
package com.melvodor.nakamap.sdk;

import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;

/* 
 *	POST /2/group/:uid/join
 */
final class GroupJoinV2Request implements Runnable {

	final ApiClient.ApiCallback callback;
	// parameters
	final Map params;

	GroupJoinV2Request(final Map params, final ApiClient.ApiCallback callback) {
		super();
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			// get uid
			final Object uid = params.get("uid");
			// uid comes from a raw Map, so %s uses its toString; e.g. uid "g7" gives
			// /2/group/g7/join, and an absent uid gives /2/group/null/join.
			final String path = String.format("/2/group/%s/join", uid);
			// Removed so it is not also posted; this edits the shared map, so a second run sees no
			// uid.
			params.remove("uid");
			final Uri.Builder uriBuilder = UrlBuilder.buildUri(ApiClient.getContext(), path);
			final HttpUriRequest request = UrlBuilder.createRequest(ApiClient.getContext(), "POST", uriBuilder.build().toString(), params);
			final UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
			final ApiResponses.GroupJoinV2Response response = UrlBuilder.execute(ApiClient.getContext(), request, errorHolder, ApiResponses.GroupJoinV2ResponseParser.create());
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
