package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.Intent;

import com.melvodor.nakamap.sdk.auth.NakamapAuthCallbackService;

public final class AuthBindCallback extends ApiClient.ApiCallback
{
	final NakamapAuthCallbackService service;

	public AuthBindCallback(NakamapAuthCallbackService service, Context context)
	{
		super(context);

		this.service = service;
	}

	/**
	 * Both error callbacks do nothing, so a failed bind start never reaches bindService.
	 */
	@Override
	public void onError(int errorCode, String message)
	{
	}

	@Override
	public void onError(Throwable cause)
	{
	}

	@Override
	public void onResponse(Object obj)
	{
		final ApiResponses.AuthBindResponse res = (ApiResponses.AuthBindResponse) obj;

		final String bindToken = res.bindToken;
		final String message = "[auth] postBindStart success: " + res.bindToken;

		// The token is stored before the bind request is made.
		NakamapAuthCallbackService.setBindToken(this.service, bindToken);

		final Intent i = new Intent("com.melvodor.nakamap.SUB_ACCOUNT_AUTH");
		// BIND_AUTO_CREATE creates the target service if it is not already running.
		this.service.bindService(i, NakamapAuthCallbackService.getConnection(this.service), Context.BIND_AUTO_CREATE);
	}
}
