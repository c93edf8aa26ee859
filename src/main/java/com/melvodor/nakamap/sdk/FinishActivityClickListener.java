/*
 * Closes the group info screen by finishing its activity when the attached view is clicked;
 * nothing is saved or reported first.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;

public final class FinishActivityClickListener implements View.OnClickListener {
    final ChatGroupInfoActivity activity;

    public FinishActivityClickListener(ChatGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View v) {
        activity.finish();
    }
}
