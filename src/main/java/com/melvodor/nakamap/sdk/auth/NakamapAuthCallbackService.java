/*
 * Runs a single sub-account auth exchange for the signed-in user. onStartCommand stops at once
 * when nobody is signed in. Otherwise it posts a bind-start request with the user's token and
 * passes this service to AuthBindCallback. The static setBindToken and getConnection accessors
 * expose the token field and the connection the hand-over uses. Once the companion app's service
 * connects, the token goes over in a Message bundle under "bind_token" through a Messenger. The
 * service then unbinds and stops whatever the outcome, and onBind returns null, so nothing can
 * bind to it.
 */
package com.melvodor.nakamap.sdk.auth;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.AuthBindCallback;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Sub-account auth with the companion app: gets a bind token for the signed-in user, binds to the
 * app's auth service and hands the token over. Without the app, nothing answers and it says so.
 */
public class NakamapAuthCallbackService extends Service {

    /**
     * The token has to be set through setBindToken before the connection fires; if it is not, the
     * message carries a null "bind_token".
     */
    private String bindToken;

    /**
     * Each path through onServiceConnected ends in an unbind and a stop, so every start runs at
     * most one hand-over.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder means nothing usable answered, so no message is built, but the cleanup
            // below still runs.
            if (service == null) {
                Log.i("nakamap-sdk", "[auth] no companion app answered the bind; sub-account auth stops");
            } else {
                Message message = Message.obtain();
                Bundle data = new Bundle();
                data.putString("bind_token", bindToken);
                message.setData(data);
                try {
                    new Messenger(service).send(message);
                    Log.i("nakamap-sdk", "[auth] bind token handed to " + name);
                } catch (RemoteException e) {
                    Log.w("nakamap-sdk", "[auth] the companion app went away", e);
                }
            }
            // Unbinds this same connection, so the service does not stay bound to the companion
            // app after the single send.
            unbindService(this);
            stopSelf();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static void setBindToken(NakamapAuthCallbackService service, String bindToken) {
        service.bindToken = bindToken;
    }

    public static ServiceConnection getConnection(NakamapAuthCallbackService service) {
        return service.connection;
    }

    /**
     * Without the companion app, nothing is bound and the service stops.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // super.bindService returns false when no service matches the intent. The service then
        // stops at once, because onServiceConnected will never run to clean up.
        boolean bound = super.bindService(service, conn, flags);
        if (!bound) {
            Log.i("nakamap-sdk", "[auth] the companion app is not installed; nothing to bind to");
            stopSelf();
        }
        return bound;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UserInfo user = SessionManager.getCurrentUser();
        if (user == null) {
            Log.i("nakamap-sdk", "[auth] nobody is signed in; sub-account auth stops");
            stopSelf();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", user.token);
            ApiClient.postBindStart(params, new AuthBindCallback(this, this));
        }
        // START_NOT_STICKY keeps the system from recreating the service after a kill, so an
        // interrupted exchange is not retried on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
