/*
 * Creates a group from a form and then opens the new group's chat. For a private group the
 * category choice is hidden and no categories are fetched. For a public group, the category from
 * the intent is shown at once as the only entry, and then CategoryListCallback replaces the
 * choices with every category while keeping the selection. categoryIds runs in parallel with the
 * spinner's adapter, so getCategoryId maps the selected position to an id. Tapping create posts
 * the form with a loading dialog; CreateGroupCallback saves the group, puts it first in the public
 * or private list and opens its chat, and any other click closes the form.
 */
package com.melvodor.libnakamap.activity.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;
import com.melvodor.nakamap.sdk.ActivityNavigation;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.CacheEntry;
import com.melvodor.nakamap.sdk.CommunityValue;
import com.melvodor.nakamap.sdk.GroupDetailLoader;
import com.melvodor.nakamap.sdk.GroupList;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group creation ("/new"): name and description, and for a public group ("fromPublicGroups") its
 * category, preselected from "selectedCategory".
 */
public class CreateNewGroupActivity extends Activity implements View.OnClickListener {

	/**
	 * Fills the category choice with every category.
	 */
	public static final class CategoryListCallback extends ApiClient.ApiCallback<ApiResponses.PublicCategoryResponse> {
		final CreateNewGroupActivity activity;

		CategoryListCallback(CreateNewGroupActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public final void onResponse(final ApiResponses.PublicCategoryResponse response) {
			// The response is handled on the callback's thread; the adapter changes are posted to
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.setCategories(response.category.getItems());
				}
			});
		}
	}

	/**
	 * Stores the new group in the list it belongs to (which tells the group lists), then opens its
	 * chat.
	 */
	public static final class CreateGroupCallback extends ApiClient.ApiCallback<ApiResponses.GroupResponse> {
		final CreateNewGroupActivity activity;

		CreateGroupCallback(CreateNewGroupActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public final void onResponse(ApiResponses.GroupResponse response) {
			super.onResponse(response);
			final GroupDetailValue detail = GroupDetailLoader.toGroupDetailValue(response.group);
			String uid = SessionManager.getCurrentUser().uid;
			PreferenceStore.saveGroupDetail(detail, uid);
			// The list key follows the isPublic field read in onCreate: "public" or "private".
			GroupList list = PreferenceStore.getGroupList(activity.isPublic ? "public" : "private", uid);
			// Inserting at index 0 puts the new group first in the stored list.
			list.groups.add(0, detail);
			PreferenceStore.saveGroupList(list, uid);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bundle bundle = new Bundle();
					// These are the same keys that ChatReferLayout.openChat uses to open a chat.
					bundle.putString("path", "/chat");
					bundle.putString("gid", detail.getUid());
					bundle.putString("streamHost", detail.getStreamHost());
					bundle.putParcelable("GroupDetailValue", detail);
					ActivityNavigation.open(bundle);
					// The form closes only after navigation has been requested.
					activity.finish();
				}
			});
		}
	}

	/**
	 * Package-private because CreateGroupCallback reads it to pick the list.
	 */
	boolean isPublic;
	private EditText nameEdit;
	private EditText descriptionEdit;
	private Spinner categorySpinner;
	private ArrayAdapter<String> categoryAdapter;
	/**
	 * categoryIds.get(i) is the id of adapter item i; both are cleared and added to together.
	 */
	private final List<String> categoryIds = new ArrayList<String>();
	private View createButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getResourceId("layout", "lobi_create_new_group_activity"));

		ActionBar bar = (ActionBar)findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"));
		ActionBar.BackableContent content = (ActionBar.BackableContent)bar.getContent();
		content.setText(ResourceLookup.getResourceId("string", "lobi_create_group"));
		content.setOnBackButtonClickListener(this);

		nameEdit = (EditText)findViewById(ResourceLookup.getResourceId("id", "lobi_new_group_name"));
		descriptionEdit = (EditText)findViewById(ResourceLookup.getResourceId("id", "lobi_new_group_description"));
		createButton = findViewById(ResourceLookup.getResourceId("id", "lobi_new_group_create"));
		createButton.setOnClickListener(this);

		categorySpinner = (Spinner)findViewById(ResourceLookup.getResourceId("id", "lobi_new_group_category"));
		categoryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(categoryAdapter);

		isPublic = getIntent().getBooleanExtra("fromPublicGroups", false);
		if (!isPublic) {
			categorySpinner.setVisibility(View.GONE);
			// Returning here skips the category request entirely for private groups.
			return;
		}
		PublicCategoryValue selected = getIntent().getParcelableExtra("selectedCategory");
		// A preselected category is shown at position 0 before the full list arrives, so an early
		// create tap can still send it.
		if (selected != null) {
			categoryIds.add(selected.getId());
			categoryAdapter.add(selected.getTitle());
			categorySpinner.setSelection(0);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", SessionManager.getCurrentUser().token);
		ApiClient.getAllCategories(params, new CategoryListCallback(this));
	}

	/**
	 * Replaces the choice with the given categories, keeping the chosen one.
	 */
	final void setCategories(List<CacheEntry<String, CommunityValue>> items) {
		// The current choice is captured before clearing. For example, if id "c7" is selected and
		// the new list has it at index 3, selection becomes 3; if it is absent, indexOf gives -1
		// and Math.max falls back to 0.
		String chosen = getCategoryId();
		categoryIds.clear();
		categoryAdapter.clear();
		for (CacheEntry<String, CommunityValue> item : items) {
			PublicCategoryValue category = (PublicCategoryValue)item.value;
			categoryIds.add(category.getId());
			categoryAdapter.add(category.getTitle());
		}
		categorySpinner.setSelection(Math.max(categoryIds.indexOf(chosen), 0));
	}

	final String getCategoryId() {
		int i = categorySpinner.getSelectedItemPosition();
		// A selection of -1 (nothing selected) or one past the list's end gives null instead of an
		// exception.
		return i >= 0 && i < categoryIds.size() ? categoryIds.get(i) : null;
	}

	@Override
	public void onClick(View view) {
		// Every view other than the create button is treated as the back button and closes the
		// form.
		if (view != createButton) {
			finish();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", SessionManager.getCurrentUser().token);
		params.put("name", nameEdit.getText().toString());
		params.put("description", descriptionEdit.getText().toString());
		params.put("public", isPublic ? "1" : "0");
		// A category is sent only for public groups, and only when one is selected.
		if (isPublic && getCategoryId() != null) {
			params.put("category", getCategoryId());
		}
		LoadingDialog progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
		progressDialog.show();
		CreateGroupCallback callback = new CreateGroupCallback(this);
		// The dialog is handed to the callback, which owns it from here on.
		callback.setProgress(progressDialog);
		ApiClient.createGroup(params, callback);
	}
}
