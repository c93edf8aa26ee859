/*
 * Runnable that GETs /1/appdata/ and reports the result to its callback. Unlike the POST requests,
 * params go to buildUri and createRequest receives only the method and URL; the parsed
 * AppDataResponse, an error code and message, or an exception then reach the callback.
 */
package com.melvodor.nakamap.sdk;

import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;

/* 
 *	GET /1/appdata/
 */
final class AppDataRequest implements Runnable {

	final ApiClient.ApiCallback callback;
	// parameters
	final Map params;

	AppDataRequest(final Map params, final ApiClient.ApiCallback callback) {
		super();
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			final Uri.Builder uriBuilder = UrlBuilder.buildUri(ApiClient.getContext(), "/1/appdata/", params);
			final HttpUriRequest request = UrlBuilder.createRequest(ApiClient.getContext(), "GET", uriBuilder.build().toString());
			final UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
			final ApiResponses.AppDataResponse response = UrlBuilder.execute(ApiClient.getContext(), request, errorHolder, ApiResponses.AppDataResponseParser.create());
			// Holder exception first, then a null response as a code-and-message error, else
			// onResponse with the parsed data.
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
			// The catch order is forced because both earlier types subclass IOException; each path
			// prints the trace and calls onError(Throwable).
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
