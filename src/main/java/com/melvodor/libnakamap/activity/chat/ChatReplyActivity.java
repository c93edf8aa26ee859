/*
 * Shows one chat and its replies, and lets the user send a reply with text and an optional
 * picture. onCreate reads the chat id and group detail from the intent, wires helper listeners
 * that reach back through the static accessors, opens the group's live stream and calls
 * loadReplies. The loading flag allows one reply request at a time; setLoaded clears it from the
 * worker thread, and onRepliesLoaded hides the spinner and starts a refresh task from the newest
 * reply. The picture receiver is registered only between onResume and onPause, while the reply
 * receiver and stream live until onDestroy. JoinCallback can later replace groupDetail with a
 * joined group.
 */
package com.melvodor.libnakamap.activity.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.AttachPictureClickListener;
import com.melvodor.nakamap.sdk.AttachmentThumbnails;
import com.melvodor.nakamap.sdk.ChatListItems;
import com.melvodor.nakamap.sdk.ChatLoadCallback;
import com.melvodor.nakamap.sdk.ChatMessageAdapter;
import com.melvodor.nakamap.sdk.ChatReplyJoinRunnable;
import com.melvodor.nakamap.sdk.ChatReplyReceiver;
import com.melvodor.nakamap.sdk.ChatReplyScrollListener;
import com.melvodor.nakamap.sdk.ChatSendCallback;
import com.melvodor.nakamap.sdk.ChatStream;
import com.melvodor.nakamap.sdk.ChatStreamListener;
import com.melvodor.nakamap.sdk.ChatTextChangeListener;
import com.melvodor.nakamap.sdk.FinishClickListener;
import com.melvodor.nakamap.sdk.GroupDetailLoader;
import com.melvodor.nakamap.sdk.LastChatRefreshTask;
import com.melvodor.nakamap.sdk.PictureDetachReceiver;
import com.melvodor.nakamap.sdk.PicturePicker;
import com.melvodor.nakamap.sdk.PictureSourceDialog;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ProfileClickListener;
import com.melvodor.nakamap.sdk.RefreshableListView;
import com.melvodor.nakamap.sdk.ReplyRefreshListener;
import com.melvodor.nakamap.sdk.ReplySendClickListener;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.StampButtonClickListener;
import com.melvodor.nakamap.sdk.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replies of one chat: the chat first, its replies below, newest last, with live updates from
 * the group's stream. Extras: "chat_reply_to" (the chat id), "chat_reply_groupdetail",
 * "chat_reply_show_keyboard".
 */
public class ChatReplyActivity extends FragmentActivity {
    private String chatId;
    private GroupDetailValue groupDetail;
    private ChatMessageAdapter adapter;
    private RefreshableListView listView;
    private TextView title;
    private View overlay;
    private View loadingView;
    private View sendButton;
    private UIEditText edit;
    private ChatEditPictureButton picturePreview;
    private PicturePicker picturePicker;
    private PictureDetachReceiver pictureReceiver;
    private ChatReplyReceiver receiver;
    private ChatStream stream;
    /**
     * Stays true until clearFirstLoad is called; helpers read it through isFirstLoad.
     */
    private boolean firstLoad = true;
    /**
     * Volatile because setLoaded writes it on a worker thread while loadReplies reads it on the UI
     * thread.
     */
    private volatile boolean loading;

