/*
 * Builds one reply's preview inside a balloon and binds the reply's data to it. The constructor
 * inflates the views, picks the balloon from the type, wires one LightBox with listeners that get
 * this layout, and calls setReply with relative time. setReply can run again on the same layout,
 * so it sets every view, and the visibility of each optional view, on each call. The static
 * accessors let those listener classes read the group uid and the context.
 */
package com.melvodor.libnakamap.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.libnakamap.components.LightBox;
import com.melvodor.nakamap.sdk.ChatMessage;
import com.melvodor.nakamap.sdk.DateFormatter;
import com.melvodor.nakamap.sdk.EmojiParser;
import com.melvodor.nakamap.sdk.NoOpClickListener;
import com.melvodor.nakamap.sdk.ReplyImageClickListener;
import com.melvodor.nakamap.sdk.ReplyImageSaveListener;
import com.melvodor.nakamap.sdk.ReplyImageViewedListener;
import com.melvodor.nakamap.sdk.ReplyProfileClickListener;
import com.melvodor.nakamap.sdk.ReplySaveHintListener;
import com.melvodor.nakamap.sdk.ResourceLookup;

/**
 * A compact preview of one reply below a chat: avatar, name, time, text and pictures. TYPE_SELF
 * (the user's own reply) and TYPE_OTHER differ in their balloon only.
 */
public class ChatReplyLayout extends LinearLayout {
    public static final int TYPE_SELF = 0;
    public static final int TYPE_OTHER = 1;

    private final String gid;
    private final LightBox lightBox;
    private final ImageLoaderView avatar;
    private final TextView name;
    private final TextView time;
    private final TextView text;
    private final ImageLoaderView picture;

    public ChatReplyLayout(Context context, int type, String gid, ChatMessage reply) {
        super(context);
        this.gid = gid;
        LayoutInflater.from(context).inflate(ResourceLookup.getResourceId("layout", "lobi_chat_reply_layout"), this);
        // Any type other than TYPE_SELF, not only TYPE_OTHER, gets the left balloon.
        setBackgroundResource(ResourceLookup.getResourceId("drawable",
                type == TYPE_SELF ? "lobi_balloon_right" : "lobi_balloon_left"));
        avatar = (ImageLoaderView) findViewById(id("lobi_chat_reply_icon"));
        name = (TextView) findViewById(id("lobi_chat_reply_name"));
        time = (TextView) findViewById(id("lobi_chat_reply_time"));
        text = (TextView) findViewById(id("lobi_chat_reply_text"));
        picture = (ImageLoaderView) findViewById(id("lobi_chat_reply_picture"));
        // One LightBox belongs to each layout and is reused by every setReply call.
        lightBox = new LightBox(context);
        lightBox.onImageViewedListener = new ReplyImageViewedListener(this);
        lightBox.onSaveHintListener = new ReplySaveHintListener(this);
        lightBox.onSaveImageListener = new ReplyImageSaveListener(this);
        // The constructor always shows relative time; a later setReply(reply, false) switches to
        // an absolute date.
        setReply(reply, true);
    }

    private static int id(String name) {
        return ResourceLookup.getResourceId("id", name);
    }

    public void setReply(ChatMessage reply, boolean relativeTime) {
        avatar.loadImage(reply.user.icon);
        // The avatar and the name share one listener instance bound to this reply.
        ReplyProfileClickListener profile = new ReplyProfileClickListener(this, reply);
        avatar.setOnClickListener(profile);
        name.setOnClickListener(profile);
        name.setText(EmojiParser.parse(getContext(), reply.user.name));
        time.setText(relativeTime ? DateFormatter.formatRelative(getContext(), reply.createdDate)
                : DateFormatter.formatAbsolute(reply.createdDate));
        text.setText(EmojiParser.parse(getContext(), reply.text));
        // The text is hidden when it is null or empty, so a reply holding only a picture shows no
        // empty line.
        text.setVisibility(reply.text == null || reply.text.length() == 0 ? View.GONE : View.VISIBLE);
        text.setOnClickListener(new NoOpClickListener(this, reply.id));
        // Visibility is set on both branches so that a layout reused for a reply without a picture
        // hides the previous reply's picture.
        if (reply.imageUrl == null || reply.imageUrl.length() == 0) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
            picture.loadImage(reply.imageUrl);
            // The image listener gets index 0 along with the shared LightBox.
            picture.setOnClickListener(new ReplyImageClickListener(this, reply, 0, lightBox));
        }
    }

    public static String getGroupUid(ChatReplyLayout layout) {
        return layout.gid;
    }

    /**
     * Returns whatever context was passed to the constructor.
     */
    public static Context getActivity(ChatReplyLayout layout) {
        return layout.getContext();
    }
}
