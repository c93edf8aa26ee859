/*
 * Trash button on a profile. It logs a stats event and shows a list dialog of actions. Block and
 * report always appear; remove-member appears only when ARGS_CAN_KICK is set, and remove-from only
 * when the user's contactId is not -1. The dialog is kept in a field so that
 * TrashMenuActionRunnable can dismiss it after a choice.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public final class TrashClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;
	final UserInfo info;
	CustomDialog dialog;

	public TrashClickListener(final ProfileActivity.ProfileFragment fragment, final UserInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent("BUTTON-TRASH");

		final List<String> list = new ArrayList<String>();
		final String kickMenu = fragment.getActivity().getString(
				ResourceLookup.getResourceId("string", "lobi_remove_member"));
		final String blockMenu = fragment.getActivity().getString(
				ResourceLookup.getResourceId("string", "lobi_block_do_block"));
		final String removeMenu = fragment.getActivity().getString(
				ResourceLookup.getResourceId("string", "lobi_remove_from"));
		final String accuseMenu = fragment.getActivity().getString(
				ResourceLookup.getResourceId("string", "lobi_accuse"));
		// The order of additions fixes the positions: for example, with kicking allowed and
		// contactId -1, the list is kick, block, accuse.
		if (fragment.getArguments().getBoolean(
				"ARGS_CAN_KICK")) {
			list.add(kickMenu);
		}
		list.add(blockMenu);
		list.add(accuseMenu);
		if (info.contactId != -1L) {
			list.add(removeMenu);
		}
		// The labels are passed along with the list, so the chosen item is identified by its text.
		dialog = CustomDialog.createListDialog(fragment.getActivity(),
				list,
				new TrashMenuItemClickListener(this,
						list,
						kickMenu,
						blockMenu,
						removeMenu,
						accuseMenu));
		dialog.show();
	}

}
