/*
 * Searches public groups by name and lists the matches. searchGroups sends the session token, an
 * optional category and the query to ApiClient.searchPublicGroups, with SearchCommunityCallback
 * receiving the response. SearchResultAdapter holds the matches, which setGroups replaces whole,
 * and the static getResultAdapter and getHandler give helper classes access to the adapter and the
 * SearchHandler. The lifecycle receiver is registered in onCreate and unregistered in both finish
 * and onDestroy.
 */
package com.melvodor.libnakamap.activity.community;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.BroadcastReceiverBase;
import com.melvodor.nakamap.sdk.SearchCloseClickListener;
import com.melvodor.nakamap.sdk.DateFormatter;
import com.melvodor.nakamap.sdk.GroupListItem;
import com.melvodor.nakamap.sdk.GroupRowViews;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SearchCommunityCallback;
import com.melvodor.nakamap.sdk.SearchCommunityReceiver;
import com.melvodor.nakamap.sdk.SearchHandler;
import com.melvodor.nakamap.sdk.SearchResultClickListener;
import com.melvodor.nakamap.sdk.SearchTextListener;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public Groups Search components
 *
 */
public class SearchCommunityActivity extends Activity {
	
	/**
	 * Wraps each GroupDetailValue in a GroupListItem and binds it to a recycled row whose views
	 * are kept as a GroupRowViews tag.
	 */
	public final static class SearchResultAdapter extends BaseAdapter {
		
		SearchResultAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.paddingMiddle = context.getResources().getDimensionPixelSize(
					ResourceLookup.getResourceId("dimen", "lobi_padding_middle"));
		}

		private final Context context;
		
		/**
		 * <p> inflator of list
		 */
		private final LayoutInflater inflater;
		
		/**
		* <p> top padding of the first row
		*/
		private final int paddingMiddle;
		
		/**
		* <p> item list of group 
		*/
		private final List<GroupListItem> items = new ArrayList<GroupListItem>();
		
		public final GroupListItem getGroupItem(int position) {
			return items.get(position);
		}
		
		/**
		 * <p>Set data to items
		 * 
		 * @param groups
		 * 		value of data for used
		 * @see GroupDetailValue
		 * @see GroupListItem
		 */
		public final void setGroups(List<GroupDetailValue> groups) {
			// Clearing first makes each call a full replacement; an empty list empties the view.
			items.clear();
			for (GroupDetailValue group : groups) {
				items.add(new GroupListItem(context, group));
			}
			notifyDataSetChanged();
		}
		
		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return getGroupItem(position);
		}

		@Override
		public final long getItemId(int position) {
			// The id is simply the position, so ids are not stable across setGroups calls.
			return position;
		}

		/**
		 * <p> set paddingMiddle if position is 0.
		 * 
		 * @param position 
		 * 			value of index
		 * @param convertView 
		 * 			recycled row view holding GroupRowViews as tag
		 * @param parent
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view;
			GroupRowViews views;
			// New rows get their GroupRowViews holder as the tag; recycled rows are assumed to
			// carry one already.
			if (convertView == null) {
				view = inflater.inflate(ResourceLookup.getResourceId("layout", "lobi_group_public_list_item"), null);
				views = new GroupRowViews(view);
				view.setTag(views);
			}
			else {
				view = convertView;
			}
			
			// Every position sets its top padding, because a recycled row from position 0 would
			// otherwise keep paddingMiddle, for example at position 5.
			int paddingTop = 0;
			if (position == 0)  {
				paddingTop = paddingMiddle;
			}
			view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
			
			GroupListItem item = getGroupItem(position);
			GroupDetailValue group = item.group;
			views = (GroupRowViews)view.getTag();
			
			views.icon.loadImage(group.getIcon());
			views.title.setText(item.displayName);
			// The update time is formatted by DateFormatter, and the member count is shown as
			// plain decimal text.
			views.time.setText(DateFormatter.format(group.getUpdatedAt()));
			views.memberNumber.setText(String.valueOf(group.getMemberCount()));
			
			return view;
		}
	}
	
	/**
	 * Current user from SessionManager.
	 * @see SessionManager
	 * @see UserInfo
	 */
	private final UserInfo account = SessionManager.getCurrentUser();
	private final BroadcastReceiverBase lifecycleListener =  new SearchCommunityReceiver(this, this);
	
	private final Handler handler =  new SearchHandler(this);
	/**
	 * One shared callback instance receives the responses of all searches.
	 */
	private final ApiClient.ApiCallback<ApiResponses.SearchResponse> searchCallback = new SearchCommunityCallback(this, this);
	

	/**
	 * Category to search in, taken from the "gid" extra; may be null.
	 */
	private String categoryId;
	
	/**
	 * Adapter of the search results.
	 */
	private SearchResultAdapter resultAdapter;

	/**
	 * Method to search LobiChat group name.
	 * 
	 * @param text 
	 *            query parameter of search text.
	 */
	public final void searchGroups(String text) {
		final Map<String, String> params = new HashMap<String, String>();
		// The query goes in "q" next to the token; with categoryId "abc" and text "foo" the
		// parameters are token, category=abc and q=foo.
		params.put("token", account.token);
		// Without categoryId the search is not limited to a category.
		if (categoryId != null) {
			params.put("category", categoryId);
		}
		params.put("q", text);
		
		ApiClient.searchPublicGroups(params, searchCallback);
	}
	
	@Override
	public void finish() {
		super.finish();
		lifecycleListener.unregister();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getIntent().getExtras();
		// A missing "gid" extra leaves categoryId null, which makes searches span all categories.
		categoryId = args.getString("gid");
		
		this.setContentView(ResourceLookup.getResourceId("layout", "lobi_public_groups_search"));
		
		ActionBar bar = (ActionBar)findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"));
		ActionBar.BackableContent content = (ActionBar.BackableContent)bar.getContent();
		// Buttons from the shared layout are removed, and the title is set from a string resource
		// id.
		bar.clearButtons();
		content.setText(ResourceLookup.getResourceId("string", "lobi_search_public_groups"));
		content.setOnBackButtonClickListener(new SearchCloseClickListener(this));
		
		SearchBox searchBox = (SearchBox)findViewById(ResourceLookup.getResourceId("id", "lobi_search_box"));
		searchBox.getEditText().setOnTextChangedListener(new SearchTextListener(this));
		
		this.resultAdapter = new SearchResultAdapter(this);
		ListView list = (ListView)findViewById(ResourceLookup.getResourceId("id", "lobi_search_friend_list"));
		list.setAdapter(resultAdapter);
		// Taps on results go to SearchResultClickListener, which receives this activity twice, as
		// context and as the activity.
		list.setOnItemClickListener(new SearchResultClickListener(this, this));
		
		lifecycleListener.register();
	}

	@Override
	protected void onDestroy() {
		lifecycleListener.unregister();
		super.onDestroy();
	}

	/**
	 * Static accessors for the helper classes, such as the search callback and handler.
	 */
	public static SearchResultAdapter getResultAdapter(SearchCommunityActivity activity) {
		return activity.resultAdapter;
	}

	public static Handler getHandler(SearchCommunityActivity activity) {
		return activity.handler;
	}
}
