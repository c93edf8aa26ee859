/*
 * Runnable that POSTs its params to /1/appdata/remove and reports the outcome to its callback. run
 * builds the URI without params, hands params to createRequest as the POST payload, executes with
 * the remove-response parser, then picks one callback method.
 */
package com.melvodor.nakamap.sdk;

import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;

/* 
 *	POST /1/appdata/remove
 */
final class AppDataRemoveRequest implements Runnable {

	final ApiClient.ApiCallback callback;
	// parameters
	final Map params;

	AppDataRemoveRequest(final Map params, final ApiClient.ApiCallback callback) {
		super();
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			final Uri.Builder uriBuilder = UrlBuilder.buildUri(ApiClient.getContext(), "/1/appdata/remove");
			final HttpUriRequest request = UrlBuilder.createRequest(ApiClient.getContext(), "POST", uriBuilder.build().toString(), params);
			final UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
			final ApiResponses.AppDataRemoveResponse response = UrlBuilder.execute(ApiClient.getContext(), request, errorHolder, ApiResponses.AppDataRemoveResponseParser.create());
			// A recorded exception outranks everything; only without one does a null response
			// become the code-and-message error.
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
			// UnsupportedEncodingException and ClientProtocolException extend IOException, so they
			// must precede its catch; all three log and forward alike.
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
