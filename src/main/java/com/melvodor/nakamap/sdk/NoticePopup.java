/*
 * The popup starts as an empty scrolling column and fires its notifications request from the
 * constructor, so the rows appear only once the response's list reaches showNotices. Each row is a
 * NoticeRow whose NoticeClickListener writes the row's category back into the item and then calls
 * openNotice. openNotice splits the link into host and path, then starts either an API call with a
 * callback bound to that row or a view intent. The remaining statics act through the row's
 * activity, the preference store or ActivityNavigation.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The notices popup. It loads the notices when built and shows one row per notice. A notice's
 * link names what a tap opens: nakamap://group/&lt;gid&gt; (the group's chat),
 * nakamap://join/&lt;gid&gt; (join, then the chat), nakamap://app/&lt;client_id&gt;[/app/&lt;target&gt;]
 * (the app, or its store page), nakamap://user/&lt;uid&gt; (the profile); any other link opens in
 * a browser.
 */
public class NoticePopup extends PopupWindow {
    private final Activity activity;
    private final LinearLayout rows;

    public NoticePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(rows);
        setContentView(scroll);
        Map<String, String> params = new HashMap<String, String>();
        // A logged-in user is required: with no current user, reading token throws a
        // NullPointerException while the popup is being built.
        params.put("token", SessionManager.getCurrentUser().token);
        // Every new popup sends one request, and until it answers the popup shows no rows.
        ApiClient.getExecutor().execute(new NotificationsRequest(params, new NoticePopupCallback(this, activity)));
    }

    /**
     * Old rows are removed first, so a second call replaces the list instead of appending to it.
     * Each element is cast to ListItem, so any other type in the raw list throws
     * ClassCastException.
     */
    static void showNotices(NoticePopup popup, List notices) {
        popup.rows.removeAllViews();
        for (Object item : notices) {
            popup.rows.addView(new NoticeRow(popup.activity, (ListItem) item).row);
        }
    }

    /**
     * One notice row.
     */
    public static final class NoticeRow {
        /**
         * Copied from the item when the row is built. It is not final, and the click listener
         * copies it back into the item before the notice opens.
         */
        String category;
        final Activity activity;
        final LinearLayout row;

        NoticeRow(Activity activity, ListItem item) {
            this.activity = activity;
            this.category = item.category;
            row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 48 dp in pixels, truncated to int. At density 2.0 the icon is 96 by 96 px, and the
            // padding is 96 / 6 = 16 px on each side.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            row.setPadding(size / 6, size / 6, size / 6, size / 6);
            ImageLoaderView icon = new ImageLoaderView(activity);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.loadImage(item.icon);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(activity);
            title.setPadding(size / 6, 0, 0, 0);
            title.setText(item.title);
            row.addView(title);
            row.setOnClickListener(new NoticeClickListener(this, item));
        }

        static void openNotice(NoticeRow holder, ListItem item) {
            Uri link = Uri.parse(item.link);
            List<String> segments = link.getPathSegments();
            UserInfo user = SessionManager.getCurrentUser();
            Map<String, String> params = new HashMap<String, String>();
            // The token and uid parameters are built for every branch, even the browser branch,
            // which does not use them. As with the constructor, a null current user throws here.
            params.put("token", user.token);
            String id = segments.isEmpty() ? "" : segments.get(0);
            params.put("uid", id);
            // The match is exact and case-sensitive, and a link with no host matches no branch, so
            // it falls through to the view intent.
            String type = link.getHost();
            if ("group".equals(type)) {
                ApiClient.getPublicGroup(params, new GroupDetailCallback(holder, holder.activity, user, id));
            } else if ("join".equals(type)) {
                ApiClient.joinGroup(params, new GroupJoinCallback(holder, holder.activity, user, id, item.title));
            } else if ("app".equals(type)) {
                // This branch alone passes the whole segment list on, so its callback can also
                // read any segments after the client id.
                ApiClient.get("/1/app/:uid", params, ApiResponses.AppInfoResponseParser.create(),
                        new AppLinkCallback(holder, holder.activity, segments));
            } else if ("user".equals(type)) {
                ApiClient.get("/1/user/:uid", params, ApiResponses.ProfileResponseParser.create(),
                        new NoticeProfileCallback(holder, holder.activity, user));
            } else {
                startActivity(holder, new Intent(Intent.ACTION_VIEW, link));
            }
        }

        /**
         * Whether an app answers the client's link scheme.
         */
        static boolean isAppInstalled(NoticeRow holder, String clientId) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("nakamapapp-" + clientId + "://"));
            return !holder.activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        }

        static void startActivity(NoticeRow holder, Intent intent) {
            holder.activity.startActivity(intent);
        }

        /**
         * The store URL is parsed as given and opened through the same helper as any other link.
         */
        static void openStore(NoticeRow holder, String storeUrl) {
            startActivity(holder, new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
        }

        /**
         * The group is stored under the given user's uid, so each user keeps separate copies of
         * the same group.
         */
        static void saveGroup(UserInfo user, ChatGroup group) {
            PreferenceStore.saveGroup(group, user.uid);
        }

        /**
         * Opens the group's chat above the home screen.
         */
        static void openChat(String groupId, String groupName, GroupDetailValue detail) {
            // detail must not be null, because its stream host is read into the arguments.
            Bundle arguments = new Bundle();
            arguments.putString("path", "/chat");
            arguments.putString("gid", groupId);
            arguments.putParcelable("GroupDetailValue", detail);
            arguments.putString("streamHost", detail.getStreamHost());
            // The stack is popped to the root first, so the open that follows puts the chat
            // directly above it.
            ActivityNavigation.popTo("/");
            ActivityNavigation.open(arguments);
        }
    }
}
