/*
 * Builds the SDK menu from rows already in the layout: onCreate looks each row up by id, labels it
 * and gives it a click listener, keeping the profile row and the three switch rows in fields.
 * Switch states come from the server: getMenuData's answer goes through MenuDataCallback to
 * applyMenuData on the UI thread, and each switch click shows a loading dialog and sends the
 * change through sendSwitch. The profile row is filled from the session user and refreshed by a
 * receiver registered for "profile_updated" in onCreate and removed in onDestroy. The
 * blocked-users row fetches the list on click and shows it in a dialog; logout asks first, then
 * resets the user and closes the SDK's screens.
 */
package com.melvodor.libnakamap.activity.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.CustomCheckbox;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.BlogClickListener;
import com.melvodor.nakamap.sdk.BroadcastReceiverBase;
import com.melvodor.nakamap.sdk.DialogCancelClickListener;
import com.melvodor.nakamap.sdk.DialogDismissClickListener;
import com.melvodor.nakamap.sdk.FaqClickListener;
import com.melvodor.nakamap.sdk.FeedbackClickListener;
import com.melvodor.nakamap.sdk.LicenseClickListener;
import com.melvodor.nakamap.sdk.NotificationsSwitchCallback;
import com.melvodor.nakamap.sdk.InvitationsSwitchCallback;
import com.melvodor.nakamap.sdk.SearchableSwitchCallback;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.LogoutDialogClickListener;
import com.melvodor.nakamap.sdk.ApplyMenuDataRunnable;
import com.melvodor.nakamap.sdk.MenuClickListener;
import com.melvodor.nakamap.sdk.MenuCloseClickListener;
import com.melvodor.nakamap.sdk.MenuDialogConfirmListener;
import com.melvodor.nakamap.sdk.MenuItemClickListener;
import com.melvodor.nakamap.sdk.MenuLoginClickListener;
import com.melvodor.nakamap.sdk.MenuProfileClickListener;
import com.melvodor.nakamap.sdk.MenuResponseCallback;
import com.melvodor.nakamap.sdk.MenuUserItem;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.ProfileUpdatedReceiver;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.TermsClickListener;
import com.melvodor.nakamap.sdk.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's menu: the user's profile, three switches kept on the server, the blocked users, the
 * companion app, the help pages, feedback and logging out.
 */
public class MenuActivity extends Activity {

    /**
     * Loads the switches; the answer is applied on the UI thread.
     */
    public static class MenuDataCallback extends ApiClient.ApiCallback<ApiResponses.MenuData> {
        public final MenuActivity activity;

        MenuDataCallback(MenuActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onResponse(ApiResponses.MenuData data) {
            // The data is posted to this activity's UI thread, where ApplyMenuDataRunnable handles
            // it.
            activity.runOnUiThread(new ApplyMenuDataRunnable(this, data));
        }
    }

    /**
     * The "notifications" switch.
     */
    public static class NotificationsSwitch implements View.OnClickListener {
        final MenuActivity activity;

        NotificationsSwitch(MenuActivity activity) {
            this.activity = activity;
        }

        public static MenuActivity getActivity(NotificationsSwitch menu) {
            return menu.activity;
        }

        @Override
        public void onClick(View v) {
            ListRow row = (ListRow) v;
            // The state is read before anything is sent; sendSwitch asks for its opposite, and the
            // callback gets this same pre-click value together with the row and the dialog.
            boolean checked = isChecked(row);
            // The dialog is shown before the request starts and goes both to the callback and to
            // sendSwitch, which registers it as the callback's progress.
            LoadingDialog dialog = activity.showLoading();
            activity.sendSwitch("notifications", checked, new NotificationsSwitchCallback(this, activity, row, checked, dialog), dialog);
        }
    }

    /**
     * The "searchable" switch.
     */
    public static class SearchableSwitch implements View.OnClickListener {
        final MenuActivity activity;

        SearchableSwitch(MenuActivity activity) {
            this.activity = activity;
        }

        public static MenuActivity getActivity(SearchableSwitch menu) {
            return menu.activity;
        }

        @Override
        public void onClick(View v) {
            ListRow row = (ListRow) v;
            boolean checked = isChecked(row);
            LoadingDialog dialog = activity.showLoading();
            // Same flow as the notifications switch; only the setting name sent to the server
            // differs.
            activity.sendSwitch("searchable", checked, new SearchableSwitchCallback(this, activity, row, checked, dialog), dialog);
        }
    }

    /**
     * The "invitations" switch.
     */
    public static class InvitationsSwitch implements View.OnClickListener {
        final MenuActivity activity;

        InvitationsSwitch(MenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ListRow row = (ListRow) v;
            boolean checked = isChecked(row);
            LoadingDialog dialog = activity.showLoading();
            // Same flow again, with the setting name "invitations".
            activity.sendSwitch("invitations", checked, new InvitationsSwitchCallback(this, activity, row, checked, dialog), dialog);
        }
    }

