/*
 * Shows public groups in a ViewPager with one CategoryFragment page per category. onCreate
 * requests the category list through ApiClient.getPublicCategory, and CategoryCallback hands the
 * response to a CommunityResponseRunnable on the UI thread. Pages are only appended (openCategory,
 * addCategoryPage) or removed from the end (removeLastTab), and back presses step to the previous
 * page until the first. joinGroup sends a join request whose JoinGroupCallback saves the group
 * detail and posts a chat bundle to CommunityDismissRunnable. Static accessors expose private
 * fields of the activity and fragment to helper classes (listeners, receivers, runnables) that are
 * given the instance.
 */
package com.melvodor.libnakamap.activity.community;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.BroadcastReceiverBase;
import com.melvodor.nakamap.sdk.CategoryLoader;
import com.melvodor.nakamap.sdk.ChatGroup;
import com.melvodor.nakamap.sdk.CommunityAdapterCallback;
import com.melvodor.nakamap.sdk.CommunityCreateClickListener;
import com.melvodor.nakamap.sdk.CommunityDismissRunnable;
import com.melvodor.nakamap.sdk.CommunityItemClickListener;
import com.melvodor.nakamap.sdk.CommunityListAdapter;
import com.melvodor.nakamap.sdk.CommunityPageChangeListener;
import com.melvodor.nakamap.sdk.CommunityPreviousClickListener;
import com.melvodor.nakamap.sdk.CommunityReceiver;
import com.melvodor.nakamap.sdk.CommunityResponseRunnable;
import com.melvodor.nakamap.sdk.CommunityScrollListener;
import com.melvodor.nakamap.sdk.CommunitySearchClickListener;
import com.melvodor.nakamap.sdk.GroupDetailLoader;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public groups browser, one page per category.
 */
public class CommunityActivity extends FragmentActivity {
	/**
	 * One pager page listing the items of one category; the CategoryLoader is bound to this
	 * fragment through CommunityAdapterCallback, and its category id is filled in only when the
	 * view is created.
	 */
	public static final class CategoryFragment extends Fragment {
		private static final String ARGS_PUBLIC_CATEGORY = "ARGS_PUBLIC_CATEGORY";
		
		/**
		 * The category travels in the arguments bundle instead of a field, so onCreateView reads
		 * it back from getArguments, and it is still there when Android recreates the fragment
		 * with its no-argument constructor.
		 */
		public static final CategoryFragment newInstance(PublicCategoryValue category) {
			CategoryFragment f = new CategoryFragment();
			Bundle args = new Bundle();
			args.putParcelable(ARGS_PUBLIC_CATEGORY, category);
			f.setArguments(args);
			return f;
		}
		
		private PublicCategoryValue category;
		private CommunityListAdapter listAdapter;
		private View footerView;
		/**
		 * Created in the instance initializer, so every fragment has a loader before onCreateView
		 * assigns its categoryId.
		 */
		public final CategoryLoader loader;
		
		/**
		 * Both default to false and 0 and are changed only through the static setters below.
		 */
		private boolean scrolled = false;
		private int footerHeight = 0;
		
		{
			loader = new CategoryLoader(new CommunityAdapterCallback(this));
		}
		
		public final PublicCategoryValue getCategoryValue() {
			return category;
		}
		
		public final View getFooterViewValue() {
			return footerView;
		}
		
		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			
			category = getArguments().getParcelable(ARGS_PUBLIC_CATEGORY);
			
			FragmentActivity activity;
			// A detached fragment or an empty category produces no view; listAdapter and
			// footerView then stay null, and the size check here is what makes get(0) below valid.
			if ((activity = getActivity()) == null || category.getItems().size() <= 0) {
				return null;
			}
			// Inflated without a parent; the root of this layout is itself the ListView.
			View view = inflater.inflate(ResourceLookup.getResourceId("layout", "lobi_community_activity_list"), null);
			final ListView list = (ListView)view;
			
			listAdapter = new CommunityListAdapter(activity);
			listAdapter.clear();
			listAdapter.addItems(category.getItems());
			String categoryId = category.getId();
			// categoryId is written while holding loader.lock, the monitor the loader exposes for
			// this field.
			synchronized (loader.lock) {
				loader.categoryId = categoryId;
			}
			
