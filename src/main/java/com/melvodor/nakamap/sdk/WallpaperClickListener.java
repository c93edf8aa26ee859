/*
 * Handles a click on the group wallpaper setting. A group with no wallpaper goes straight to
 * choosing a new picture. Otherwise a list dialog of wallpaper options is shown, and the choice is
 * handled by WallpaperOptionClickListener, which reads the dialog field to close it.
 */
package com.melvodor.nakamap.sdk;

import android.text.TextUtils;
import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.Arrays;
import java.util.List;

public final class WallpaperClickListener implements View.OnClickListener {
    final ChatGroupInfoActivity activity;
    final GroupDetailValue groupDetail;
    final ChatGroup group;
    final UserInfo session;
    /**
     * Set on each click that shows the option list, and read by WallpaperOptionClickListener to
     * dismiss the dialog.
     */
    CustomDialog dialog;

    public WallpaperClickListener(ChatGroupInfoActivity activity, ChatGroup group, GroupDetailValue groupDetail, UserInfo session) {
        this.activity = activity;
        this.group = group;
        this.groupDetail = groupDetail;
        this.session = session;
    }

    @Override
	public final void onClick(View v) {
        List<String> options;

        // Without a wallpaper there is nothing to restore, so go straight to picking one
        if (group != null && TextUtils.isEmpty(group.wallpaper)) {
            ChatGroupInfoActivity.changeWallpaper(activity, groupDetail, session);
        } else {
            options = Arrays.asList(activity.getResources().getStringArray(ResourceLookup.getResourceId("array", "lobi_change_wallpaper")));
            dialog = CustomDialog.createListDialog(activity, options,
                    new WallpaperOptionClickListener(this, options));
            dialog.show();
        }
    }
}
