/*
 * Keeps a sorted list of chat items built from ChatMessage values and binds each one into a
 * recycled list row. From the message type and sub-type it picks a normal text-and-image row, a
 * stamp row or a system row. Rows are inflated by the RowFactory once and get their click
 * listeners at that moment. After that they are rebound with data on every getView call, and
 * measured text widths are cached on the items. Shared state includes the time format mode, the
 * sort order field and the group detail. Static helpers open the reply screen, ask a visitor to
 * join a public group and send the hidden state of a message.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.CustomTextView;
import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.libnakamap.components.LightBox;
import com.melvodor.libnakamap.value.AssetValue;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.nakamap.sdk.ChatListItems.ChatItem;
import com.melvodor.nakamap.sdk.ChatListItems.ChatViewHolder;
import com.melvodor.nakamap.sdk.ChatListItems.RowFactory;
import com.melvodor.nakamap.sdk.ChatListItems.SystemMessageHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * チャットのメッセージに関するアダプターです
 */
public final class ChatMessageAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, AbsListView.RecyclerListener {
    /**
     * Always kept in messageComparator order: setMessages sorts it and addMessage inserts at the
     * binary-search point. This ordering is what lets addMessage and removeMessage find items with
     * binarySearch.
     */
    private final List<ChatItem> messages = new ArrayList<ChatItem>();
    private final LayoutInflater inflater;
    /**
     * Public and replaceable, but the ItemHolders of rows already inflated were built by whichever
     * factory was set when they were created.
     */
    public RowFactory holderFactory;
    private final boolean isPublicGroup;
    private final String currentUserId;
    final String groupId;
    /* package */GroupDetailValue groupDetail;
    /* package */final LightBox lightBox;
    /* package */final Context context;
    /* package */final Resources resources;
    /**
     * Pixel size of lobi_margin_high, added as the gap between user name and time when a row's
     * header width is measured.
     */
    private final int highMargin;
    /**
     * Screen width minus lobi_chat_message_extra_room, in pixels; for example 1080 - 200 = 880. It
     * is both the wrap width used to measure text and the upper bound of a cached text width.
     */
    private final int maxTextWidth;
    private final int normalViewType = 1;
    private final int stampViewType = 0;
    /**
     * These three values are passed unchanged into RowFactory.bindRow for every normal row.
     */
    private int lastRowHeight;
    private int lastRowCount;
    private int lastRowPosition = 0;
    private int pendingCount = 0;
    private String mediaType;
    private int firstVisibleItem = 0;
    int sortOrder = 1;
    private View.OnClickListener userClickListener;
    private View.OnClickListener deleteChatClickListener = null;
    private View.OnClickListener reportClickListener = null;
    private View.OnClickListener replyButtonClickListener = null;
    private View.OnClickListener viewRepliesClickListener = null;
    private View.OnClickListener hideClickListener = null;
    private View.OnClickListener showClickListener = null;

    /**
     * 0 means relative times and 1 absolute. getView passes the current value back into bindTime,
     * so a row shows the mode in force when it was last bound. Rows already on screen change
     * format only when they are rebound.
     */
    int timeMode = 0;

    /**
     * One instance of this and each listener below is shared by every row; each holds this
     * adapter.
     */
    private final View.OnClickListener timeToggleListener = new TimeFormatToggleListener(this);

    private final View.OnClickListener deleteIconToggleListener = new DeleteIconToggleListener(this);

    private final View.OnClickListener reportIconToggleListener = new ReportIconToggleListener(this);
    /**
     * Attached to every chat balloon through setHolderListeners.
     */
    private final View.OnLongClickListener longClickListener = new CopyTextLongClickListener(this);
    private final View.OnClickListener imageClickListener = new ImageViewClickListener(this);
    private final View.OnClickListener stampClickListener = new NoOpClickListener(this);

    /**
     * ListViewで使われるHolderクラス 異なるViewタイプをまとめている
     */
    public static final class ItemHolder {
        public final ChatViewHolder primaryRow;
        public final ChatViewHolder secondaryRow;

        public SystemMessageHolder systemRow = null;
        public ChatViewHolder headerLeftRow = null;
        public ChatViewHolder headerRightRow = null;

