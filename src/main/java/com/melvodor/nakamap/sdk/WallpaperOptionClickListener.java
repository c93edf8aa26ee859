/*
 * Acts on the option picked from the wallpaper list. The restore defaults entry shows a loading
 * dialog and asks the server to delete the wallpaper, and the select picture entry opens the
 * picture chooser. Options are matched by comparing their text with localized strings, so the
 * array entries must equal those strings.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class WallpaperOptionClickListener implements AdapterView.OnItemClickListener {
    final WallpaperClickListener owner;
    final List<String> options;

    WallpaperOptionClickListener(WallpaperClickListener owner, List<String> options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list dialog closes before either action runs, and also for an entry that matches
        // neither string.
        owner.dialog.dismiss();
        String option = options.get(position);
        if (option.equals(owner.activity.getString(ResourceLookup.getResourceId("string", "lobi_restore_defaults")))) {
            LoadingDialog loadingDialog = new LoadingDialog(owner.activity);
            loadingDialog.setMessage(owner.activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
            loadingDialog.show();
            // The delete callback is given the loading dialog, the group uid and the session, so
            // its follow-up work can close the progress and reload the stored group.
            final ChatGroupInfoActivity.WallpaperDeleteCallback callback =
                    new ChatGroupInfoActivity.WallpaperDeleteCallback(owner.activity);
            callback.setProgress(loadingDialog);
            callback.groupId = owner.group.uid;
            callback.session = owner.session;
            Map<String, String> params = new HashMap<>();
            params.put("token", owner.session.token);
            params.put("uid", owner.group.uid);
            ApiClient.deleteWallpaper(params, callback);
            return;
        }
        if (option.equals(owner.activity.getString(ResourceLookup.getResourceId("string", "lobi_select_picture")))) {
            ChatGroupInfoActivity.changeWallpaper(owner.activity, owner.groupDetail, owner.session);
        }
    }
}
