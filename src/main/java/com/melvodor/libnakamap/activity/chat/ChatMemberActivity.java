/*
 * Lists a group's members using the detail stored for "gid" and the signed-in user, and finishes
 * at once if none is stored. ChatMemberLoader fetches pages, starting with one here, and hands
 * them to ChatMemberResponseCallback. Static accessors expose the adapter, loader, footer and
 * footer height to helper classes. The title tracks the member count through setMemberCount and
 * onMemberRemoved. The broadcast receiver lives from onCreate to onDestroy, the stream only from
 * onResume to onPause.
 */
package com.melvodor.libnakamap.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.nakamap.sdk.BroadcastReceiverBase;
import com.melvodor.nakamap.sdk.ChatEventListener;
import com.melvodor.nakamap.sdk.ChatMemberCloseClickListener;
import com.melvodor.nakamap.sdk.ChatMemberItemClickListener;
import com.melvodor.nakamap.sdk.ChatMemberLoader;
import com.melvodor.nakamap.sdk.ChatMemberMessageListener;
import com.melvodor.nakamap.sdk.ChatMemberReceiver;
import com.melvodor.nakamap.sdk.ChatMemberResponseCallback;
import com.melvodor.nakamap.sdk.ChatMemberScrollListener;
import com.melvodor.nakamap.sdk.ChatMemberAdapter;
import com.melvodor.nakamap.sdk.ChatStream;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;

/**
 * A group's members ("gid"), loaded page by page as the list scrolls to its loading footer, and
 * kept up to date by the group's stream while shown.
 */
public class ChatMemberActivity extends Activity {
    private ChatMemberAdapter adapter;
    private ChatMemberLoader loader;
    private ActionBar.BackableContent title;
    private View footer;
    private int footerHeight;
    private int memberCount;
    private String gid;
    private String streamHost;
    private BroadcastReceiverBase receiver;
    private ChatEventListener streamListener;
    private ChatStream stream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gid = getIntent().getStringExtra("gid");
        GroupDetailValue detail = PreferenceStore.getGroupDetail(gid, SessionManager.getCurrentUser().uid);
        // Finishing inside onCreate makes the framework skip onResume and onPause and go to
        // onDestroy, which is why receiver can be null there.
        if (detail == null) {
            finish();
            return;
        }
        setContentView(ResourceLookup.getResourceId("layout", "lobi_chat_member_activity"));
        title = (ActionBar.BackableContent) ((ActionBar) findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"))).getContent();
        title.setOnBackButtonClickListener(new ChatMemberCloseClickListener(this));
        setMemberCount(this, detail.getMemberCount());
        streamHost = detail.getStreamHost();

        ListView list = (ListView) findViewById(ResourceLookup.getResourceId("id", "lobi_chat_member_list"));
        // A ProgressBar 48 dp tall serves as the loading footer. It is added as not selectable,
        // before setAdapter.
        footer = new ProgressBar(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        list.addFooterView(footer, null, false);
        adapter = new ChatMemberAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ChatMemberItemClickListener(this, gid));
        list.setOnScrollListener(new ChatMemberScrollListener(this));
        loader = new ChatMemberLoader(gid, new ChatMemberResponseCallback(this, this));
        loader.loadNext();
        receiver = new ChatMemberReceiver(this, this);
        receiver.register();
        streamListener = new ChatMemberMessageListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new stream is opened on every resume and closed on pause, so it runs only while the
        // list is in front.
        stream = ChatStream.open(streamHost, gid, streamListener);
    }

    @Override
    protected void onPause() {
        if (stream != null) {
            stream.close();
            stream = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null only when onCreate finished early.
        if (receiver != null) {
            receiver.unregister();
        }
        super.onDestroy();
    }

    public static ChatMemberAdapter getMemberAdapter(ChatMemberActivity activity) {
        return activity.adapter;
    }

    public static int getMemberCount(ChatMemberActivity activity) {
        return activity.memberCount;
    }

    /**
     * The group's member count, shown as the title.
     */
    public static void setMemberCount(ChatMemberActivity activity, int count) {
        activity.memberCount = count;
        activity.title.setText(activity.getResources().getQuantityString(
                ResourceLookup.getResourceId("plurals", "lobi_chat_members"), count, count));
    }

    public static View getFooterView(ChatMemberActivity activity) {
        return activity.footer;
    }

    public static int getFooterHeight(ChatMemberActivity activity) {
        return activity.footerHeight;
    }

    /**
     * Kept for the helpers that read it through getFooterHeight; it is 0 until set.
     */
    public static void setFooterHeight(ChatMemberActivity activity, int height) {
        activity.footerHeight = height;
    }

    public static ChatMemberLoader getMemberLoader(ChatMemberActivity activity) {
        return activity.loader;
    }

    /**
     * A member left: one fewer.
     */
    public static void onMemberRemoved(ChatMemberActivity activity) {
        // Clamped at zero: a removal at a count of 0 keeps 0.
        setMemberCount(activity, Math.max(0, activity.memberCount - 1));
    }
}