        /**
         * Builds all five row holders from the same inflated view, so one recycled view can show
         * any kind of message; getView decides per bind which one is visible.
         */
        ItemHolder(View view, RowFactory factory) {
            primaryRow = factory.createLeftReplyHolder(view);
            secondaryRow = factory.createRightReplyHolder(view);
            systemRow = factory.createSystemHolder(view);
            headerLeftRow = factory.createLeftHolder(view);
            headerRightRow = factory.createRightHolder(view);

        }
    }

    /**
     * Lays the text out with the view's paint, wrapping at maxTextWidth, and returns the width of
     * its widest line. This is the natural width the balloon needs for that text.
     */
    private float measureTextWidth(TextView tv, CharSequence text) {
        float width = 0.0f;
        DynamicLayout layout = new DynamicLayout(text, tv.getPaint(),
                maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        int n = layout.getLineCount();

        for (int i = 0; i < n; i++) {
            width = Math.max(width, layout.getLineWidth(i));
        }

        return width;
    }

    /**
     * The view must already have layout params, for example from inflation; they are changed in
     * place and set again so the new size takes effect on the next layout.
     */
    private static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Writes the timestamp: relative when relative is true, absolute otherwise. It also stores the
     * chosen format in the adapter-wide timeMode (0 relative, 1 absolute), so rows bound later use
     * the same format.
     */
    private void bindTime(TextView textView, ChatItem item,
            boolean relative) {
        // The time view carries its item as a tag, where the click listener attached to it by
        // setHolderListeners can read it.
        textView.setTag(item);
        if (relative) {
            this.timeMode = 0;
            textView.setText(DateFormatter.formatRelative(this.context,
                    item.message.createdDate));
        } else {
            this.timeMode = 1;
            textView.setText(DateFormatter.formatAbsolute(item.message.createdDate));
        }
    }

    /**
     * Clears the image when no item is tagged or when the tagged item is visible; an image tagged
     * with an invisible item is kept. It is called for both chat rows when a view goes to the
     * scrap heap.
     */
    private static void clearStaleImage(ImageLoaderView imageView) {
        ChatItem item = (ChatItem) imageView.getTag();

        if (item == null || item.visible) {
            imageView.clearImage();
        }
    }

    /* package */static void showJoinGroupDialog(ChatMessageAdapter adapter,
            GroupDetailValue groupDetail, String replyTo, boolean showKeyboard) {
        // The loading dialog is shown first, beneath the confirmation. Both dialogs go to the OK
        // and Cancel listeners, together with the reply target and the keyboard flag.
        LoadingDialog loadingDialog = new LoadingDialog(adapter.context);
        loadingDialog.setMessage(adapter.context.getString(ResourceLookup.getResourceId(
                "string", "lobi_loading_loading")));
        loadingDialog.show();
        Context context = adapter.context;
        CustomDialog dialog = CustomDialog.createTextDialog(context,
                context.getString(ResourceLookup.getResourceId("string",
                        "lobi_join_to_see_reply")));
        dialog.setPositiveButton(context.getString(android.R.string.ok),
                new JoinPublicConfirmListener(adapter, groupDetail, replyTo,
                        showKeyboard, loadingDialog, dialog));
        dialog.setNegativeButton(context.getString(android.R.string.cancel),
                new JoinPublicCancelListener(adapter, loadingDialog, dialog));
        dialog.show();
    }

    /* package */static void openReply(ChatMessageAdapter adapter, String replyTo) {
        // Opens the reply screen for replyTo with the keyboard shown. It carries the adapter's
        // group detail as it is at the time of the call; openReplyWithoutKeyboard builds the same
        // bundle with the flag false.
        Bundle bundle = new Bundle();
        bundle.putString("path", "/chat/reply");
        bundle.putBoolean("chat_reply_show_keyboard", true);
        bundle.putString("chat_reply_to", replyTo);
        bundle.putParcelable("chat_reply_groupdetail", adapter.groupDetail);
        ActivityNavigation.open(bundle);
    }

    /**
     * The owner's hide and show buttons of a chat row, shown with its action icon.
     */
    private void bindOwnerActions(ChatViewHolder viewHolder, ChatItem item) {
        // Where the layout has this group, it must hold at least two children: child 0 gets the
        // hide listener and child 1 the show listener. The group is visible only when the row's
        // action icon is shown and the current group detail grants remove permission.
        ViewGroup actions = (ViewGroup) viewHolder.itemView.findViewById(ResourceLookup.getResourceId("id",
                "lobi_chat_list_item_owner_actions"));
        if (actions != null) {
            actions.setVisibility(item.actionIconShown && isGroupOwner(groupDetail) ? View.VISIBLE : View.GONE);
            for (int i = 0; i < 2; i++) {
                actions.getChildAt(i).setTag(item);
                actions.getChildAt(i).setOnClickListener(i == 0 ? hideClickListener : showClickListener);
            }
        }
    }

    /**
     * For primary and secondary rows this runs once, at inflation. They keep the value
     * userClickListener had at that time, so setUserClickListener has to come before the first
     * rows are created.
     */
    private void setHolderListeners(ChatViewHolder viewHolder) {
        viewHolder.message.setOnTextLinkClickedListener(linkClickListener);
        viewHolder.avatar.setOnClickListener(userClickListener);
        viewHolder.time.setOnClickListener(timeToggleListener);
        viewHolder.balloon.setOnLongClickListener(longClickListener);
    }

    /**
     * 公開グループでは参加済みか招待済みの場合のみ返信を表示できます
     */
    /* package */static boolean isReplyAllowed(GroupDetailValue groupDetail) {
        // A non-public group always allows replies. For a public group getType must not be null,
        // and only "mine" or "invited" pass.
        return !groupDetail.isPublic() || groupDetail.getType().equals("mine")
                || groupDetail.getType().equals("invited");
    }

    /* package */static void openReplyWithoutKeyboard(ChatMessageAdapter adapter,
            String replyTo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("chat_reply_show_keyboard", false);
        bundle.putString("path", "/chat/reply");
        bundle.putString("chat_reply_to", replyTo);
        bundle.putParcelable("chat_reply_groupdetail", adapter.groupDetail);
        ActivityNavigation.open(bundle);
    }

    public ChatMessageAdapter(Context context,
            GroupDetailValue groupDetail, RowFactory factory) {
        // A current user must exist in SessionManager when the adapter is built; its uid decides
        // which messages count as the user's own.
        holderFactory = factory;
        this.context = context;
        lightBox = new LightBox(this.context);
        this.groupDetail = groupDetail;
        groupId = groupDetail.getUid();
        // Passed to every ChatItem built by this adapter: in a public group, names show a part of
        // the user id.
        isPublicGroup = groupDetail.isPublic();
        currentUserId = SessionManager.getCurrentUser().uid;

        resources = context.getResources();
        inflater = LayoutInflater.from(this.context);
        // The lightbox and row listeners built here all hold this adapter and read its context and
        // group detail when they fire.
        lightBox.onImageViewedListener = new ImageViewedListener(this);
        lightBox.onSaveHintListener = new ImageSaveHintListener(this);
        lightBox.onSaveImageListener = new ImageSaveClickListener(this);
        deleteChatClickListener = new DeleteChatClickListener(this);
        reportClickListener = new ReportClickListener(this);
        replyButtonClickListener = new ReplyButtonClickListener(this);
        hideClickListener = new HideMessageClickListener(this);
        showClickListener = new ShowMessageClickListener(this);

        viewRepliesClickListener = new ViewRepliesClickListener(this);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        highMargin = resources.getDimensionPixelSize(ResourceLookup.getResourceId(
                "dimen", "lobi_margin_high"));
        maxTextWidth = metrics.widthPixels
                - resources.getDimensionPixelSize(ResourceLookup.getResourceId("dimen",
                        "lobi_chat_message_extra_room"));
    }

    /**
     * Last first-visible index reported by onScroll; it is 0 until the list reports a scroll.
     */
    public final int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    public final ChatItem getItemAt(int pos) {
        return messages.get(pos);
    }

    public final void sortOldestFirst() {
        // Only the field changes. No re-sort or refresh happens here, and messages already held
        // keep their current order.
        sortOrder = -1;
    }

    public final void setGroupDetail(GroupDetailValue detail) {
        // Replaces the detail read by later binds, owner checks and reply helpers; rows on screen
        // reflect it only when they are rebound.
        groupDetail = detail;
    }

    /**
     * The owner is who may delete the group.
     */
    /* package */static boolean isGroupOwner(GroupDetailValue detail) {
        // A missing permission object counts as not being the owner.
        return detail.getPermission() != null && detail.getPermission().remove;
    }

    /* package */static void hideMessage(ChatMessageAdapter adapter, String messageId) {
        updateMessageState(adapter, adapter.groupDetail, messageId, true);
    }

    /* package */static void showMessage(ChatMessageAdapter adapter, String messageId) {
        updateMessageState(adapter, adapter.groupDetail, messageId, false);
    }

    /**
     * Sends the hidden state of a message of the group.
     */
    /* package */static void updateMessageState(ChatMessageAdapter adapter, GroupDetailValue detail,
            String messageId, boolean hidden) {
        // Posts token, group uid, message id and "1" or "0" for hidden. The local list is not
        // changed here, so a row keeps its content until the messages are updated.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SessionManager.getCurrentUser().token);
        params.put("uid", detail.getUid());
        params.put("id", messageId);
        params.put("hidden", hidden ? "1" : "0");
        ApiClient.post("/1/group/:uid/chat/hide", params, ApiResponses.ChatImageResponseParser.create(),
                new ApiClient.ApiCallback<Object>(adapter.context));
    }

    /**
     * ユーザの押下イベントのリスナーを登録します
     * 
     * @param listener
     *            イベントのリスナー
     */
    public final void setUserClickListener(View.OnClickListener listener) {
        userClickListener = listener;
    }

    /**
     * メッセージのリストを設定します
     * 
     * @param messages メッセージのリスト
     */
    public final void setMessages(List<ChatMessage> messages) {
        // Every message gets a new ChatItem, so state kept on the old items, such as cached text
        // widths, is lost.
        this.messages.clear();
        for (ChatMessage message : messages) {
            // Messages of type "user.deleted" are dropped here, just as in addMessage.
            if ("user.deleted".equals(message.type)) {
                continue;
            }
            this.messages.add(new ChatItem(context, isPublicGroup, message));
        }
        Collections.sort(this.messages, messageComparator);
        notifyDataSetChanged();
    }

    /**
     * Field initializers run before the constructor body, so the comparator exists before any sort
     * or search.
     */
    private Comparator<ChatItem> messageComparator = new MessageComparator(this);

    /**
     * メッセージを一件追加します
     * 
     * @param message
     *            メッセージ
     */
    public final void addMessage(ChatMessage message) {

        if ("user.deleted".equals(message.type)) {
            return;
        }
        ChatItem item = new ChatItem(this.context, isPublicGroup, message);

        // Needs messages sorted by the same comparator. A negative result encodes the insertion
        // point; for example, -3 means the item goes in at index 2, keeping the order.
        int index = Collections.binarySearch(messages, item, messageComparator);

        if (index < 0) {
            messages.add(-index - 1, item);
            notifyDataSetChanged();
        } else {
            // For an existing entry, the stored item is replaced only when the incoming one has
            // replies. If the stored item has more than one reply, the incoming one must have fewer
            // or a different second reply. Otherwise the list is left as is and no refresh happens.
            List<ChatMessage> newReplies = item.replies;

            // Example: stored replies [a, b] with incoming [a, c] replaces the item, while
            // incoming [a, b, d] keeps the stored one. When the incoming item has replies, the
            // stored item's replies must not be null.
            if (newReplies != null && newReplies.size() > 0) {
                if (getItemAt(index).replies.size() > 1) {
                    if (newReplies.size() < 2 || !newReplies.get(1).id
                            .equals(getItemAt(index).replies.get(1).id)) {
                        messages.set(index, item);
                        notifyDataSetChanged();
                    }
                } else {
                    messages.set(index, item);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * メッセージを一件削除します
     * 
     * @param messageId
     *            メッセージID
     */
    public final void removeMessage(String messageId) {
        // Only messageId comes from the caller and the other fields are fixed. Removal therefore
        // finds a stored item only if messageComparator treats it as equal to this one.
        ChatMessage placeholder = new ChatMessage(messageId, null, null, 0L, null,
                null, SessionManager.getCurrentUser(), null, 0, 0, null, 0, null, null,
                null);
        ChatItem item = new ChatItem(null, isPublicGroup, placeholder);
        int index = Collections.binarySearch(messages, item, messageComparator);

        if (index >= 0) {
            // An id that is not found changes nothing and triggers no refresh.
            messages.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * メッセージを一括追加します
     * 
     * @param messages
     *            追加するメッセージのList
     */
    public final void addMessages(List<ChatMessage> messages) {
        // Each addMessage may already refresh on its own. The call after the loop refreshes once
        // more even when nothing changed or the list was empty.
        for (ChatMessage message : messages) {
            addMessage(message);
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.messages.size();
    }

    @Override
    public final Object getItem(int pos) {
        return this.messages.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // Positions serve as ids, so an id does not stay with its message when messages are
        // inserted or removed above it.
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        final ChatItem item = getItemAt(pos);
        View view = convertView;
        // Listeners are attached only when a view is first inflated. A recycled convertView keeps
        // them, and only the data below is rebound.
        if (view == null) {
            view = holderFactory.inflateView(inflater);

            final RowFactory rowFactory = this.holderFactory;

            final ItemHolder holder = new ItemHolder(view, rowFactory);

            setHolderListeners(holder.primaryRow);
            setHolderListeners(holder.secondaryRow);

            if (holder.systemRow != null) {
                holder.systemRow.messageText
                        .setOnTextLinkClickedListener(linkClickListener);
            }

            // In the stamp branch the secondary row shows the current user's messages and the
            // primary row shows others'. So the own row's action icon deletes, the other row's
            // icon reports, and a balloon tap toggles the icon.
            holder.secondaryRow.actionIcon
                    .setOnClickListener(deleteChatClickListener);
            holder.secondaryRow.balloon.setOnClickListener(deleteIconToggleListener);

            holder.primaryRow.actionIcon
                    .setOnClickListener(reportClickListener);
            holder.primaryRow.balloon.setOnClickListener(reportIconToggleListener);

            rowFactory.bindClickListeners(holder, userClickListener,
                    replyButtonClickListener, viewRepliesClickListener);

            view.setTag(holder);
        }

        final ChatMessage message = item.message;
        ItemHolder holder = (ItemHolder) view.getTag();

        final String messageType = message.type;
        final boolean isShout = "shout".equals(messageType);
        final boolean isNormalType = "normal".equals(messageType);
        final String subType = message.subType;
        final boolean isStampType = (subType != null && subType
                .equals("stamp"));
        // A "shout" or "normal" message without the "stamp" sub-type gets a normal row. Any
        // message with the "stamp" sub-type takes the stamp branch whatever its type, and
        // everything else goes to bindSystemMessage.
        final boolean isNormalChatMessage = ((isShout || isNormalType) && !isStampType);

        // TextUtils.equals treats two nulls as equal, so a message with a null uid counts as the
        // user's own when the current uid is also null.
        final boolean isOther = !TextUtils.equals(message.user.uid,
                currentUserId);
        String picturePath = message.imageUrl;
        final List<AssetValue> assets = message.assets;

        if (isNormalChatMessage) { // chatNormal or chatShout
            ChatViewHolder viewHolder = holderFactory.selectHolder(holder,
                    isOther, pos);
            ChatViewHolder otherViewHolder = holderFactory
                    .selectOtherHolder(holder, isOther, pos);

            item.viewHolder = viewHolder;

            UserInfo userInfo = message.user;

            // The picture's tag holds the item bound last time. When that item is not visible, the
            // tag stays and the picture is not reloaded below, while text and other fields are
            // still rebound. With no tag yet, visible is true.
            ChatItem viewHolderTag = (ChatItem) viewHolder.picture.getTag();

            boolean visible = viewHolderTag != null ? viewHolderTag.visible
                    : true;

            if (visible == true) {
                viewHolder.picture.setTag(item);
            }
            viewHolder.avatar.loadImage(userInfo.icon);
            viewHolder.avatar.setTag(message);

            viewHolder.userName.setText(item.userName);

            viewHolder.message.setVisibility(View.VISIBLE);

            if (timeMode == 0) {
                bindTime(viewHolder.time, item, true);
            } else {
                bindTime(viewHolder.time, item, false);
            }
            viewHolder.balloon.setTag(item);

            if (item.actionIconShown) {
                viewHolder.actionIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.actionIcon.setVisibility(View.GONE);
            }
            viewHolder.actionIcon.setTag(item);
            bindOwnerActions(viewHolder, item);

            // assets must not be null; a row has images when it has at least one asset or a
            // non-empty image URL.
            boolean hasImages = assets.size() > 0 ? true : false;

            hasImages |= !TextUtils.isEmpty(picturePath);

            if (hasImages == false) {
                viewHolder.pictureContainer.setVisibility(View.GONE);
            } else if (visible == true) {
                int assetsCount = assets.size();
                mediaType = "image";
                ImageLoaderView imageView = viewHolder.picture;
                FrameLayout frame = viewHolder.pictureContainer;
                frame.setVisibility(View.VISIBLE);

                imageView.setOnClickListener(imageClickListener);

                // Backgrounds by asset count: 2–10 uses 01, 11–50 uses 02, over 50 uses 03, and 0
                // or 1 uses 00 with no count label. For example, 12 assets give 02 and show "12".
                if (assetsCount > 1) {
                    viewHolder.pictureDescription.setVisibility(View.VISIBLE);
                    viewHolder.pictureCount.setText(Integer
                            .toString(assetsCount));

                    if (assetsCount > 50) {
                        frame.setBackgroundResource(ResourceLookup.getResourceId(
                                "drawable", "lobi_chat_bg_media_03"));
                    } else if (assetsCount > 10) {
                        frame.setBackgroundResource(ResourceLookup.getResourceId(
                                "drawable", "lobi_chat_bg_media_02"));
                    } else {
                        frame.setBackgroundResource(ResourceLookup.getResourceId(
                                "drawable", "lobi_chat_bg_media_01"));
                    }
                } else {
                    viewHolder.pictureDescription.setVisibility(View.GONE);
                    frame.setBackgroundResource(ResourceLookup.getResourceId("drawable",
                            "lobi_chat_bg_media_00"));
                }

                DisplayMetrics metrics = resources.getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;

                // Normal images get the screen size as their base, while stamp binds set it to
                // zero, so it must be reset on each bind of a recycled view.
                imageView.setBaseWidth(screenWidth);
                imageView.setBaseHeight(screenHeight);

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Fixed thumbnail and frame sizes are set on every bind, so the square size a
                // stamp bind gives these shared views does not carry over.
                setViewSize(imageView,
                        resources.getDimensionPixelSize(ResourceLookup
                                .getResourceId("dimen", "lobi_chat_gallery_thumb_width")),
                        resources.getDimensionPixelSize(ResourceLookup
                                .getResourceId("dimen", "lobi_chat_gallery_thumb_height")));

                setViewSize(frame,
                        resources.getDimensionPixelSize(ResourceLookup
                                .getResourceId("dimen",
                                        "lobi_chat_gallery_thumb_frame_width")),
                        resources.getDimensionPixelSize(ResourceLookup
                                .getResourceId("dimen",
                                        "lobi_chat_gallery_thumb_frame_height")));
                Log.v("nakamap", String.format("[picture] %d, %d - %d, %d",
                        frame.getLeft(), frame.getTop(), frame.getRight(),
                        frame.getBottom()));

                imageView.setAdjustViewBounds(false);

                // Every "_100." in the URL becomes "_raw.", e.g. a_100.jpg loads as a_raw.jpg. A
                // message with assets but no image URL loads nothing here.
                if (picturePath != null) {
                    picturePath = picturePath.replace("_100.", "_raw.");
                }
                viewHolder.picture.loadImage(picturePath);
            }

            viewHolder.itemView.setVisibility(View.VISIBLE);
            otherViewHolder.itemView.setVisibility(View.GONE);

            TextView messageText = viewHolder.message;
            CharSequence text = item.text;
            // Empty text hides the message view and skips measuring entirely, leaving any cached
            // width untouched.
            if (text.length() > 0) {
                messageText.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = messageText.getLayoutParams();
                // A negative textWidth means the width was never measured. It is computed
                // once, cached on the item, and reused on every later bind.
                if (item.textWidth < 0) {
                    messageText.setLayoutParams(lp);
                    messageText
                            .setVisibility(text.length() == 0 ? View.GONE
                                    : View.VISIBLE);

                    // the balloon must fit the widest of the message, name/time line and replies
                    float w1 = measureTextWidth(messageText, text);
                    float w2 = measureTextWidth(viewHolder.userName,
                            item.userName);
                    String time = DateFormatter.formatAbsolute(item.message.createdDate);
                    w2 += measureTextWidth(viewHolder.time, time) + highMargin;
                    float width = w1 >= w2 ? w1 : w2;

                    // replies.items must not be null. The loop walks from last to first, which
                    // does not matter since only the maximum is kept.
                    List<ChatMessage> replies = item.message.replies.items;
                    int replyIndex = replies.size();
                    while (replyIndex-- > 0) {
                        ChatMessage reply = replies.get(replyIndex);
                        Spannable spanned = EmojiParser.parse(context,
                                reply.text);

                        // An empty reply text is skipped. The reply's name, time and margin are
                        // always measured, and a reply with assets raises the width to at least
                        // lobi_chat_assets_frame_width.
                        if (TextUtils.isEmpty(spanned) == false) {
                            w1 = measureTextWidth(messageText, spanned);
                            width = width >= w1 ? width : w1;
                        }

                        w1 = measureTextWidth(viewHolder.userName,
                                EmojiParser.parse(context,
                                        reply.user.name));
                        time = DateFormatter.formatAbsolute(reply.createdDate);
                        w1 += measureTextWidth(viewHolder.time, time)
                                + highMargin;
                        width = width >= w1 ? width : w1;

                        if (reply.assets.size() > 0) {

                            int w = context
                                    .getResources()
                                    .getDimensionPixelSize(
                                            ResourceLookup.getResourceId("dimen",
                                                    "lobi_chat_assets_frame_width"));
                            width = Math.max(width, w);
                        }
                    }

                    // Example: message 300, name 120 + time 90 + margin 16 = 226, with no replies,
                    // gives width 300 and stores 304. A 900-pixel result with maxTextWidth 880 is
                    // stored as 880.
                    item.textWidth = (int) Math.min(width + 4, maxTextWidth);
                }
                lp.width = item.textWidth;
                messageText.setLayoutParams(lp);
                messageText.setText(text);
            } else {
                messageText.setVisibility(View.GONE);
            }
            // bindRow gets both holders, the layout values and the current time mode as a
            // relative-time flag.
            holderFactory.bindRow(context, viewHolder, item, holder,
                    currentUserId, isOther, isShout, groupDetail.isOfficial(),
                    groupId, pos, lastRowHeight, lastRowCount, lastRowPosition,
                    otherViewHolder, timeMode == 0);
            holderFactory.bindRefers(context, item, message, viewHolder,
                    maxTextWidth);
        } else if (isStampType) { // chatStamp
            ChatViewHolder viewHolder = isOther ? holder.primaryRow
                    : holder.secondaryRow;
            ChatViewHolder otherViewHolder = isOther ? holder.secondaryRow
                    : holder.primaryRow;

            ChatItem viewHolderTag = (ChatItem) viewHolder.picture
                    .getTag();

            boolean visible = viewHolderTag != null ? viewHolderTag.visible
                    : true;

            if (visible == true) {
                viewHolder.picture.setTag(item);
            }

            item.viewHolder = viewHolder;
            if (visible) {
                mediaType = "stamp";
                ImageLoaderView imageView = viewHolder.picture;
                // A zero base size here contrasts with normal images, which use the screen size.
                imageView.setBaseWidth(0);
                imageView.setBaseHeight(0);
                FrameLayout frame = viewHolder.pictureContainer;
                frame.setVisibility(View.VISIBLE);

                viewHolder.pictureDescription.setVisibility(View.GONE);
                imageView.setOnClickListener(stampClickListener);

                imageView.setOnLongClickListener(null);

                // Frame and image become a square of lobi_stamp_chat_height with a transparent
                // background; a later normal bind resets them.
                int size = resources
                        .getDimensionPixelSize(ResourceLookup
                                .getResourceId("dimen", "lobi_stamp_chat_height"));

                ViewGroup.MarginLayoutParams wParams = (ViewGroup.MarginLayoutParams) frame
                        .getLayoutParams();
                ViewGroup.MarginLayoutParams tParams = (ViewGroup.MarginLayoutParams) imageView
                        .getLayoutParams();

                wParams.width = size;
                wParams.height = size;
                tParams.width = size;
                tParams.height = size;
                imageView.setAdjustViewBounds(true);
                frame.setLayoutParams(wParams);
                imageView.setLayoutParams(tParams);
                frame.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.itemView.setVisibility(View.VISIBLE);

            }

            UserInfo userInfo = message.user;

            if (timeMode == 0) {
                bindTime(viewHolder.time, item, true);
            } else {
                bindTime(viewHolder.time, item, false);
            }

            // Stamp rows show the name straight from UserInfo, while normal rows show
            // item.userName.
            viewHolder.userName.setText(userInfo.name);

            viewHolder.message.setVisibility(View.GONE);

            viewHolder.avatar.loadImage(userInfo.icon);
            viewHolder.avatar.setTag(message);
            if (visible == true) {
                viewHolder.picture.loadImage(picturePath);
            }

            if (item.actionIconShown) {
                viewHolder.actionIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.actionIcon.setVisibility(View.GONE);
            }
            viewHolder.actionIcon.setTag(item);

            otherViewHolder.itemView.setVisibility(View.GONE);
            holderFactory.bindStamp(item, viewHolder, holder, isShout);
            holderFactory.prepareHeaderRow(context, pos, holder,
                    isOther, userClickListener, isShout);
        } else { // system or others
            // A system row's binding is left entirely to the factory; no listener or visibility
            // change happens here.
            holderFactory.bindSystemMessage(item, holder, message);
        }

        ChatViewHolder viewHolder = holderFactory.prepareHeaderRow(context, pos,
                holder, isOther, userClickListener, isShout);
        // prepareHeaderRow may return null, in which case no listeners are attached.
        if (viewHolder != null) {
            setHolderListeners(viewHolder);
        }
        return view;
    }

    @Override
    public final boolean isEnabled(int pos) {
        // No row is enabled as a list item, so the list does no item click or selection handling;
        // every interaction goes through the listeners on child views.
        return false;
    }

    @Override
    public final void onMovedToScrapHeap(View view) {
        // The tag must be an ItemHolder, which getView sets on every view it inflates.
        ItemHolder holder = (ItemHolder) view.getTag();

        clearStaleImage(holder.primaryRow.picture);
        clearStaleImage(holder.secondaryRow.picture);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Only the first visible index is kept; getFirstVisibleItem reads it back.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Handles a group response by storing the returned detail for the current user, updating the
     * stored public group list, opening the reply screen and, when an adapter is set, handing the
     * detail back on the UI thread.
     */
    static final class ReplyResponseHandler extends ApiClient.ApiCallback {
        private final Context hostContext;
        private String replyTo;
        private boolean showKeyboard;
        private View rootView = null;
        ChatMessageAdapter adapter;
        private GroupDetailValue replyGroup = null;
        /**
         * Must be set before a response arrives, because onResponse reads its uid to load and save
         * the public group list.
         */
        UserInfo userInfo = null;

        public ReplyResponseHandler(Context context, String replyId,
                GroupDetailValue detail, boolean showKeyboard) {
            super(context);
            hostContext = context;
            replyTo = replyId;
            replyGroup = detail;
            this.showKeyboard = showKeyboard;
        }

        @Override
        public final void onResponse(Object response) {
            super.onResponse(response);
            GroupDetailValue detail = GroupDetailLoader.toGroupDetailValue(
                    ((ApiResponses.GroupResponse) response).group);
            PreferenceStore.saveGroupDetail(detail, SessionManager.getCurrentUser().uid);

            GroupList pubList = PreferenceStore.getGroupList("public", userInfo.uid);

            if (pubList != null) {
                GroupDetailValue delGroup = null;
                // An entry with the same uid is removed and the new detail appended; for example,
                // [A, B, C] with B updated becomes [A, C, B'].
                for (GroupDetailValue item : pubList.groups) {
                    if (item.getUid().equals(detail.getUid())) {
                        delGroup = item;
                        break;
                    }
                }

                if (delGroup != null) {
                    pubList.groups.remove(delGroup);
                }
                pubList.groups.add(detail);
                // The list is saved only when one was already stored; otherwise no public list is
                // created.
                PreferenceStore.saveGroupList(pubList, userInfo.uid);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("chat_reply_show_keyboard", showKeyboard);
            bundle.putString("path", "/chat/reply");
            bundle.putString("chat_reply_to", replyTo);
            // The bundle carries the fresh detail from the response, not the one held by any
            // adapter.
            bundle.putParcelable("chat_reply_groupdetail", detail);
            ActivityNavigation.open(bundle);

            if (adapter != null) {
                // When adapter is set, hostContext must be an Activity so the assignment can run
                // on its UI thread.
                Activity activity = (Activity) hostContext;

                activity.runOnUiThread(new GroupDetailAssignRunnable(this, detail));
            }
        }
    }

    /**
     * Shared by the message text of every chat row and by system messages; it is created with the
     * field initializers, before the constructor body runs.
     */
    private final CustomTextView.OnTextLinkClickedListener linkClickListener = TextLinkListenerFactory
            .createTextLinkListener("/invitation", " ");
}
