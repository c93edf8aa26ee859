/*
 * Blocking counterparts of the Runnable request classes: each public method builds a URI with the
 * context from ApiClient.getContext(), creates a GET or POST request, executes it with a matching
 * parser and returns the parsed response. Nothing goes to a callback; every failure ends in
 * ApiException, wrapping either a cause or the holder's error code and message. The path-parameter
 * methods remove their key from the caller's map.
 */
package com.melvodor.nakamap.sdk;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Synchronous wrappers of the REST API.
 */
public final class NakamapApi {
	
	/**
	 * グループの一覧を取得します。
	 * @param params パラメータ
	 * @return グループ一覧
	 * @throws ApiException API例外
	 */
	public static final ApiResponses.GroupsResponse getGroups(final Map<String, String> params) throws ApiException {
		// GET /3/groups with every entry of params handed to buildUri; the parsed groups are
		// returned only when the holder has no exception and the response is non-null.
		try {
			final Uri.Builder uriBuilder = UrlBuilder.buildUri(ApiClient.getContext(), "/3/groups", params);
			final HttpUriRequest request = UrlBuilder.createRequest(ApiClient.getContext(), "GET", uriBuilder.build().toString());
			final UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
			final ApiResponses.GroupsResponse response = UrlBuilder.execute(ApiClient.getContext(), request, errorHolder, ApiResponses.GroupsResponseParser.create());
			// A cause in the holder takes priority; a null response without a cause becomes the
			// code-and-message form of ApiException.
			if (errorHolder.getException() != null) {
				throw new ApiException(errorHolder.getException());
			} else {
				if (response == null) {
					throw new ApiException(errorHolder.getErrorCode(), errorHolder.getMessage());
				} else {
					return response;
				}
			}
		} catch (final ClientProtocolException e) {
			// ClientProtocolException extends IOException, so it must be listed first;
			// UnsupportedEncodingException, also an IOException, lands in the second catch. Both
			// are wrapped, so callers only ever see ApiException.
			e.printStackTrace();
			throw new ApiException(e);
		} catch (final IOException e) {
			e.printStackTrace();
			throw new ApiException(e);
		}
	}
	
	/**
	 * グループの情報を取得します。
	 * @param params パラメータ
	 * @return グループの情報
	 * @throws ApiException API例外
	 */
	public static final ApiResponses.GroupResponse getGroup(final Map<String, String> params) throws ApiException {
		// uid is read and removed before buildUri, so it appears only in the path; e.g. {uid:"g1",
		// a:"b"} gives path /2/group/g1 and leaves {a:"b"} as params. The caller's map loses the
		// uid key, and a missing uid formats as the text null.
		try {
			final String uid = params.get("uid");
			final String path = String.format("/2/group/%s", uid);
			params.remove("uid");
			final Uri.Builder uriBuilder = UrlBuilder.buildUri(ApiClient.getContext(), path, params);
			final HttpUriRequest request = UrlBuilder.createRequest(ApiClient.getContext(), "GET", uriBuilder.build().toString());
			final UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
			final ApiResponses.GroupResponse response = UrlBuilder.execute(ApiClient.getContext(), request, errorHolder, ApiResponses.GroupResponseParser.create());
			if (errorHolder.getException() != null) {
				throw new ApiException(errorHolder.getException());
			} else {
				if (response == null) {
					throw new ApiException(errorHolder.getErrorCode(), errorHolder.getMessage());
				} else {
					return response;
				}
			}
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
			throw new ApiException(e);
		} catch (final IOException e) {
			e.printStackTrace();
			throw new ApiException(e);
		}
	}
	
	/**
	 * 公開グループの一覧を取得します。
	 * @param params パラメータ
	 * @return グループ一覧
	 * @throws ApiException API例外
	 */
	public static final ApiResponses.PublicGroupsResponse getPublicGroups(final Map<String, String> params) throws ApiException {
		// Same GET flow as getGroups, against /1/public_groups.
		try {
			final Uri.Builder uriBuilder = UrlBuilder.buildUri(ApiClient.getContext(), "/1/public_groups", params);
			final HttpUriRequest request = UrlBuilder.createRequest(ApiClient.getContext(), "GET", uriBuilder.build().toString());
			final UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
			final ApiResponses.PublicGroupsResponse response = UrlBuilder.execute(ApiClient.getContext(), request, errorHolder, ApiResponses.PublicGroupsResponseParser.create());
			if (errorHolder.getException() != null) {
				throw new ApiException(errorHolder.getException());
			} else {
				if (response == null) {
					throw new ApiException(errorHolder.getErrorCode(), errorHolder.getMessage());
				} else {
					return response;
				}
			}
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
			throw new ApiException(e);
		} catch (final IOException e) {
			e.printStackTrace();
			throw new ApiException(e);
		}
	}
	
	/**
	 * プロフィールの visible なグループの一覧を返します。
	 * @param params パラメータ
	 * @return グループ一覧
	 * @throws ApiException API例外
	 */
	public static final ApiResponses.VisibleGroupsResponse getVisibleGroups(final Map<String, String> params) throws ApiException {
		// Same GET flow, against /1/me/profile/visible_groups.
		try {
			final Uri.Builder uriBuilder = UrlBuilder.buildUri(ApiClient.getContext(), "/1/me/profile/visible_groups", params);
			final HttpUriRequest request = UrlBuilder.createRequest(ApiClient.getContext(), "GET", uriBuilder.build().toString());
			final UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
			final ApiResponses.VisibleGroupsResponse response = UrlBuilder.execute(ApiClient.getContext(), request, errorHolder, ApiResponses.VisibleGroupsResponseParser.create());
			if (errorHolder.getException() != null) {
				throw new ApiException(errorHolder.getException());
			} else {
				if (response == null) {
					throw new ApiException(errorHolder.getErrorCode(), errorHolder.getMessage());
				} else {
					return response;
				}
			}
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
			throw new ApiException(e);
		} catch (final IOException e) {
			e.printStackTrace();
			throw new ApiException(e);
		}
	}
	
