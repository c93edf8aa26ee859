package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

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
	 * A failed bind start never reaches bindService: the service says so and stops.
	 */
	@Override
	public void onError(int errorCode, String message)
	{
		Log.i("nakamap-sdk", "[auth] postBindStart failed: " + errorCode);
		this.service.stopSelf();
	}

	@Override
	public void onError(Throwable cause)
	{
		Log.i("nakamap-sdk", "[auth] postBindStart failed", cause);
		this.service.stopSelf();
	}

	@Override
	public void onResponse(Object response)
	{
		final ApiResponses.AuthBindResponse res = (ApiResponses.AuthBindResponse) response;

		// The token is stored before the bind request is made.
		NakamapAuthCallbackService.setBindToken(this.service, res.bindToken);

		// The auth service is the companion app's, so the intent names its package.
		final Intent intent = new Intent("com.melvodor.nakamap.SUB_ACCOUNT_AUTH").setPackage(AppInstallChecker.PACKAGE_NAME);
		// BIND_AUTO_CREATE creates the target service if it is not already running.
		this.service.bindService(intent, NakamapAuthCallbackService.getConnection(this.service), Context.BIND_AUTO_CREATE);
	}
}
