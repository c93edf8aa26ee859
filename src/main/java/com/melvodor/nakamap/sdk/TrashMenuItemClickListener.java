/*
 * Item listener of the trash list dialog. It holds the owning TrashClickListener, the shown list
 * and the four labels. On a tap it hands a TrashMenuActionRunnable with the tapped position to the
 * activity's UI thread.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class TrashMenuItemClickListener implements AdapterView.OnItemClickListener {

	final TrashClickListener owner;
	final List<String> list;
	final String removeMemberText;
	final String blockText;
	final String removeFromText;
	final String accuseText;

	TrashMenuItemClickListener(final TrashClickListener owner,
			final List<String> list,
			final String kick,
			final String block,
			final String remove,
			final String accuse) {
		this.owner = owner;
		this.list = list;
		removeMemberText = kick;
		blockText = block;
		removeFromText = remove;
		accuseText = accuse;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapter,
			final View view, final int position, final long id) {

		// runOnUiThread runs the action at once when already on the UI thread, and posts it
		// otherwise.
		owner.fragment.getActivity().runOnUiThread(
				new TrashMenuActionRunnable(this, position));
	}

}