    /**
     * Enables sending for non-blank text or an attached picture: "  " alone disables the button,
     * and "  " plus a picture enables it.
     */
    private final Runnable sendButtonUpdate = new Runnable() {
        @Override
        public void run() {
            sendButton.setEnabled(edit.getText().toString().trim().length() > 0 || picturePicker.getPicture() != null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        chatId = intent.getStringExtra("chat_reply_to");
        groupDetail = intent.getParcelableExtra("chat_reply_groupdetail");
        setContentView(ResourceLookup.getResourceId("layout", "lobi_chat_reply_activity"));
        title = (TextView) findViewById(id("lobi_chat_reply_title"));
        overlay = findViewById(id("lobi_chat_reply_overlay"));
        loadingView = findViewById(id("lobi_chat_reply_loading"));
        sendButton = findViewById(id("lobi_chat_reply_send"));
        edit = (UIEditText) findViewById(id("lobi_chat_edit"));
        picturePreview = (ChatEditPictureButton) findViewById(id("lobi_chat_reply_edit_picture"));
        listView = (RefreshableListView) findViewById(id("lobi_chat_reply_list"));

        // sortOldestFirst puts the newest reply at the end, which onRepliesLoaded relies on when
        // it reads the item at getCount() - 1.
        adapter = new ChatMessageAdapter(this, groupDetail, new ChatListItems.LeftRightReplyRowFactory());
        adapter.sortOldestFirst();
        adapter.setUserClickListener(new ProfileClickListener(this));
        listView.setAdapter(adapter);
        // The adapter is also told when list rows are recycled.
        listView.setRecyclerListener(adapter);
        listView.setOnScrollListener(new ChatReplyScrollListener(this));
        listView.setOnRefreshListener(new ReplyRefreshListener(this));

        findViewById(id("lobi_chat_reply_back")).setOnClickListener(new FinishClickListener(this));
        // This listener receives the group detail object present now; JoinCallback later assigns a
        // new object to the field, not to this listener or the adapter.
        findViewById(id("lobi_chat_reply_stamp")).setOnClickListener(new StampButtonClickListener(groupDetail, chatId));
        // One listener serves both the attach button and the picture preview, so tapping the
        // preview opens picking again.
        AttachPictureClickListener attach = new AttachPictureClickListener(this);
        findViewById(id("lobi_chat_reply_attach")).setOnClickListener(attach);
        picturePreview.setOnClickListener(attach);
        sendButton.setOnClickListener(new ReplySendClickListener(this));
        edit.setOnTextChangedListener(new ChatTextChangeListener(this));
        // The keyboard is shown only when the extra is present and true; it defaults to false.
        if (intent.getBooleanExtra("chat_reply_show_keyboard", false)) {
            edit.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // The picker must exist before sendButtonUpdate runs or onActivityResult arrives, since
        // both call it.
        picturePicker = new PicturePicker(this);
        pictureReceiver = new PictureDetachReceiver(this);
        // Registered once here and unregistered in onDestroy, so unlike pictureReceiver it keeps
        // listening while the activity is paused.
        receiver = new ChatReplyReceiver(this, this);
        receiver.register();
        // The stream is keyed by the group's stream host and uid; onDestroy closes it when it is
        // not null.
        stream = ChatStream.open(groupDetail.getStreamHost(), groupDetail.getUid(), new ChatStreamListener(this));
        loadReplies();
    }

    private static int id(String name) {
        return ResourceLookup.getResourceId("id", name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so picture menu selections are received only while the screen is in
        // the foreground.
        NakamapBroadcastManager.getInstance(this).registerReceiver(pictureReceiver,
                new IntentFilter(PictureSourceDialog.ACTION_MENU_SELECTED));
    }

    @Override
    protected void onPause() {
        NakamapBroadcastManager.getInstance(this).unregisterReceiver(pictureReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        receiver.unregister();
        if (stream != null) {
            stream.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports whether it handled the result; only then are the thumbnail and the
        // send button refreshed, and other results pass through untouched.
        if (picturePicker.onActivityResult(requestCode, resultCode, data)) {
            updateAttachment();
            updateSendButton();
        }
    }

    /**
     * Asks for the chat and its replies.
     */
    public void loadReplies() {
        // A call made while a request is pending returns at once; the flag is cleared only through
        // setLoaded.
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SessionManager.getCurrentUser().token);
        params.put("uid", groupDetail.getUid());
        params.put("id", chatId);
        ApiClient.getChatReplies(params, new ChatLoadCallback(this, this));
    }

    public void onRepliesLoaded() {
        loadingView.setVisibility(View.GONE);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Because replies are sorted oldest first, the last item is the newest, and its message id
        // is handed to the task. Each load creates a new single-thread executor and passes it to
        // the task as well.
        executor.submit(new LastChatRefreshTask(this, adapter.getItemAt(adapter.getCount() - 1).message.id, executor));
    }

    /**
     * Posts the typed text and the attached picture as a reply.
     */
    public void sendChat(GroupDetailValue detail) {
        // The group uid comes from the detail argument, which can differ from the groupDetail
        // field.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SessionManager.getCurrentUser().token);
        params.put("uid", detail.getUid());
        params.put("type", "normal");
        // The text is sent as typed, untrimmed, even though the send button judges the trimmed
        // text.
        params.put("message", edit.getText().toString());
        params.put("reply_to", chatId);
        // The "image" key is added only when a picture is attached; otherwise the reply is text
        // alone.
        if (picturePicker.getPicture() != null) {
            params.put("image", picturePicker.getPicture());
        }
        ApiClient.postChat(params, new ChatSendCallback(this, this));
    }

    /**
     * Posted, so that a send that clears the text and then the picture is judged once both are gone.
     */
    public void updateSendButton() {
        // Removing a pending run before posting collapses several calls in one frame into a single
        // check.
        sendButton.removeCallbacks(sendButtonUpdate);
        sendButton.post(sendButtonUpdate);
    }

    public void updateAttachment() {
        AttachmentThumbnails.setAttachmentThumbnail(this, picturePreview);
    }

    public void setOverlayTop(int top) {
        // Translation moves the overlay without a new layout pass.
        overlay.setTranslationY(top);
    }

    /**
     * These static accessors let the helper listener and callback classes reach the activity's
     * private state.
     */
    public static ChatMessageAdapter getAdapter(ChatReplyActivity activity) {
        return activity.adapter;
    }

    public static ListView getListView(ChatReplyActivity activity) {
        return activity.listView;
    }

    public static GroupDetailValue getGroupDetail(ChatReplyActivity activity) {
        return activity.groupDetail;
    }

    public static String getChatId(ChatReplyActivity activity) {
        return activity.chatId;
    }

    public static View getSendButton(ChatReplyActivity activity) {
        return activity.sendButton;
    }

    public static PicturePicker getPicturePicker(ChatReplyActivity activity) {
        return activity.picturePicker;
    }

    public static ChatEditPictureButton getPicturePreview(ChatReplyActivity activity) {
        return activity.picturePreview;
    }

    public static View getOverlayView(ChatReplyActivity activity) {
        return activity.overlay;
    }

    /**
     * The count serves both as the plural quantity and as the format argument; for example, 3
     * picks the plural form and fills in "3".
     */
    public static void setReplyCount(ChatReplyActivity activity, int count) {
        activity.title.setText(activity.getResources().getQuantityString(
                ResourceLookup.getResourceId("plurals", "lobi_chat_reply_count"), count, count));
    }

    /**
     * Called on the worker thread that got the replies.
     */
    public static void setLoaded(ChatReplyActivity activity) {
        // Clearing the flag lets the next loadReplies send a request; the field is volatile so the
        // UI thread sees the change.
        activity.loading = false;
    }

    public static boolean isFirstLoad(ChatReplyActivity activity) {
        return activity.firstLoad;
    }

    public static void clearFirstLoad(ChatReplyActivity activity) {
        activity.firstLoad = false;
    }

    public static void beginRefresh(ChatReplyActivity activity) {
        // The loading view stays visible until onRepliesLoaded hides it again.
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Answers the join asked for before a reply: the joined group becomes the screen's, and the
     * reply is sent.
     */
    public static class JoinCallback extends ApiClient.ApiCallback<Object> {
        public final ChatReplyActivity activity;
        /**
         * view, group and user are public and are filled in by the caller; onResponse reads
         * user.uid, so user must be set before the response arrives.
         */
        public View view;
        public GroupDetailValue group;
        public UserInfo user;

        public JoinCallback(ChatReplyActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onResponse(Object response) {
            // The response arrives as a plain Object and is cast to a group response before
            // conversion.
            group = GroupDetailLoader.toGroupDetailValue(((ApiResponses.GroupResponse) response).group);
            PreferenceStore.saveGroupDetail(group, user.uid);
            // The field is assigned on the callback's thread; only the follow-up runnable, which
            // sends the reply, is posted to the UI thread.
            activity.groupDetail = group;
            activity.runOnUiThread(new ChatReplyJoinRunnable(this));
        }
    }
}
