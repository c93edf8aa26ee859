/*
 * Shows one group's chat and keeps it current. onCreate builds the list, its header and its
 * buttons, then applies a group detail through updateGroupDetail, which creates the message
 * adapter only once, and requests the public group. Pages of chats come back through onChatLoaded
 * on the UI thread. loadChat allows one request at a time through the loading flag and records in
 * olderThan whether the page is an older one or the newest. The closed flag, set by finish and
 * onDestroy, makes late pages and openStream do nothing. Helper classes reach most of the state
 * through the static accessors.
 */
package com.melvodor.libnakamap.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.nakamap.sdk.ActivityNavigation;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.ChatEventListener;
import com.melvodor.nakamap.sdk.ChatGroupCallback;
import com.melvodor.nakamap.sdk.ChatInfoClickListener;
import com.melvodor.nakamap.sdk.ChatListItems;
import com.melvodor.nakamap.sdk.ChatMessage;
import com.melvodor.nakamap.sdk.ChatMessageAdapter;
import com.melvodor.nakamap.sdk.ChatMessageListener;
import com.melvodor.nakamap.sdk.ChatPageCallback;
import com.melvodor.nakamap.sdk.ChatReceiver;
import com.melvodor.nakamap.sdk.ChatRefreshRunnable;
import com.melvodor.nakamap.sdk.ChatStampClickListener;
import com.melvodor.nakamap.sdk.ChatStream;
import com.melvodor.nakamap.sdk.ChatStreamCallback;
import com.melvodor.nakamap.sdk.CloseClickListener;
import com.melvodor.nakamap.sdk.DialogRegistry;
import com.melvodor.nakamap.sdk.GroupDetailLoader;
import com.melvodor.nakamap.sdk.GroupDetailUpdateRunnable;
import com.melvodor.nakamap.sdk.JoinPublicChatClickListener;
import com.melvodor.nakamap.sdk.OlderChatsLoadRunnable;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.PullToRefresh;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.UserInfo;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A group's chat: its messages, newest last, with live updates from the group's stream. Extras:
 * "gid", "streamHost", optionally "GroupDetailValue" (else the stored detail) and "message" (opens
 * the compose screen with that text).
 */
public class ChatActivity extends Activity {
    /**
     * Messages per page. A page shorter than this means nothing older is left, so the older button
     * is hidden: 30 returned keeps it shown, 12 hides it.
     */
    static final int PAGE_SIZE = 30;
    /**
     * The only action the receiver is registered for while resumed; receiving it finishes the
     * chat.
     */
    static final String ACCOUNT_CHANGE = "com.melvodor.libnakamap.activity.group.ON_ACCOUNT_CHANGE";

    private String gid;
    private GroupDetailValue groupDetail;
    private ChatMessageAdapter adapter;
    /**
     * Handed to helpers through the static getters. Because they are weak, holding them does not
     * keep the adapter, list or header reachable.
     */
    private WeakReference<ChatMessageAdapter> adapterRef;
    private WeakReference<ListView> listViewRef;
    private WeakReference<ChatListHeaderComponent> headerRef;
    private ListView listView;
    private TextView title;
    private ImageLoaderView wallpaper;
    private View loadingView;
    private View joinView;
    private View postBar;
    private final DialogRegistry dialogManager = new DialogRegistry();
    private ChatReceiver receiver;
    private ChatEventListener streamListener;
    private PullToRefresh.Callback streamCallback;
    private ChatStream stream;
    /**
     * Set by finish and onDestroy. Once it is true, onChatLoaded and openStream do nothing and
     * shouldIgnoreBroadcast reports true.
     */
    private boolean closed;
    /**
     * True from loadChat until onChatLoaded or hideLoading clears it; while it is true, loadChat
     * returns at once.
     */
    private boolean loading;
    /**
     * Becomes true with the first newest page. From then on onResume reloads the newest page, and
     * later newest pages leave the older button as it is.
     */
    private boolean loaded;
    /**
     * The chat id the current request pages back from, or null for the newest page. onChatLoaded
     * reads it to decide how to place the result.
     */
    private String olderThan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        GroupDetailValue detail = intent.getParcelableExtra("GroupDetailValue");
        // The intent's detail wins; otherwise the one stored for this group and user is used. If
        // that is null too, no adapter exists until a later non-null detail arrives.
        if (detail == null) {
            detail = PreferenceStore.getGroupDetail(gid, SessionManager.getCurrentUser().uid);
        }
        setContentView(ResourceLookup.getResourceId("layout", "lobi_chat_activity"));
        title = (TextView) findViewById(id("lobi_chat_title"));
        wallpaper = (ImageLoaderView) findViewById(id("lobi_chat_wallpaper"));
        loadingView = findViewById(id("lobi_chat_loading"));
        joinView = findViewById(id("lobi_chat_join"));
        postBar = findViewById(id("lobi_chat_post_bar"));
        listView = (ListView) findViewById(id("lobi_chat_list"));