    /**
     * The blocked users, all checked in a dialog; the ones unchecked on OK are unblocked.
     */
    public static class UserListMenu implements View.OnClickListener {
        final MenuActivity activity;
        final UserInfo user;

        UserListMenu(MenuActivity activity, UserInfo user) {
            this.activity = activity;
            this.user = user;
        }

        public static MenuActivity getActivity(UserListMenu menu) {
            return menu.activity;
        }

        public static UserInfo getUser(UserListMenu menu) {
            return menu.user;
        }

        @Override
        public void onClick(View v) {
            MenuResponseCallback callback = new MenuResponseCallback(this, activity);
            // The loading dialog is attached as progress before the request is sent.
            callback.setProgress(activity.showLoading());
            ApiClient.getBlockedUsers(activity.tokenParams(), callback);
        }

        public static void applyResponse(UserListMenu menu, ApiResponses.MenuResponse response) {
            MenuActivity activity = menu.activity;
            List<MenuUserItem> items = new ArrayList<MenuUserItem>();
            // Every item starts checked, matching the current blocked state; with no blocked users
            // the list is empty and the dialog still opens.
            for (UserInfo user : response.users) {
                items.add(new MenuUserItem(user, true));
            }
            // The list is built in code and becomes the body of the CustomDialog below.
            ListView list = new ListView(activity);
            list.setAdapter(new UserAdapter(activity, items));
            list.setOnItemClickListener(new MenuItemClickListener(menu, list));
            CustomDialog dialog = new CustomDialog(activity, list);
            dialog.setHeading(activity.text("lobi_menu_blocked_users"));
            // An empty list gets the no-blocked message, otherwise the hint that unchecking
            // unblocks.
            dialog.setMessage(activity.text(items.isEmpty() ? "lobi_menu_no_blocked" : "lobi_menu_unblock"));
            // The same items list given to the adapter goes to the OK listener, so checks changed
            // on the rows are what OK reads.
            dialog.setPositiveButton(activity.text("lobi_ok"), new MenuDialogConfirmListener(menu, dialog, items));
            dialog.setNegativeButton(activity.text("lobi_cancel"), new DialogCancelClickListener(dialog));
            dialog.show();
        }

        public static class UserAdapter extends BaseAdapter {
            final Context context;
            final List<MenuUserItem> items;

            UserAdapter(Context context, List<MenuUserItem> items) {
                this.context = context;
                this.items = items;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    // Inflated against the parent but not attached, so the row gets list layout
                    // params.
                    view = LayoutInflater.from(context).inflate(
                            ResourceLookup.getResourceId("layout", "lobi_menu_user_item"), parent, false);
                    // The holder is made once per inflated row and found again through the tag on
                    // reuse.
                    view.setTag(new ViewHolder(view));
                }
                ViewHolder holder = (ViewHolder) view.getTag();
                MenuUserItem item = items.get(position);
                holder.icon.loadImage(item.user.icon);
                holder.name.setText(item.user.name);
                // Rebound every time because a recycled row keeps the check of its previous user.
                holder.checkbox.setChecked(item.checked);
                return view;
            }
        }

        public static class ViewHolder {
            public final ImageLoaderView icon;
            public final TextView name;
            public final CustomCheckbox checkbox;

            ViewHolder(View view) {
                icon = (ImageLoaderView) view.findViewById(ResourceLookup.getResourceId("id", "lobi_menu_user_icon"));
                name = (TextView) view.findViewById(ResourceLookup.getResourceId("id", "lobi_menu_user_name"));
                checkbox = (CustomCheckbox) view.findViewById(ResourceLookup.getResourceId("id", "lobi_menu_user_check"));
            }
        }
    }