	/**
	 * スコアを送信します。
	 * @param params パラメータ
	 * @return スコア情報
	 * @throws ApiException API例外
	 */
	public static final ApiResponses.RankingScoreResponse postRankingScore(final Map<String, String> params) throws ApiException {
		// ranking_id goes into the path and is removed, and the remaining params become the POST
		// payload via createRequest; e.g. {ranking_id:"r1", score:"100"} posts {score:"100"} to
		// /1/ranking/r1/score.
		try {
			// get ranking_id
			final String rankingId = params.get("ranking_id");
			final String path = String.format("/1/ranking/%s/score", rankingId);
			params.remove("ranking_id");
			final Uri.Builder uriBuilder = UrlBuilder.buildUri(ApiClient.getContext(), path);
			final HttpUriRequest request = UrlBuilder.createRequest(ApiClient.getContext(), "POST", uriBuilder.build().toString(), params);
			final UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
			final ApiResponses.RankingScoreResponse response = UrlBuilder.execute(ApiClient.getContext(), request, errorHolder, ApiResponses.RankingScoreResponseParser.create());
			if (errorHolder.getException() != null) {
				throw new ApiException(errorHolder.getException());
			} else {
				if (response == null) {
					throw new ApiException(errorHolder.getErrorCode(), errorHolder.getMessage());
				} else {
					return response;
				}
			}
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
			throw new ApiException(e);
		} catch (final IOException e) {
			e.printStackTrace();
			throw new ApiException(e);
		}
	}
	
	/**
	 * nonce を取得します。
	 * @param params パラメータ
	 * @return NonceResponse
	 * @throws ApiException API例外
	 */
	public static final ApiResponses.NonceResponse getNonce(final Map<String, String> params) throws ApiException {
		// GET /1/nonce/ with params passed to buildUri, resolved the same way as the other GET
		// methods.
		try {
			final Uri.Builder uriBuilder = UrlBuilder.buildUri(ApiClient.getContext(), "/1/nonce/", params);
			final HttpUriRequest request = UrlBuilder.createRequest(ApiClient.getContext(), "GET", uriBuilder.build().toString());
			final UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
			final ApiResponses.NonceResponse response = UrlBuilder.execute(ApiClient.getContext(), request, errorHolder, ApiResponses.NonceResponseParser.create());
			if (errorHolder.getException() != null) {
				throw new ApiException(errorHolder.getException());
			} else {
				if (response == null) {
					throw new ApiException(errorHolder.getErrorCode(), errorHolder.getMessage());
				} else {
					return response;
				}
			}
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
			throw new ApiException(e);
		} catch (final IOException e) {
			e.printStackTrace();
			throw new ApiException(e);
		}
	}
	
	/**
	 * AppData を送信します。
	 * @param params パラメータ
	 * @return AppData 送信のレスポンス
	 * @throws ApiException API例外
	 */
	public static final ApiResponses.AppDataPostResponse postAppData(final Map<String, String> params) throws ApiException {
		// Unlike the GET methods, buildUri receives no params here; the whole map goes to
		// createRequest as the POST payload.
		try {
			final Uri.Builder uriBuilder = UrlBuilder.buildUri(ApiClient.getContext(), "/1/appdata/");
			final HttpUriRequest request = UrlBuilder.createRequest(ApiClient.getContext(), "POST", uriBuilder.build().toString(), params);
			final UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
			final ApiResponses.AppDataPostResponse response = UrlBuilder.execute(ApiClient.getContext(), request, errorHolder, ApiResponses.AppDataPostResponseParser.create());
			if (errorHolder.getException() != null) {
				throw new ApiException(errorHolder.getException());
			} else {
				if (response == null) {
					throw new ApiException(errorHolder.getErrorCode(), errorHolder.getMessage());
				} else {
					return response;
				}
			}
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
			throw new ApiException(e);
		} catch (final IOException e) {
			e.printStackTrace();
			throw new ApiException(e);
		}
	}
	
	/**
	 * API実行時の例外
	 */
	public final static class ApiException extends Exception {
		
		/**
		 * Left at 0 by the default and cause constructors, so an instance that wraps a cause
		 * reports 0.
		 */
		private int errorCode;
		/**
		 * Initialised to empty so the cause constructor also yields "" from getDetailMessage; the
		 * code-and-message constructor stores whatever it is given, including null.
		 */
		private String message = "";
		
		public ApiException() {
			super();
			this.errorCode = 0;
			this.message = "";
		}
		
		/**
		 * Calls super() with no message, so getMessage() returns null here; the server text is
		 * read through getDetailMessage instead.
		 */
		public ApiException(final int errorCode, final String message) {
			super();
			this.errorCode = errorCode;
			this.message = message;
		}
		
		/**
		 * Throwable(Throwable) sets the inherited message to the cause's toString, while
		 * getDetailMessage still returns "" and getErrorCode 0.
		 */
		public ApiException(final Throwable cause) {
			super(cause);
		}
		
		public final int getErrorCode() {
			return this.errorCode;
		}
		
		/**
		 * Returns this class's own message field, not Throwable.getMessage().
		 */
		public final String getDetailMessage() {
			return this.message;
		}
		
	}
	
}
