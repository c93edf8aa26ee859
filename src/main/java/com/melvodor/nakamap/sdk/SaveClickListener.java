/*
 * Forwards a save click to ChatGroupInfoActivity.saveGroupInfo. The two edit fields are read when
 * the click happens, while the preview views and group detail are the ones fixed at construction.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.value.GroupDetailValue;

/**
 * Saves the edited name and description of the group.
 */
public final class SaveClickListener implements View.OnClickListener {
    final ChatGroupInfoActivity activity;
    final UIEditText nameEdit;
    final UIEditText descriptionEdit;
    final TextView namePreview;
    final TextView descPreview;
    final GroupDetailValue groupDetail;

    public SaveClickListener(ChatGroupInfoActivity activity, UIEditText nameEdit, UIEditText descriptionEdit,
            TextView namePreview, TextView descPreview, GroupDetailValue groupDetail) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.descriptionEdit = descriptionEdit;
        this.namePreview = namePreview;
        this.descPreview = descPreview;
        this.groupDetail = groupDetail;
    }

    @Override
    public final void onClick(View v) {
        // Text is read on each click, so later edits are picked up; the previews are only passed
        // along to saveGroupInfo, not changed here.
        ChatGroupInfoActivity.saveGroupInfo(activity, nameEdit.getText().toString(),
                descriptionEdit.getText().toString(), namePreview, descPreview, groupDetail);
    }
}