			// The loading footer starts hidden and is added before setAdapter, which older
			// ListView versions require for footer views.
			footerView = inflater.inflate(ResourceLookup.getResourceId("layout", "lobi_loading_footer"), null);
			footerView.setVisibility(View.GONE);
			footerView.setBackgroundResource(ResourceLookup.getResourceId("drawable", "lobi_bg_light_repeat"));
			list.addFooterView(footerView);
			
			list.setAdapter(listAdapter);
			CommunityScrollListener scrollListener = new CommunityScrollListener(this);
			// only group lists load further pages on scroll
			if ("group".equals(category.getItems().get(0).key)) {
				list.setOnScrollListener(scrollListener);
			}
			list.setOnItemClickListener(new CommunityItemClickListener(this, activity));
			return view;
		}

		/**
		 * Static accessors for the private state, used by the scroll, item and adapter helpers
		 * that receive this fragment.
		 */
		public static boolean hasScrolled(CategoryFragment categoryFragment) {
			return categoryFragment.scrolled;
		}

		public static View getFooterView(CategoryFragment categoryFragment) {
			return categoryFragment.footerView;
		}

		public static int getFooterHeight(CategoryFragment categoryFragment) {
			return categoryFragment.footerHeight;
		}

		public static PublicCategoryValue getCategoryOf(CategoryFragment categoryFragment) {
			return categoryFragment.category;
		}

		public static CommunityListAdapter getListAdapter(
				CategoryFragment categoryFragment) {
			return categoryFragment.listAdapter;
		}

		/**
		 * setScrolled and setFooterHeight return the value they store.
		 */
		public static boolean setScrolled(CategoryFragment categoryFragment,
				boolean scrolled) {
			categoryFragment.scrolled = scrolled;
			return scrolled;
		}

