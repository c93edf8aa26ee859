package com.melvodor.nakamap.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.DialogDismissListener;
import com.melvodor.nakamap.sdk.FinishOnDismissListener;
import com.melvodor.nakamap.sdk.CurrentUserUpdateCallback;
import com.melvodor.nakamap.sdk.LaunchController;
import com.melvodor.nakamap.sdk.ProfileCallback;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.UnreadStartTask;
import com.melvodor.nakamap.sdk.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher the game starts. With a "gid" extra it opens that group's chat; otherwise it
 * refreshes the current user (GET /1/me) and then opens the home screen "/" with its extras. A
 * failed refresh shows the error dialog, and closing it opens the home screen all the same.
 */
public class NakamapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo user = SessionManager.getCurrentUser();
        // Nothing can open before the game has signed a user up.
        if (user == null) {
            finish();
            return;
        }
        String gid = getIntent().getStringExtra("gid");
        if (gid != null) {
            LaunchController.launchChat(this, gid, getIntent().getStringExtra("message"));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.token);
        ApiClient.getMe(params, new LaunchCallback(this, user));
    }

    /**
     * The refreshed profile is stored; the home screen opens next.
     */
    public static void onProfileLoaded(NakamapActivity activity, UserInfo user) {
        new UnreadStartTask(activity).run();
    }

    final void showError() {
        CustomDialog dialog = CustomDialog.createTextDialog(this,
                getString(ResourceLookup.getResourceId("string", "lobi_something_wrong")));
        dialog.setPositiveButton(getString(ResourceLookup.getResourceId("string", "lobi_ok")),
                new DialogDismissListener(this, dialog));
        dialog.setOnDismissListener(new FinishOnDismissListener(this));
        dialog.show();
    }

    /**
     * GET /1/me, handled on the UI thread: the profile goes to CurrentUserUpdateCallback (stored,
     * keeping the token) and then to ProfileCallback; a failure shows the error dialog.
     */
    static final class LaunchCallback extends ApiClient.ApiCallback<ApiResponses.ProfileResponse> implements Runnable {
        final NakamapActivity activity;
        final UserInfo user;
        private ApiResponses.ProfileResponse response;

        LaunchCallback(NakamapActivity activity, UserInfo user) {
            super(null);
            this.activity = activity;
            this.user = user;
        }

        @Override
        public void onResponse(ApiResponses.ProfileResponse response) {
            this.response = response;
            runOnUiThread(this);
        }

        @Override
        public void onError(int code, String message) {
            runOnUiThread(this);
        }

        @Override
        public void onError(Throwable t) {
            runOnUiThread(this);
        }

        @Override
        public void run() {
            if (response == null) {
                activity.showError();
                return;
            }
            new CurrentUserUpdateCallback(activity, user).onResponse(response);
            new ProfileCallback(activity, activity).onResponse(response);
        }
    }
}