        ChatListHeaderComponent header = new ChatListHeaderComponent(this);
        header.setOnOlderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter keeps messages oldest first, so item 0 is the oldest shown and its
                // id is where the older page starts. An empty list requests nothing.
                if (adapter.getCount() > 0) {
                    listView.post(new OlderChatsLoadRunnable(ChatActivity.this, getIntent().getExtras(),
                            adapter.getItemAt(0).message.id));
                }
            }
        });
        // The header is added before updateGroupDetail sets the adapter, because on older platform
        // versions ListView accepts header views only before setAdapter.
        listView.addHeaderView(header);
        listViewRef = new WeakReference<ListView>(listView);
        headerRef = new WeakReference<ChatListHeaderComponent>(header);

        findViewById(id("lobi_chat_close")).setOnClickListener(new CloseClickListener(this));
        findViewById(id("lobi_chat_info")).setOnClickListener(new ChatInfoClickListener(this, gid));
        findViewById(id("lobi_chat_stamp")).setOnClickListener(new ChatStampClickListener(this));
        joinView.setOnClickListener(new JoinPublicChatClickListener(this, joinView));
        findViewById(id("lobi_chat_post")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEdit(null);
            }
        });
        receiver = new ChatReceiver(this);
        streamListener = new ChatMessageListener(this);
        streamCallback = new ChatStreamCallback(this, intent);
        updateGroupDetail(this, detail);

        // The group is fetched by its id, sent under the key "uid", together with the user's
        // token; ChatGroupCallback receives the answer.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SessionManager.getCurrentUser().token);
        params.put("uid", gid);
        ApiClient.getPublicGroup(params, new ChatGroupCallback(this, this));
        String message = intent.getStringExtra("message");
        // Only on a fresh start. After a recreation savedInstanceState is non-null, so the same
        // extra does not open the compose screen a second time.
        if (message != null && savedInstanceState == null) {
            openEdit(message);
        }
    }

    private static int id(String name) {
        return ResourceLookup.getResourceId("id", name);
    }

    /**
     * Goes through ActivityNavigation with the path "/chat/edit"; a null message opens an empty
     * text field.
     */
    private void openEdit(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("path", "/chat/edit");
        bundle.putString("gid", gid);
        bundle.putString("message", message);
        ActivityNavigation.open(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (receiver == null) {
            return;
        }
        // Registered here and unregistered in onPause, so account changes are heard only while the
        // chat is in front.
        NakamapBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(ACCOUNT_CHANGE));
        // Coming back (e.g. from the info screen, or joined in the reply screen): the stored detail,
        // and newer messages merged in.
        updateGroupDetail(this, PreferenceStore.getGroupDetail(gid, SessionManager.getCurrentUser().uid));
        // Nothing is requested before the first page has arrived, and loadChat ignores the call
        // while a load is still running.
        if (loaded) {
            loadChat(this, null);
        }
    }

    @Override
    protected void onPause() {
        if (receiver != null) {
            NakamapBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onPause();
    }

    @Override
    public void finish() {
        // Set before the framework finishes the activity, so answers already in flight see the
        // chat as closed.
        closed = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        closed = true;
        // Closes the stream and dismisses every dialog in the registry before the window goes.
        closeStream(this);
        dialogManager.dismissAll();
        super.onDestroy();
    }

    /**
     * The broadcast handler: a change of account closes the chat.
     */
    public void handleBroadcast(Context context, Intent intent) {
        // The intent's content is not inspected; the only registration is for ACCOUNT_CHANGE.
        finish();
    }

    public void setGroupName(String name) {
        title.setText(name);
    }

    /**
     * A group the user is not in can be read; posting asks to join first (the join bar).
     */
    private void updateJoinBar() {
        // Joined means a private group, or a group whose type is "mine" or "invited". A public
        // group of any other type shows the join bar instead of the post bar.
        boolean joined = !groupDetail.isPublic() || "mine".equals(groupDetail.getType())
                || "invited".equals(groupDetail.getType());
        joinView.setVisibility(joined ? View.GONE : View.VISIBLE);
        postBar.setVisibility(joined ? View.VISIBLE : View.GONE);
    }

    /**
     * 404 and 403: the group is gone or closed to the user.
     */
    public void handleErrorCode(final int code) {
        // Other codes are left alone here. finish runs through runOnUiThread because answers can
        // arrive on another thread.
        if (code == 404 || code == 403) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Clears the loading flag as well as the spinner, so a request that ends without a page still
     * lets the next loadChat go through.
     */
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A page of chats: the newest ones, or those before olderThan. The first page scrolls to the
     * end and (re)opens the stream.
     */
    public void onChatLoaded(final List<ChatMessage> chats) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                loading = false;
                loadingView.setVisibility(View.GONE);
                // The row count before this page, used to place an older page.
                int before = adapter.getCount();
                adapter.addMessages(chats);
                ChatListHeaderComponent header = headerRef.get();
                if (olderThan != null) {
                    header.setOlderVisible(chats.size() >= PAGE_SIZE);
                    // Selects the position equal to the number of rows just added. With 30 shown
                    // and 30 older loaded that is position 30, counting the header as position 0.
                    listView.setSelection(adapter.getCount() - before);
                    return;
                }
                // Only the first newest page decides the older button. Later newest pages, such as
                // the reloads from onResume, leave it as that first page set it.
                if (!loaded) {
                    header.setOlderVisible(chats.size() >= PAGE_SIZE);
                }
                loaded = true;
                // Scrolls to the last row: 30 messages and one header give position 30.
                listView.setSelection(adapter.getCount() + listView.getHeaderViewsCount() - 1);
                if (adapter.getCount() > 0) {
                    // Each newest page that has messages gets a fresh single-thread executor. It
                    // runs ChatRefreshRunnable from the newest shown message id, and the executor
                    // is passed to the runnable as well.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.submit(new ChatRefreshRunnable(ChatActivity.this,
                            adapter.getItemAt(adapter.getCount() - 1).message.id, executor));
                }
                streamCallback.onComplete();
            }
        });
    }

    public static WeakReference<ChatMessageAdapter> getAdapterRef(ChatActivity activity) {
        return activity.adapterRef;
    }

    public static WeakReference<ListView> getListViewRef(ChatActivity activity) {
        return activity.listViewRef;
    }

    public static Reference<ChatListHeaderComponent> getHeaderRef(ChatActivity activity) {
        return activity.headerRef;
    }

    public static void setWallpaper(ChatActivity activity, String url) {
        // A null or empty URL hides the wallpaper; otherwise it is shown and its image is loaded.
        if (TextUtils.isEmpty(url)) {
            activity.wallpaper.setVisibility(View.GONE);
        } else {
            activity.wallpaper.setVisibility(View.VISIBLE);
            activity.wallpaper.loadImage(url);
        }
    }

    /**
     * The detail becomes the screen's and the adapter's, and is stored. The list starts with the
     * first one: opened by id alone (the home list, a profile), that is the fetched group's.
     */
    public static void updateGroupDetail(ChatActivity activity, GroupDetailValue detail) {
        // A null detail changes nothing and stores nothing.
        if (detail == null) {
            return;
        }
        // The adapter is built from the first non-null detail only; later calls swap the new
        // detail in through setGroupDetail.
        if (activity.adapter == null) {
            activity.adapter = new ChatMessageAdapter(activity, detail, new ChatListItems.ChatRowFactory());
            // A message's avatar opens its user's profile in this group, as on the reply screen.
            activity.adapter.setUserClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view's tag must be the row's ChatMessage. A message without a
                    // user opens nothing.
                    UserInfo user = ((ChatMessage) view.getTag()).user;
                    if (user != null) {
                        ProfileActivity.startProfileFromChatGroup(SessionManager.getCurrentUser(), user, activity.gid);
                    }
                }
            });
            activity.adapter.sortOldestFirst();
            activity.listView.setAdapter(activity.adapter);
            // The adapter also serves as the list's scroll and recycler listener.
            activity.listView.setOnScrollListener(activity.adapter);
            activity.listView.setRecyclerListener(activity.adapter);
            activity.adapterRef = new WeakReference<ChatMessageAdapter>(activity.adapter);
        }
        activity.groupDetail = detail;
        activity.setGroupName(detail.getName());
        activity.adapter.setGroupDetail(detail);
        activity.updateJoinBar();
        // Stored under the signed-in user's uid, where onResume here and ChatMemberActivity read
        // it back.
        PreferenceStore.saveGroupDetail(detail, SessionManager.getCurrentUser().uid);
    }

    public static boolean isClosed(ChatActivity activity) {
        return activity.closed;
    }

    /**
     * Same flag as isClosed: broadcasts are ignored once the chat has finished or been destroyed.
     */
    public static boolean shouldIgnoreBroadcast(ChatActivity activity) {
        return activity.closed;
    }

    public static ChatActivity getBroadcastHandler(ChatActivity activity) {
        return activity;
    }

    public static String getGroupUid(ChatActivity activity) {
        return activity.gid;
    }

    public static DialogRegistry getDialogManager(ChatActivity activity) {
        return activity.dialogManager;
    }

    /**
     * Loads a page of chats: the newest, or those before chatId. One load at a time.
     */
    public static void loadChat(ChatActivity activity, String chatId) {
        if (activity.loading) {
            return;
        }
        activity.loading = true;
        // Recorded before the request so onChatLoaded knows which kind of page it gets. A null
        // chatId asks for the newest page, and older_than is then sent as null.
        activity.olderThan = chatId;
        activity.loadingView.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SessionManager.getCurrentUser().token);
        params.put("uid", activity.gid);
        params.put("count", String.valueOf(PAGE_SIZE));
        params.put("older_than", chatId);
        ApiClient.getChats(params, new ChatPageCallback(activity, activity));
    }

    /**
     * Without a host (no "streamHost" extra) the group's own is used.
     */
    public static void openStream(ChatActivity activity, String streamHost) {
        // Nothing opens once the chat is closed. An empty or null streamHost falls back to the
        // detail's host, so groupDetail must already be set.
        if (!activity.closed) {
            activity.stream = ChatStream.open(TextUtils.isEmpty(streamHost) ? activity.groupDetail.getStreamHost()
                    : streamHost, activity.gid, activity.streamListener);
        }
    }

    public static void closeStream(ChatActivity activity) {
        // After the first call the field is null, so later calls do nothing.
        if (activity.stream != null) {
            activity.stream.close();
            activity.stream = null;
        }
    }

    /**
     * Answers the join from the join bar: the bar goes, and the joined group's detail is applied.
     */
    public static class JoinPublicCallback extends ApiClient.ApiCallback<Object> {
        final ChatActivity activity;
        /**
         * The join bar. It must be set before a successful answer arrives, because done hides it.
         */
        public View view;

        public JoinPublicCallback(ChatActivity activity) {
            super(activity);
            this.activity = activity;
        }

        private void done(final GroupDetailValue detail) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed on every outcome. Only a non-null detail hides the
                    // bar and applies the detail, by running GroupDetailUpdateRunnable directly on
                    // the UI thread.
                    getDialogManager(activity).dismiss("progressDialog");
                    if (detail != null) {
                        view.setVisibility(View.GONE);
                        new GroupDetailUpdateRunnable(activity, detail).run();
                    }
                }
            });
        }

        @Override
        public void onResponse(Object response) {
            done(GroupDetailLoader.toGroupDetailValue(((ApiResponses.GroupResponse) response).group));
        }

        @Override
        public void onError(int code, String message) {
            // The base class handles the error first; done(null) then only clears the dialog.
            super.onError(code, message);
            done(null);
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            done(null);
        }
    }
}
