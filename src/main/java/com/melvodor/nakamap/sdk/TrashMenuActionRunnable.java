/*
 * Carries out the chosen trash-menu action. It dismisses the owner's dialog, maps the tapped
 * position back to its label and picks the action by comparing that label with the four stored
 * strings. Each branch logs its own stats event and passes the token and user uid from the
 * fragment's arguments, and kicking also passes the group uid.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

final class TrashMenuActionRunnable implements Runnable {

	final TrashMenuItemClickListener parent;
	final int position;

	TrashMenuActionRunnable(final TrashMenuItemClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public final void run() {
		parent.owner.dialog.dismiss();
		// The position indexes the same list the dialog shows, so it maps straight to the tapped
		// label.
		final String item = parent.list.get(position);
		// Labels are compared in branch order, so if two labels were equal text, the earlier
		// branch would be taken.
		if (item.equals(parent.removeMemberText)) {
			StatsReporter.reportEvent(
					"BUTTON-TRASH_REMOVE_MEMBER");
			ProfileActivity.ProfileFragment.kickMember(
					parent.owner.fragment,
					parent.owner.fragment.getActivity(),
					parent.owner.fragment.getArguments()
						.getString("ARGS_TOKEN"),
					parent.owner.fragment.getArguments()
						.getString("ARGS_GROUP_UID"),
					parent.owner.fragment.getArguments()
						.getString("ARGS_USER_UID"));
		} else if (item.equals(parent.blockText)) {
			StatsReporter.reportEvent(
					"BUTTON-TRASH_DO_BLOCK");
			ProfileActivity.ProfileFragment.blockUser(
					parent.owner.fragment,
					parent.owner.fragment.getActivity(),
					parent.owner.fragment.getArguments()
						.getString("ARGS_TOKEN"),
					parent.owner.fragment.getArguments()
						.getString("ARGS_USER_UID"));
		} else if (item.equals(parent.removeFromText)) {
			StatsReporter.reportEvent(
					"BUTTON-TRASH_REMOVE_FROM");
			// Unlike the other three actions, this one is called as an instance method on the
			// fragment.
			parent.owner.fragment.removeFromFriends(
					parent.owner.fragment.getActivity(),
					parent.owner.fragment.getArguments()
						.getString("ARGS_TOKEN"),
					parent.owner.fragment.getArguments()
						.getString("ARGS_USER_UID"));
		} else if (item.equals(parent.accuseText)) {
			StatsReporter.reportEvent(
					"BUTTON-TRASH_DO_ACCUES");
			ProfileActivity.ProfileFragment.accuseUser(
					parent.owner.fragment,
					parent.owner.fragment.getActivity(),
					parent.owner.fragment.getArguments()
						.getString("ARGS_TOKEN"),
					parent.owner.fragment.getArguments()
						.getString("ARGS_USER_UID"));
		}
	}

}
