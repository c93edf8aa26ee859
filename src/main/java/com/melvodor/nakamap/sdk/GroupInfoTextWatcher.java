/*
 * Watches the group name and description fields and switches the action bar's edit button between
 * its plain editable state and its save-enabled state. Each change compares both current texts
 * with the TextViews that hold the original values, so those views must keep the saved values.
 */
package com.melvodor.nakamap.sdk;

import android.widget.TextView;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class GroupInfoTextWatcher implements UIEditText.OnTextChangedListener {
    final ChatGroupInfoActivity activity;
    final UIEditText descEdit;
    final TextView originalDesc;
    final UIEditText nameEdit;
    final TextView originalName;
    final GroupDetailValue groupDetail;

    public GroupInfoTextWatcher(ChatGroupInfoActivity activity, UIEditText descEdit, TextView originalDesc,
            UIEditText nameEdit, TextView originalName, GroupDetailValue groupDetail) {
        this.activity = activity;
        this.descEdit = descEdit;
        this.originalDesc = originalDesc;
        this.nameEdit = nameEdit;
        this.originalName = originalName;
        this.groupDetail = groupDetail;
    }

    @Override
	public final void onTextChanged(UIEditText view, CharSequence text) {
        // Unchanged text falls back to the plain editable state, any change enables saving
        if (descEdit.getText().toString().equals(originalDesc.getText().toString())
                && nameEdit.getText().toString().equals(originalName.getText().toString())) {
            // showUploadButton is called only when the button is not already plain editable and
            // the screen is in edit mode, so repeated unchanged edits don't redo it.
            if (ActionBar.Button.State.STATE_EDITABLE != activity.editButton.getState()
                    && ChatGroupInfoActivity.isEditable(activity)) {
                ChatGroupInfoActivity.showUploadButton(activity);
            }
        } else if (ActionBar.Button.State.STATE_EDITABLE_ENABLE != activity.editButton.getState()) {
            ChatGroupInfoActivity.showSaveButton(activity, nameEdit, descEdit, originalName, originalDesc, groupDetail);
        }
    }
}