		public static int setFooterHeight(CategoryFragment categoryFragment, int height) {
			categoryFragment.footerHeight = height;
			return height;
		}
		
	}
	/**
	 * Keeps its own list of fragments and returns them from getItem instead of building new ones;
	 * pages are appended or removed at the end only.
	 */
	public final static class CategoryPagerAdapter extends FragmentPagerAdapter {

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		private List<CategoryFragment> pages = new ArrayList<CategoryFragment>();
		
		public final CategoryFragment getPage(int position) {
			return pages.get(position);
		}
		
		public final void addPage(CategoryFragment fragment) {
			pages.add(fragment);
			// Notifying makes the ViewPager call getCount and getItemPosition again.
			notifyDataSetChanged();
		}
		
		public final boolean removeLastPage() {
			// On an empty list, index -1 makes ArrayList.remove throw IndexOutOfBoundsException;
			// the return value reports whether the removed entry was non-null.
			Fragment fragment = pages.remove(pages.size() - 1);
			notifyDataSetChanged();
			return (fragment != null);
		}
		
		
		@Override
		public final void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		@Override
		public final int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed, so after each notifyDataSetChanged the
			// ViewPager drops its pages and asks the adapter for them again.
			return FragmentPagerAdapter.POSITION_NONE;
		}
		
		@Override
		public final int getCount() {
			return pages.size();
		}

		@Override
		public final Fragment getItem(int position) {
			return getPage(position);
		}
	}

	private  ViewPager viewPager;
	private CategoryPagerAdapter pagerAdapter;
	/**
	 * The category most recently added as a page.
	 */
	private PublicCategoryValue category;
	
	private ActionBar.BackableContent actionBarContent;
	
	/**
	 * Stored and read only through the static setSelectedIndex and getSelectedIndex.
	 */
	private int selectedIndex = 0;
	
	/**
	 * Registered in onCreate, unregistered in finish and onDestroy.
	 */
	private final BroadcastReceiverBase sessionListener = new CommunityReceiver(this, this);
	
	/**
	 * <p>Callback of joining a public group; on success it opens the chat of that group.
	 * 
	 * @see SessionManager
	 * @see GroupDetailLoader
	 * @see ApiClient
	 */
	public final static class JoinGroupCallback extends ApiClient.ApiCallback {
		
		public JoinGroupCallback(Context context) {
			super(context);
		}

		public LoadingDialog progressDialog;
		
		
		private final Handler handler = new Handler();
		
		@Override
		public final void onResponse(Object response) {
			// The response is expected to be a GroupResponse; the group is turned into a
			// GroupDetailValue, and a null result skips all further steps.
			final ChatGroup group = ((ApiResponses.GroupResponse)response).group;
			UserInfo session = SessionManager.getCurrentUser();			
			GroupDetailValue groupDetail = GroupDetailLoader.toGroupDetailValue(group);
			if (groupDetail != null) {
				// Stores the same user object read above, before the detail is saved under that
				// user's uid.
				SessionManager.setCurrentUser(session);
				PreferenceStore.saveGroupDetail(groupDetail, session.uid);
				// Chat route bundle: path "/chat", the group uid, type "Public" and the group's
				// stream host.
				final Bundle data = new Bundle();
				data.putString("path", "/chat");
				data.putString("gid", groupDetail.getUid());
				data.putString("type", "Public");
				data.putString("streamHost", groupDetail.getStreamHost());
				// Handler() is bound to the Looper of the thread that constructed this callback,
				// so the runnable runs on that thread.
				handler.post(new CommunityDismissRunnable(this, data));
			}
		}
	}

	/**
	 * <p>Remove latest CategoryTab. 
	 * 
	 * @see CategoryFragment
	 * @see ViewPager
	 */
	public final void removeLastTab() {
		
		// Takes the FragmentManager from the last page itself, removes that fragment in a
		// transaction, then drops it from the adapter list; with no pages, getPage(-1) throws.
		FragmentManager fm = pagerAdapter.getPage(pagerAdapter.getCount() - 1).getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.remove(pagerAdapter.getPage(pagerAdapter.getCount() - 1));
		transaction.commit();
		pagerAdapter.removeLastPage();
		pagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * <p>Adds a page for the category if it is not null.
	 * 
	 * @param category 
	 */
	public final void openCategory(PublicCategoryValue category) {
		if (category != null) {
			addCategoryPage(category);
		}
	}
	
	public static final class CategoryCallback extends ApiClient.ApiCallback {
		public final CommunityActivity activity;

		public CategoryCallback(CommunityActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public final void onResponse(Object response) {
			// super.onResponse runs first, then runOnUiThread runs the runnable at once if this is
			// already the UI thread, or posts it there otherwise.
			final ApiResponses.PublicCategoryResponse publicGroups = (ApiResponses.PublicCategoryResponse)response;
			super.onResponse(publicGroups);
			activity.runOnUiThread(new CommunityResponseRunnable(this, publicGroups));
		}
	}
	
	/**
	 * <p>Load CategoryTab from server by callback.
	 * @param id
	 * 			category to load
	 * @see CategoryFragment
	 */
	public final void loadCategory(String id) {
		// Same request as in onCreate, plus the "category" parameter, with its own loading dialog
		// handed to the callback through setProgress.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", SessionManager.getCurrentUser().token);
		params.put("category", id);
		
		LoadingDialog progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
		progressDialog.show();
		CategoryCallback categoryCallback = new CategoryCallback(this);
		categoryCallback.setProgress(progressDialog);
		ApiClient.getPublicCategory(params, categoryCallback);
	}
	
	/**
	 * <p>Adds a page for the category, shows it and hides the footer of its list.
	 * 
	 * @see PublicCategoryValue
	 * 
	 * @param category
	 */
	public final void addCategoryPage(PublicCategoryValue category) {
		// The new page becomes the last one and is shown at index getCount() - 1; this.category
		// follows the newest page.
		CategoryFragment newPage = CategoryFragment.newInstance(category);
		pagerAdapter.addPage(newPage);
		this.category = category;
		viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
		// footerView is set only when the fragment's onCreateView has run; while it is null this
		// block is skipped.
		View footer = newPage.getFooterViewValue();
		if (footer != null) {
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) footer.getLayoutParams();
			if (lp == null) {
				lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			footer.setVisibility(View.GONE);
			// The footer is hidden and its height is set to 1 pixel, with FILL_PARENT width when
			// it has no layout params yet.
			lp.height = 1;
			footer.setLayoutParams(lp);
		}
	}

	@Override
	public void finish() {
		super.finish();
		sessionListener.unregister();
	}
	
	@Override
	public void onBackPressed() {
		// Leaves the activity only from the first page; on any other page back moves one page left
		// without removing pages.
		if (viewPager.getCurrentItem() == 0) {
			super.onBackPressed();
		}
		else {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Builds the action bar (back handling and a create-group button), the search box and the
		// pager, then asks the server for the categories.
		setContentView(ResourceLookup.getResourceId("layout", "lobi_community_activity"));
		
		ActionBar bar = (ActionBar)findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"));
		this.actionBarContent = (ActionBar.BackableContent)bar.getContent();
		this.actionBarContent.setOnBackButtonClickListener(new CommunityPreviousClickListener(this));
		
		ActionBar.Button button = new ActionBar.Button(this);
		button.setIconImage(ResourceLookup.getResourceId("drawable", "lobi_action_bar_button_groupnew_selector_01"));
		button.setOnClickListener(new CommunityCreateClickListener(this));
		bar.addActionBarButton(button);
		
		SearchBox searchBox = (SearchBox)findViewById(ResourceLookup.getResourceId("id", "lobi_search_box"));
		// Made non-focusable so a tap reaches the click listener and no text is typed here.
		searchBox.getEditText().setFocusable(false);
		searchBox.getEditText().setOnClickListener(new CommunitySearchClickListener(this));

		
		viewPager = (ViewPager)findViewById(ResourceLookup.getResourceId("id", "lobi_finder_view_pager"));
		viewPager.setOnPageChangeListener(new CommunityPageChangeListener(this));
		pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", SessionManager.getCurrentUser().token);
		
		LoadingDialog progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
		progressDialog.show();
		CategoryCallback callback = new CategoryCallback(this);
		callback.setProgress(progressDialog);
		ApiClient.getPublicCategory(params, callback);
		// The adapter is attached after the request is sent; the pages themselves come from the
		// category response.
		viewPager.setAdapter(pagerAdapter);

		this.sessionListener.register();
	}

	@Override
	protected void onDestroy() {
		sessionListener.unregister();
		super.onDestroy();
	}

	public static CategoryPagerAdapter getPagerAdapter(CommunityActivity communityActivity) {
		return communityActivity.pagerAdapter;
	}

	public static void joinGroup(String groupId, Context context) {
		// A null context does nothing. Otherwise a cancelable loading dialog is shown and the
		// token plus the group id as "uid" are sent.
		if (context != null) {
			LoadingDialog progressDialog = new LoadingDialog(context);
			progressDialog.setMessage(context.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
			progressDialog.setCancelable(true);
			progressDialog.show();

			final Map<String, String> params = new HashMap<String, String>();
			params.put("token", SessionManager.getCurrentUser().token);
			params.put("uid", groupId);
			JoinGroupCallback joinCallback = new JoinGroupCallback(context);
			// The dialog is both kept in the public field and registered through setProgress.
			joinCallback.progressDialog = progressDialog;
			joinCallback.setProgress(progressDialog);
			ApiClient.joinGroup(params, joinCallback);
		}
	}

	public static ViewPager getViewPager(CommunityActivity communityActivity) {
		return communityActivity.viewPager;
	}

	public static PublicCategoryValue getCategory(CommunityActivity communityActivity) {
		return communityActivity.category;
	}

	/**
	 * Returns the value it stores, like the fragment's setters.
	 */
	public static int setSelectedIndex(CommunityActivity communityActivity, int index) {
		communityActivity.selectedIndex = index;
		return index;
	}

	public static int getSelectedIndex(CommunityActivity communityActivity) {
		return communityActivity.selectedIndex;
	}

	public final void updateTitle(String title) {
		// An empty title keeps the current text; a null title throws NullPointerException at
		// equals.
		if (title.equals("") == false) {
			this.actionBarContent.setText(title);
		}
	}
}
