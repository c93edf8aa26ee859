/*
 * Fetches all of a user's groups page by page, saves the combined list and posts the result to the
 * fragment on the UI thread. On success a DeliverGroupsRunnable shows the items. On an API error
 * the error code is shown and a FetchFailedRunnable runs instead. Both runnables first check that
 * the user has not changed.
 */
package com.melvodor.nakamap.sdk;

import android.support.v4.app.FragmentActivity;

import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Task to fetch groups. */
final class FetchGroupsRunnable implements Runnable {
	final GroupListFragment owner;
	final UserInfo session;
	final boolean refresh;

	FetchGroupsRunnable(GroupListFragment owner, UserInfo session, boolean refresh) {
		this.owner = owner;
		this.session = session;
		this.refresh = refresh;
	}

	@Override
	public final void run() {
		try {
			this.owner.reloadGroups(this.session);
			GroupList.Builder snapshot = null;
			List<GroupDetailValue> data = new ArrayList<GroupDetailValue>();
			int page = 1;
			// Request pages of 20 until a shorter page arrives
			while (true) {
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("token", this.session.token);
				parameters.put("count", String.valueOf(20));
				parameters.put("page", String.valueOf(page));
				ApiResponses.GroupsResponse response = NakamapApi.getGroups(parameters);
				// With refresh set, the progress dialog is hidden as soon as the first page
				// answers.
				if (page == 1 && this.refresh) {
					this.owner.hideProgressDialog();
				}
				// Only the first page's metadata is kept, and its groups are replaced by the
				// merged list below.
				if (snapshot == null) {
					snapshot = new GroupList.Builder(response.pages.get(0));
				}
				List<GroupDetailValue> groups = response.pages.get(0).groups;
				if (groups != null) {
					data.addAll(groups);
				}
				// For example, with 45 groups the pages return 20, 20 and 5, so the loop ends
				// after page 3.
				if (groups == null || groups.size() < 20) {
					break;
				}
				page++;
			}
			snapshot.groups = data;
			PreferenceStore.deleteGroupList("private", this.session.uid);
			PreferenceStore.saveGroupList(snapshot.build(), this.session.uid);
			List<BaseGroupListFragment.GroupItem> items = BaseGroupListFragment.createItems(this.owner.context, data);
			FragmentActivity activity = this.owner.getActivity();
			if (activity != null) {
				activity.runOnUiThread(new DeliverGroupsRunnable(this, items));
			}
		} catch (NakamapApi.ApiException e) {
			e.printStackTrace();
			FragmentActivity activity = this.owner.getActivity();
			ApiClient.showError(activity, e.getErrorCode());
			if (activity != null) {
				activity.runOnUiThread(new FetchFailedRunnable(this));
			}
		} finally {
			// The dialog is hidden on success and on failure alike.
			this.owner.hideProgressDialog();
		}
	}

}
