/*
 * Builds and binds the rows of two chat lists: the main chat list and a reply list. ResourceIds
 * resolves view and drawable ids by name, ChatViewHolder and SystemMessageHolder cache the views
 * of one row, and ChatItem holds a message with its display name and emoji-parsed text. The
 * RowFactory contract lets one caller drive either list: inflateView and the create methods build
 * holders, selectHolder and selectOtherHolder pick the row to show and the row beside it, and the
 * bind methods fill them. ChatRowFactory adds reply previews, referenced content, stamps and
 * system rows, while LeftRightReplyRowFactory adds a header row at position 0 and a fixed height
 * for the last row.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.chat.ChatReferLayout;
import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;
import com.melvodor.libnakamap.components.CustomTextView;
import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.nakamap.sdk.ChatMessageAdapter.ItemHolder;

import java.util.List;

public final class ChatListItems {
    /**
     * Ids are looked up by resource name when these nested classes are first initialized, then
     * reused for every row. ChatViewHolder implements this interface so it can name IdIds and
     * DrawableIds directly.
     */
    public interface ResourceIds {
        public static final class IdIds {
            public static final int chatListItemIcon = ResourceLookup.getResourceId("id", "lobi_chat_list_item_icon");
            public static final int userName = ResourceLookup.getResourceId("id", "lobi_chat_list_item_user_name");
            public static final int time = ResourceLookup.getResourceId("id", "lobi_chat_list_item_time");
            public static final int message = ResourceLookup.getResourceId("id", "lobi_chat_list_item_message");

            public static final int picture = ResourceLookup.getResourceId("id", "lobi_chat_list_item_picture");
            public static final int pictureContainer = ResourceLookup.getResourceId("id", "lobi_chat_list_item_picture_container");
            public static final int messageBalloon = ResourceLookup.getResourceId("id", "lobi_chat_list_item_message_balloon");

            public static final int deleteButton = ResourceLookup.getResourceId("id", "lobi_chat_list_item_delete_button");
            public static final int stampShoutIcon = ResourceLookup.getResourceId("id", "lobi_chat_list_stamp_shout_ico");

            public static final int pictureDescription = ResourceLookup.getResourceId("id", "lobi_chat_list_item_picture_description");
            public static final int pictureCount = ResourceLookup.getResourceId("id", "lobi_chat_list_item_picture_count");

            public static final int refersContainer = ResourceLookup.getResourceId("id", "lobi_chat_list_item_refers_container");

            public static final int replyText = ResourceLookup.getResourceId("id", "lobi_chat_list_item_reply_text");
            public static final int replyTextContainer = ResourceLookup.getResourceId("id", "lobi_chat_list_item_reply_text_container");
            public static final int replyButton = ResourceLookup.getResourceId("id", "lobi_chat_list_item_reply_button");
            public static final int replyOptionsContainer = ResourceLookup.getResourceId("id", "lobi_chat_list_item_reply_options_container");

            public static final int repliesContainer = ResourceLookup.getResourceId("id", "lobi_chat_list_item_replies_container");
            public static final int firstReplyContainer = ResourceLookup.getResourceId("id", "lobi_chat_list_item_replies_container_1");
            public static final int secondReplyContainer = ResourceLookup.getResourceId("id", "lobi_chat_list_item_replies_container_2");
        }

        public static final class DrawableIds {
            public static final int accusationIcon = ResourceLookup.getResourceId("drawable", "lobi_ico_accusation_chat");
            public static final int deleteIcon = ResourceLookup.getResourceId("drawable", "lobi_ico_delete_chat");
        }
    }

    /**
     * Holds the views of one chat balloon row, looked up once from its root view so that binding
     * needs no further lookups. The reply-related fields below stay null unless the holder is
     * built in reply mode.
     */
    public static final class ChatViewHolder implements ResourceIds {
        public final View itemView;
        public final ImageLoaderView avatar;
        public final TextView userName;
        public final TextView time;
        public final CustomTextView message;

        public final ImageLoaderView picture;
        public final FrameLayout pictureContainer;
        public final LinearLayout pictureDescription;
        public final TextView pictureCount;

        public final View balloon;

        public final ImageView actionIcon;
        ImageView shoutIcon = null;

        FrameLayout pictureBox = null;

        LinearLayout refersContainer = null;

        LinearLayout repliesContainer = null;
        LinearLayout firstReplyContainer = null;
        LinearLayout secondReplyContainer = null;
        TextView replyText = null;
        FrameLayout replyTextContainer = null;
        LinearLayout replyButton = null;
        LinearLayout replyArea = null;

        /**
         * noticeLevel selects the action icon: 0 shows the accusation icon, 2 the delete icon, and
         * any other value keeps whatever the layout sets.
         */
        ChatViewHolder(final View view_p, final int noticeLevel_p, boolean replyMode) {
            avatar = (ImageLoaderView) view_p.findViewById(IdIds.chatListItemIcon);
            userName = (TextView) view_p.findViewById(IdIds.userName);
            time = (TextView) view_p.findViewById(IdIds.time);
            message = (CustomTextView) view_p.findViewById(IdIds.message);

            picture = (ImageLoaderView) view_p.findViewById(IdIds.picture);
            pictureContainer = (FrameLayout) view_p.findViewById(IdIds.pictureContainer);
            pictureDescription = (LinearLayout) view_p.findViewById(IdIds.pictureDescription);
            pictureCount = (TextView) view_p.findViewById(IdIds.pictureCount);

            balloon = view_p.findViewById(IdIds.messageBalloon);

            actionIcon = (ImageView) view_p.findViewById(IdIds.deleteButton);
            shoutIcon = (ImageView) view_p.findViewById(IdIds.stampShoutIcon);

            if (noticeLevel_p == 0) {
                actionIcon.setImageResource(DrawableIds.accusationIcon);
            } else if (noticeLevel_p == 2) {
                actionIcon.setImageResource(DrawableIds.deleteIcon);
            }

            // Only reply-mode holders resolve these views. Code that touches them, such as bindRow
            // and bindStamp in ChatRowFactory, needs a holder created with replyMode true.
            if (replyMode) {
                refersContainer = (LinearLayout) view_p.findViewById(IdIds.refersContainer);

                replyText = (TextView) view_p.findViewById(IdIds.replyText);
                replyTextContainer = (FrameLayout) view_p.findViewById(IdIds.replyTextContainer);
                replyButton = (LinearLayout) view_p.findViewById(IdIds.replyButton);
                replyArea = (LinearLayout) view_p.findViewById(IdIds.replyOptionsContainer);

                repliesContainer = (LinearLayout) view_p.findViewById(IdIds.repliesContainer);
                firstReplyContainer = (LinearLayout) view_p.findViewById(IdIds.firstReplyContainer);
                secondReplyContainer = (LinearLayout) view_p.findViewById(IdIds.secondReplyContainer);
            }

            itemView = view_p;
        }
    }

    /**
     * Holds the time and text views of a system-message row; their ids are looked up by name on
     * each construction.
     */
    public static final class SystemMessageHolder {
        public final View itemView;
        public final TextView timeText;
        public final CustomTextView messageText;

        SystemMessageHolder(final View view_p) {
            itemView = view_p;
            timeText = (TextView) view_p.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_list_system_message_time"));
            messageText = (CustomTextView) view_p.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_list_system_message_message"));
        }
    }

    /**
     * Strategy for one kind of chat list. A method that a list does not use returns null or does
     * nothing, for example system rows in the reply list, so the caller can run the same sequence
     * for either factory.
     */
    public interface RowFactory {
        void bindSystemMessage(ChatListItems.ChatItem item_p, ItemHolder holder_p, ChatMessage message_p);

        void bindRow(Context context_p, ChatListItems.ChatViewHolder row_p, ChatListItems.ChatItem item_p, ItemHolder holder_p, String userId_p,
                boolean other_p, boolean shout_p, boolean replyDisabled_p, String gid_p, int position_p, int height_p, int count_p, int lastItemPosition_p,
                ChatListItems.ChatViewHolder otherRow_p, final boolean relativeTime_p);

        void bindRefers(Context context_p, final ChatItem item_p, final ChatMessage m, ChatViewHolder row_p, final int textWidth_p);

        /**
         * Returns the row that will show the item; selectOtherHolder returns the row beside it,
         * which bindRow of the reply list hides.
         */
        ChatViewHolder selectHolder(ItemHolder holder_p, boolean other_p, int position_p);

        ChatViewHolder selectOtherHolder(ItemHolder holder_p, boolean other_p, int position_p);

        ChatViewHolder prepareHeaderRow(final Context context_p, final int position_p, ItemHolder holder_p, boolean other_p, View.OnClickListener avatarClickListener_p,
                boolean shout_p);

        SystemMessageHolder createSystemHolder(final View rootView_p);

        void bindStamp(ChatListItems.ChatItem item_p, ChatListItems.ChatViewHolder row_p, ItemHolder holder_p, boolean shout_p);

        void bindClickListeners(ItemHolder holder_p, View.OnClickListener systemRowClickListener_p, View.OnClickListener replyButtonOnClickListener_p,
                View.OnClickListener replyTextClickListener_p);

        ChatViewHolder createRightHolder(final View layout_p);

        ChatViewHolder createLeftHolder(final View layout_p);

        ChatViewHolder createRightReplyHolder(final View layout_p);

        ChatViewHolder createLeftReplyHolder(final View layout_p);

        View inflateView(LayoutInflater inflater_p);
    }

    /**
     * Display model of one message: the shown name and text are computed once in the constructor,
     * and two ChatItem objects built for the same message id are equal.
     */
    public static final class ChatItem {
        public final ChatMessage message;
        public final CharSequence userName;
        public final CharSequence text;
        public ChatViewHolder viewHolder;
        public List<ChatMessage> replies = null;
        public boolean expanded = true;
        public boolean actionIconShown = false;
        public boolean visible = true;

        /**
         * The width of the message text; -1 until getView has measured it (bindRefers sets it to the
         * widest a text may be).
         */
        public int textWidth = -1;

        /**
         * Name and text are run through EmojiParser; without a context both text and userName are
         * null. In a public group the first five characters of the sender's uid are appended in
         * parentheses to the name, and also to the text unless the type is "shout" or "normal". A
         * uid "abcdef123" gives the suffix " (abcde)". The uid needs at least five characters, or
         * substring throws.
         */
        public ChatItem(final Context context_p, final boolean publicGroup_p, final ChatMessage message_p) {
            message = message_p;
            final String msgType = message.type;
            final boolean shout = "shout".equals(msgType);
            final boolean normal = "normal".equals(msgType);
            final boolean suppress = shout || normal;
            final UserInfo user = message.user;
            String text = message.text;
            String name = "";
            if (user != null) {
                if (message != null) {
                    name = user.name;
                }
                if (publicGroup_p && message != null) {
                    final String idSuffix = " (" + user.uid.substring(0, 5) + ")";
                    name += idSuffix;
                    if (!suppress) {
                        text += idSuffix;
                    }
                }
            }

            this.text = context_p != null && message != null ? EmojiParser.parse(context_p, text) : null;
            userName = context_p != null ? EmojiParser.parse(context_p, name) : null;
            // replies takes the message's reply item list and stays null when the message has no
            // replies.
            if (message_p.replies != null) {
                replies = message_p.replies.items;
            }
        }

        @Override
        public boolean equals(final Object o) {
            boolean equals = false;
            if (o instanceof ChatItem) {
                final ChatItem other = (ChatItem) o;
                // TextUtils.equals treats two null ids as equal; an argument that is not a
                // ChatItem falls back to Object.equals, which compares identity.
                equals = TextUtils.equals(message.id, other.message.id);
            } else {
                equals = super.equals(o);
            }
            return equals;
        }

        @Override
        public int hashCode() {
            // Matches equals, since both use message.id; a null id throws here.
            return message.id.hashCode();
        }
    }

    /**
     * Factory for the main chat list. Usable rows come from the reply-holder methods (the plain
     * ones return null), so each row has the reply and refers views that bindRow, bindRefers and
     * bindStamp touch. System messages get their own row, whose visibility is toggled against the
     * two chat rows.
     */
    public static final class ChatRowFactory implements RowFactory {

        @Override
        public void bindSystemMessage(final ChatItem item_p, ItemHolder holder_p, ChatMessage m) {
            // Binds a system-message row. Both chat rows are hidden so only the system row shows.
            holder_p.systemRow.messageText.setText(item_p.text);
            holder_p.systemRow.timeText.setText(DateFormatter.format(m.createdDate));

            holder_p.primaryRow.itemView.setVisibility(View.GONE);
            holder_p.secondaryRow.itemView.setVisibility(View.GONE);
            holder_p.systemRow.itemView.setVisibility(View.VISIBLE);

            // The message is stored as the tag so the system row click listener can find it.
            holder_p.systemRow.itemView.setTag(m);
        }

        @Override
        public void bindRow(final Context context_p, final ChatViewHolder row_p, final ChatItem item_p, final ItemHolder holder_p,
                final String userId_p, final boolean other_p, boolean shout_p, boolean replyDisabled_p, String gid_p, int position_p,
                int height_p, int count_p, int lastItemPosition_p, ChatViewHolder otherRow_p, final boolean relativeTime_p) {
            // Another user's message uses the "left" balloon drawables and the user's own the "right"
            // ones. Each has a shout variant.
            row_p.shoutIcon.setVisibility(shout_p ? View.VISIBLE : View.GONE);
            row_p.balloon.setBackgroundResource(other_p ? shout_p ? ResourceLookup.getResourceId("drawable", "lobi_balloon_left_shout")
                    : ResourceLookup.getResourceId("drawable", "lobi_balloon_left") : shout_p ? ResourceLookup.getResourceId(
                    "drawable", "lobi_balloon_right_shout") : ResourceLookup.getResourceId("drawable", "lobi_balloon_right"));

            // Recycled views may carry state from an earlier binding, so the system row and reply area
            // are reset before the item's own state is applied.
            holder_p.systemRow.itemView.setVisibility(View.GONE);
            row_p.replyArea.setVisibility(View.GONE);

            // When replies are disabled, the reply area stays hidden from the reset above and the
            // rest of the method is skipped.
            if (!replyDisabled_p) {
                row_p.replyButton.setVisibility(View.VISIBLE);
                // The item is stored as the tag of the reply button and the reply text, so the
                // listeners set in bindClickListeners can tell which message was tapped.
                row_p.replyButton.setTag(item_p);

                row_p.replyArea.setVisibility(View.VISIBLE);
                final ChatMessage.ChatReplies replies = item_p.message.replies;
                row_p.repliesContainer.setVisibility(View.GONE);
                row_p.replyArea.setVisibility(View.VISIBLE);
                final Resources resources = context_p.getResources();
                // 返信件数
                int replyCount = 0;
                // replies and replies.items must be non-null here. The label uses replies.count,
                // the total, while at most two items are previewed: with count 7 and three items
                // loaded, the text is built for 7 and replyCount is 2.
                if (replies.items.size() > 0) {
                    row_p.replyTextContainer.setTag(item_p);
                    row_p.repliesContainer.setVisibility(View.VISIBLE);
                    row_p.replyText.setVisibility(View.VISIBLE);

                    final String text = resources.getQuantityString(ResourceLookup.getResourceId("plurals", "lobi_view_replies"),
                            replies.count, replies.count);
                    row_p.replyText.setText(text);
                    // 今は2件まで。
                    replyCount = replies.items.size() <= 2 ? replies.items.size() : 2;
                } else {
                    row_p.replyText.setVisibility(View.GONE);
                }

                /** 返信メッセージの数は2つに固定.*/
                final int displayReplyCount = 2;
                /** 最大表示数より少ない件数のほうを表示.*/
                final int count = Math.min(displayReplyCount, replyCount);
                // Each container gets one self and one other ChatReplyLayout, added in that order,
                // so child 0 is the self layout and child 1 the other. A container that already
                // has children from an earlier binding keeps them, and the layouts made in this
                // pass are not added.
                for (int j = 0; j < count; j++) {
                    final ChatReplyLayout selfReplyLayout = new ChatReplyLayout(context_p, ChatReplyLayout.TYPE_SELF, gid_p, replies.items.get(j));
                    final ChatReplyLayout otherReplyLayout = new ChatReplyLayout(context_p, ChatReplyLayout.TYPE_OTHER, gid_p, replies.items.get(j));

                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.WRAP_CONTENT);

                    if (row_p.firstReplyContainer.getChildCount() == 0 && j == 0) {
                        row_p.firstReplyContainer.addView(selfReplyLayout, layoutParams);
                        row_p.firstReplyContainer.addView(otherReplyLayout, layoutParams);
                    }

                    if (row_p.secondReplyContainer.getChildCount() == 0 && j == 1) {
                        row_p.secondReplyContainer.addView(selfReplyLayout, layoutParams);
                        row_p.secondReplyContainer.addView(otherReplyLayout, layoutParams);
                    }

                }

                // With one reply the second container is hidden. With none, repliesContainer was
                // already hidden above, and with two the loop below shows it.
                if (replyCount == 1) {
                    row_p.secondReplyContainer.setVisibility(View.GONE);
                }

                // 数分繰り返す。
                for (int j = 0; j < count; j++) {
                    final ChatMessage reply = replies.items.get(j);

                    row_p.repliesContainer.setVisibility(View.VISIBLE);
                    if (j == 0) {
                        if (TextUtils.equals(replies.items.get(j).user.uid, userId_p)) {
                            // MY message
                            row_p.firstReplyContainer.getChildAt(0).setVisibility(View.VISIBLE);
                            ((ChatReplyLayout) row_p.firstReplyContainer.getChildAt(0)).setReply(reply, relativeTime_p);
                            row_p.firstReplyContainer.getChildAt(1).setVisibility(View.GONE);
                        } else {
                            // OTHER user message
                            row_p.firstReplyContainer.getChildAt(1).setVisibility(View.VISIBLE);
                            ((ChatReplyLayout) row_p.firstReplyContainer.getChildAt(1)).setReply(reply, relativeTime_p);
                            row_p.firstReplyContainer.getChildAt(0).setVisibility(View.GONE);
                        }

                    } else if (j == 1) {
                        row_p.secondReplyContainer.setVisibility(View.VISIBLE);
                        if (TextUtils.equals(replies.items.get(j).user.uid, userId_p)) {
                            // MY message
                            row_p.secondReplyContainer.getChildAt(0).setVisibility(View.VISIBLE);
                            ((ChatReplyLayout) row_p.secondReplyContainer.getChildAt(0)).setReply(reply, relativeTime_p);
                            row_p.secondReplyContainer.getChildAt(1).setVisibility(View.GONE);
                        } else {
                            // OTHER user message
                            row_p.secondReplyContainer.getChildAt(1).setVisibility(View.VISIBLE);
                            ((ChatReplyLayout) row_p.secondReplyContainer.getChildAt(1)).setReply(reply, relativeTime_p);
                            row_p.secondReplyContainer.getChildAt(0).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        @Override
        public void bindRefers(final Context context_p, final ChatItem item_p, final ChatMessage m, final ChatViewHolder vh, final int textWidth_p) {
            final List<ChatRefer> refers = m.refers;
            // refers
            if (vh.refersContainer == null) {
                return;
            }

            // Without refers the container is hidden. With them, the action icon is hidden
            // instead.
            if (refers == null) {
                vh.refersContainer.setVisibility(View.GONE);
                return;
            } else {
                vh.actionIcon.setVisibility(View.GONE);

                vh.refersContainer.setVisibility(View.VISIBLE);
            }

            // The container grows to the number of refers and never shrinks; extra children are
            // hidden instead. With three children and one refer, child 0 is bound and children 1
            // and 2 are hidden. With one child and three refers, two layouts are added, each with
            // a top margin since its index is above 0.
            final int childCount = vh.refersContainer.getChildCount();
            for (int i = childCount, j = refers.size(); i < j; i++) {
                final ChatReferLayout referLayout = new ChatReferLayout(context_p);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    params.topMargin = context_p.getResources().getDimensionPixelSize(
                            ResourceLookup.getResourceId("dimen", "lobi_margin_middle"));
                }
                vh.refersContainer.addView(referLayout, params);
            }

            for (int i = 0, j = refers.size(); i < j; i++) {
                final ChatRefer refer = refers.get(i);
                final ChatReferLayout referLayout = (ChatReferLayout) vh.refersContainer.getChildAt(i);
                referLayout.setChatRefer(refer);
                referLayout.setVisibility(View.VISIBLE);
            }

            for (int i = refers.size(), j = childCount; i < j; i++) {
                vh.refersContainer.getChildAt(i).setVisibility(View.GONE);
            }

            // textWidth is recorded only when refers are present.
            item_p.textWidth = textWidth_p;
            return;
        }

        @Override
        public ChatViewHolder selectHolder(ItemHolder holder_p, boolean other_p, int position_p) {
            // The position is ignored here: other users' messages use primaryRow and the user's
            // own use secondaryRow, and selectOtherHolder returns the opposite row.
            return other_p ? holder_p.primaryRow : holder_p.secondaryRow;
        }

        @Override
        public ChatViewHolder selectOtherHolder(ItemHolder holder_p, boolean other_p, int position_p) {
            return other_p ? holder_p.secondaryRow : holder_p.primaryRow;
        }

        @Override
        public ChatViewHolder prepareHeaderRow(Context context_p, int position_p, ItemHolder holder_p, boolean other_p,
                View.OnClickListener listener_p, boolean shout_p) {
            // The main list has no header row, so null is returned for every position.
            return null;
        }

        @Override
        public SystemMessageHolder createSystemHolder(View layout_p) {
            return new SystemMessageHolder(layout_p.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_list_system_message")));
        }

        @Override
        public void bindStamp(ChatItem item_p, ChatViewHolder vh, ItemHolder holder_p, boolean shout_p) {
            // Stamps show in the picture container without a balloon, so the background is cleared
            // and the reply views and system row are hidden. The item is kept as the balloon's
            // tag.
            vh.balloon.setBackgroundColor(Color.TRANSPARENT);
            vh.balloon.setTag(item_p);

            vh.shoutIcon.setVisibility(shout_p ? View.VISIBLE : View.GONE);
            vh.pictureContainer.setVisibility(View.VISIBLE);

            vh.replyArea.setVisibility(View.GONE);
            vh.repliesContainer.setVisibility(View.GONE);
            vh.replyText.setVisibility(View.GONE);

            holder_p.systemRow.itemView.setVisibility(View.GONE);

        }

        @Override
        public ChatViewHolder createLeftHolder(View layout_p) {
            // Returns null; this factory's rows come from createLeftReplyHolder and
            // createRightReplyHolder.
            return null;
        }

        @Override
        public ChatViewHolder createRightHolder(View layout_p) {
            return null;
        }

        @Override
        public ChatViewHolder createLeftReplyHolder(final View layout) {
            return new ChatViewHolder(layout.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_list_left_item")), 0, true);
        }

        @Override
        public ChatViewHolder createRightReplyHolder(final View layout) {
            final ChatViewHolder right = new ChatViewHolder(layout.findViewById(ResourceLookup.getResourceId("id",
                    "lobi_chat_list_right_item")), 0, true);
            // The holder was built with level 0, which set the accusation icon; it is replaced
            // here with the delete icon, so the user's own row shows delete and the left row keeps
            // accusation.
            right.actionIcon.setImageResource(ResourceLookup.getResourceId("drawable", "lobi_ico_delete_chat"));
            return right;
        }

        @Override
        public void bindClickListeners(final ItemHolder holder_p, final View.OnClickListener systemRowClickListener_p,
                final View.OnClickListener replyButtonOnClickListener_p, final View.OnClickListener replyTextClickListener_p) {
            // The same listeners serve both rows, and each reads the tag that bindRow or
            // bindSystemMessage put on its view.
            holder_p.systemRow.itemView.setOnClickListener(systemRowClickListener_p);
            holder_p.secondaryRow.replyButton.setOnClickListener(replyButtonOnClickListener_p);
            holder_p.primaryRow.replyButton.setOnClickListener(replyButtonOnClickListener_p);
            holder_p.secondaryRow.replyTextContainer.setOnClickListener(replyTextClickListener_p);
            holder_p.primaryRow.replyTextContainer.setOnClickListener(replyTextClickListener_p);
        }

        @Override
        public View inflateView(LayoutInflater inflater_p) {
            // Inflated without a parent view, so the caller attaches the returned view itself.
            return inflater_p.inflate(ResourceLookup.getResourceId("layout", "lobi_chat_list_item"), null);
        }
    }

    /**
     * Factory for the reply list. Its holders are not built in reply mode, so it binds no refers,
     * stamps, reply previews or system rows, and those methods do nothing or return null. Position
     * 0 is shown in a header row, and later positions in the primary or secondary row.
     */
    public static final class LeftRightReplyRowFactory implements RowFactory {

        @Override
        public void bindSystemMessage(final ChatItem item_p, ItemHolder holder_p, ChatMessage m) {
            // No system messages in reply mode
        }

        @Override
        public void bindRow(final Context context_p, final ChatViewHolder row_p, final ChatItem item_p, final ItemHolder holder_p,
                final String userId_p, final boolean other_p, boolean shout_p, boolean replyDisabled_p, String gid_p, int position_p,
                int height_p, int count_p, int lastItemPosition_p, ChatViewHolder otherRow_p, final boolean relativeTime_p) {
            // The chosen row is shown and its counterpart from selectOtherHolder is hidden, so
            // only one side is visible per position.
            row_p.itemView.setVisibility(View.VISIBLE);
            otherRow_p.itemView.setVisibility(View.GONE);

            // Only the last row of a list whose last position is above 0 gets a fixed height, and
            // only when height_p is positive. With lastItemPosition_p 5, position 5 and height_p
            // 300, the row becomes 300 px high and centered horizontally. The row's layout params
            // must be LinearLayout.LayoutParams, or the cast throws.
            if (position_p == lastItemPosition_p && lastItemPosition_p != 0) {
                // 高さを指定
                if (height_p > 0) {
                    if (count_p > 0) {
                        row_p.itemView.measure(0, 0);
                    }
                    final LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) row_p.itemView.getLayoutParams());
                    if (params != null) {
                        params.height = height_p;
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        row_p.itemView.setLayoutParams(params);
                    }
                }
            } else {
                // 高さを設定
                final LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) row_p.itemView.getLayoutParams());
                // Every other row is reset to WRAP_CONTENT, which also clears a fixed height left
                // on a recycled row.
                if (params != null) {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    row_p.itemView.setLayoutParams(params);
                }
            }
        }

        @Override
        public void bindRefers(final Context context_p, final ChatItem item_p, final ChatMessage m, final ChatViewHolder right_p,
                final int textWidth_p) {
        }

        @Override
        public ChatViewHolder selectHolder(ItemHolder holder_p, boolean other_p, int position_p) {
            // Position 0 uses a header row (left or right), and later positions use the primary or
            // secondary row. selectOtherHolder mirrors this choice.
            return other_p ? position_p == 0 ? holder_p.headerLeftRow : holder_p.primaryRow : position_p == 0 ? holder_p.headerRightRow
                    : holder_p.secondaryRow;
        }

        @Override
        public ChatViewHolder selectOtherHolder(ItemHolder holder_p, boolean other_p, int position_p) {
            return other_p ? position_p == 0 ? holder_p.headerRightRow : holder_p.secondaryRow : position_p == 0 ? holder_p.headerLeftRow
                    : holder_p.primaryRow;
        }

        @Override
        public ChatViewHolder prepareHeaderRow(Context context_p, int position_p, ItemHolder holder, boolean other_p, View.OnClickListener listener_p,
                boolean shout_p) {
            // At position 0 both list rows are hidden, and the header on the message's side is
            // returned with its padding, avatar listener, balloon and shout icon set; bindRow
            // later hides the other header through selectOtherHolder. At other positions both
            // headers are hidden and null is returned.
            if (position_p == 0) {
                final ChatViewHolder vh = other_p ? holder.headerLeftRow : holder.headerRightRow;

                holder.primaryRow.itemView.setVisibility(View.GONE);
                holder.secondaryRow.itemView.setVisibility(View.GONE);

                // paddingを設定
                vh.itemView.setPadding(14, 40, 14, 40);

                // 背景設定
                vh.avatar.setOnClickListener(listener_p);
                vh.balloon.setBackgroundResource(other_p ? shout_p ? ResourceLookup.getResourceId("drawable",
                        "lobi_balloon_left_shout") : ResourceLookup.getResourceId("drawable", "lobi_balloon_left") : shout_p ? ResourceLookup
                        .getResourceId("drawable", "lobi_balloon_right_shout") : ResourceLookup.getResourceId("drawable",
                        "lobi_balloon_right"));
                vh.shoutIcon.setVisibility(shout_p ? View.VISIBLE : View.GONE);

                return vh;
            } else {
                holder.headerLeftRow.itemView.setVisibility(View.GONE);
                holder.headerRightRow.itemView.setVisibility(View.GONE);

                return null;
            }
        }

        @Override
        public ChatViewHolder createRightHolder(View layout_p) {
            // Level 2 gives right rows the delete icon; left rows get level 0, the accusation
            // icon.
            return new ChatViewHolder(layout_p.findViewById(ResourceLookup.getResourceId("id",
                    "lobi_chat_list_right_item")), 2, false);
        }

        @Override
        public SystemMessageHolder createSystemHolder(View layout_p) {
            return null;
        }

        @Override
        public ChatViewHolder createLeftHolder(View layout_p) {
            return new ChatViewHolder(layout_p.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_list_left_item")), 0, false);
        }

        @Override
        public void bindStamp(ChatItem item_p, ChatViewHolder vh, ItemHolder holder_p, boolean shout_p) {
            // nop
        }

        @Override
        public ChatViewHolder createLeftReplyHolder(final View layout_p) {
            // Reply rows use the reply-list layout ids with the same icon levels as the plain
            // rows.
            return new ChatViewHolder(layout_p.findViewById(ResourceLookup.getResourceId("id",
                    "lobi_chat_reply_list_left_item")), 0, false);
        }

        @Override
        public ChatViewHolder createRightReplyHolder(final View layout_p) {
            return new ChatViewHolder(layout_p.findViewById(ResourceLookup.getResourceId("id",
                    "lobi_chat_reply_list_right_item")), 2, false);
        }

        @Override
        public void bindClickListeners(final ItemHolder holder_p, final View.OnClickListener systemRowClickListener_p,
                final View.OnClickListener replyButtonOnClickListener_p, final View.OnClickListener replyTextClickListener_p) {
            // nop
        }

        @Override
        public View inflateView(LayoutInflater inflater_p) {
            return inflater_p.inflate(ResourceLookup.getResourceId("layout", "lobi_chat_reply_list_item"), null);
        }
    }
}