    private final ProfileUpdatedReceiver profileReceiver = new ProfileUpdatedReceiver(this);
    private ListRow profileRow;
    /**
     * Index 0 notifications, 1 searchable, 2 invitations; applyMenuData relies on this order.
     */
    private ListRow[] switches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getResourceId("layout", "lobi_menu_activity"));
        ActionBar actionBar = (ActionBar) findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"));
        ActionBar.BackableContent content = (ActionBar.BackableContent) actionBar.getContent();
        content.setText(ResourceLookup.getResourceId("string", "lobi_menu"));
        content.setOnBackButtonClickListener(new MenuCloseClickListener(this));

        UserInfo user = SessionManager.getCurrentUser();
        // profileRow must be assigned before updateProfile, which reads it; its label is null
        // because updateProfile fills its text.
        profileRow = row("lobi_menu_profile", null, new MenuProfileClickListener(this, user));
        updateProfile(this, user);
        switches = new ListRow[] {
                row("lobi_menu_notifications", "lobi_menu_notifications", new NotificationsSwitch(this)),
                row("lobi_menu_searchable", "lobi_menu_searchable", new SearchableSwitch(this)),
                row("lobi_menu_invitations", "lobi_menu_invitations", new InvitationsSwitch(this)) };
        // The remaining rows are not kept: they only need a label and a listener.
        row("lobi_menu_blocked_users", "lobi_menu_blocked_users", new UserListMenu(this, user));
        row("lobi_menu_login", "lobi_menu_login", new MenuLoginClickListener(this));
        row("lobi_menu_help", "lobisdk_help", new FaqClickListener(this));
        row("lobi_menu_terms", "lobi_terms", new TermsClickListener(this));
        row("lobi_menu_acknowledgments", "lobi_acknowledgments", new LicenseClickListener(this));
        row("lobi_menu_blog", "lobi_menu_blog", new BlogClickListener(this));
        row("lobi_menu_feedback", "lobi_feedback", new FeedbackClickListener(this));
        row("lobi_menu_logout", "lobi_menu_logout", new MenuClickListener(this));

        // Registered after the rows exist, so a profile broadcast always finds profileRow set.
        NakamapBroadcastManager.getInstance(this).registerReceiver(profileReceiver, new IntentFilter("profile_updated"));
        // Sent after switches is assigned, because applyMenuData indexes that array.
        ApiClient.getMenuData(tokenParams(), new MenuDataCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate.
        NakamapBroadcastManager.getInstance(this).unregisterReceiver(profileReceiver);
        super.onDestroy();
    }

    /**
     * The row of the id, labelled with the string (none: the label is set elsewhere).
     */
    private ListRow row(String id, String label, View.OnClickListener listener) {
        ListRow row = (ListRow) findViewById(ResourceLookup.getResourceId("id", id));
        // With a null label the row's text is left as the layout or other code sets it.
        if (label != null) {
            ((ListRow.OneLine) row.getComponent(1)).setText(text(label));
        }
        row.setOnClickListener(listener);
        return row;
    }

    String text(String name) {
        return getString(ResourceLookup.getResourceId("string", name));
    }

    Map<String, String> tokenParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The token is read at each call and a new map is returned, so callers can add keys
        // without affecting other requests.
        params.put("token", SessionManager.getCurrentUser().token);
        return params;
    }

    LoadingDialog showLoading() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(text("lobi_loading_loading"));
        // Shown before it is returned; callers attach it to their callback with setProgress.
        dialog.show();
        return dialog;
    }

    static boolean isChecked(ListRow row) {
        // Component 2 of each switch row is its checkbox, the same index applyMenuData writes.
        return ((CustomCheckbox) row.getComponent(2)).isChecked();
    }

    /**
     * Asks the server to turn the switch to the opposite of checked.
     */
    void sendSwitch(String name, boolean checked, ApiClient.ApiCallback<?> callback, LoadingDialog dialog) {
        callback.setProgress(dialog);
        Map<String, String> params = tokenParams();
        params.put("name", name);
        // Example: a checked box (true) sends "0"; an unchecked one sends "1".
        params.put("on", checked ? "0" : "1");
        ApiClient.updateSetting(params, callback);
    }

    public void applyMenuData(ApiResponses.MenuData data) {
        // Values are listed in the same order as the switches array, and the loop runs over its
        // three rows.
        boolean[] values = {data.notifications, data.searchable, data.invitations};
        for (int i = 0; i < switches.length; i++) {
            ((CustomCheckbox) switches[i].getComponent(2)).setChecked(values[i]);
        }
    }

    public static void updateProfile(MenuActivity activity, UserInfo user) {
        ((ImageLoaderView) activity.profileRow.getComponent(0)).loadImage(user.icon);
        // Component 0 takes the icon, component 1 holds name and description; update() runs after
        // both lines are set.
        ListRow.TwoLine text = (ListRow.TwoLine) activity.profileRow.getComponent(1);
        text.setText(0, user.name);
        text.setText(1, user.description);
        text.update();
    }

    /**
     * The logout row asks first.
     */
    public static void onMenuClick(MenuActivity activity, View view) {
        // Only the logout row reacts; a click from any other view does nothing here.
        if (view.getId() == ResourceLookup.getResourceId("id", "lobi_menu_logout")) {
            CustomDialog dialog = CustomDialog.createTextDialog(activity, activity.text("lobi_menu_logout_confirm"));
            dialog.setPositiveButton(activity.text("lobi_ok"), new LogoutDialogClickListener(activity, dialog, true));
            dialog.setNegativeButton(activity.text("lobi_cancel"), new DialogDismissClickListener(activity, dialog));
            dialog.show();
        }
    }

    /**
     * Signs the user out here and closes the SDK's screens.
     */
    public static void logout(MenuActivity activity) {
        // The user is reset first, then the close broadcast goes to the SDK's screens, then this
        // activity finishes itself.
        Nakamap.userReset();
        NakamapBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BroadcastReceiverBase.ACTION_CLOSE));
        activity.finish();
    }

    public static void startMailer(MenuActivity activity, Intent intent) {
        // The mail intent is wrapped in a chooser titled with the feedback string.
        activity.startActivity(Intent.createChooser(intent, activity.text("lobi_feedback")));
    }

    public void openUrl(String url) {
        // The url is parsed as given and opened with a view intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
