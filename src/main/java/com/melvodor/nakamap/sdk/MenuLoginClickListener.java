/*
 * Click listener for the menu's login entry. It branches on AppInstallChecker. If the checked app
 * is installed, it requests an app switch from the API with the current user's token and the
 * shared client's clientID. If not, it shows a text dialog whose OK button goes to a store
 * download and whose Cancel button closes the dialog.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.View;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;
import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public final class MenuLoginClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    public MenuLoginClickListener(final MenuActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        
        Context context = v.getContext();

        // インストール済みの場合は切り替え、未インストールの場合はストアへ
        if (AppInstallChecker.isInstalled(context.getPackageManager())) {

            // A current user must exist; its token and the client ID are the only two request
            // parameters.
            String token = SessionManager.getCurrentUser().token;
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("client_id", Nakamap.sharedClient().clientID);
            ApiClient.requestAppSwitch(params, new AppSwitchCallback(activity, activity));

        } else {

            // ダイアログを開く
            final CustomDialog dialog = CustomDialog.createTextDialog(activity, activity.getString(ResourceLookup.getResourceId("string", "lobisdk_download_lobi")));
            // Both button listeners receive the dialog they belong to.
            dialog.setPositiveButton(activity.getString(ResourceLookup.getResourceId("string", "lobi_ok")), new StoreDownloadClickListener(dialog, activity));
            dialog.setNegativeButton(activity.getString(ResourceLookup.getResourceId("string", "lobi_cancel")), new DialogCancelClickListener(dialog));

            // 表示
            dialog.show();
        }
    }

}
