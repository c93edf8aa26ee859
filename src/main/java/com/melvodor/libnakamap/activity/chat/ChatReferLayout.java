/*
 * Shows the image and title of what a message refers to, and on a tap fetches that target and
 * opens it. setChatRefer stores the refer that onClick later reads, so it must run before the card
 * can be tapped. onClick sends the session token and picks the request and callback from the
 * refer's type. A "user" gets a profile request, while "group" and "chat" both get a public group
 * request with different callbacks. The static openChat saves a group's detail and navigates to
 * its chat.
 */
package com.melvodor.libnakamap.activity.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.nakamap.sdk.ActivityNavigation;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ChatOpenCallback;
import com.melvodor.nakamap.sdk.ChatRefer;
import com.melvodor.nakamap.sdk.ChatReferCallback;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ProfileOpenCallback;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A card for what a message refers to: a user, a group or a group's chat. A tap fetches the target
 * and opens it.
 */
public class ChatReferLayout extends LinearLayout implements View.OnClickListener {
    private final ImageLoaderView image;
    private final TextView title;
    private ChatRefer refer;

    public ChatReferLayout(Context context) {
        super(context);
        // Inflating with this layout as the root makes the image and title views its children, so
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(ResourceLookup.getResourceId("layout", "lobi_chat_refer_layout"), this);
        image = (ImageLoaderView) findViewById(ResourceLookup.getResourceId("id", "lobi_chat_refer_image"));
        title = (TextView) findViewById(ResourceLookup.getResourceId("id", "lobi_chat_refer_title"));
        // The whole card is the click target, not just the image or title.
        setOnClickListener(this);
    }

    public void setChatRefer(ChatRefer refer) {
        this.refer = refer;
        image.loadImage(refer.image);
        title.setText(refer.title);
    }

    @Override
    public void onClick(View v) {
        // The current session user's token goes with every request; its uid is also handed to the
        // "chat" callback.
        UserInfo user = SessionManager.getCurrentUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.token);
        // Comparing against the constant first means a null type matches no branch, and then no
        // request is sent.
        if ("user".equals(refer.type)) {
            params.put("uid", refer.user.uid);
            ApiClient.getUser(params, new ProfileOpenCallback(this, getContext(), user));
        } else if ("group".equals(refer.type)) {
            // For groups the "uid" parameter carries the group id, not a user id.
            params.put("uid", refer.gid);
            ApiClient.getPublicGroup(params, new ChatOpenCallback(this, getContext(), refer.gid));
        } else if ("chat".equals(refer.type)) {
            params.put("uid", refer.gid);
            // A "chat" refer sends the same request as a "group" refer and differs only in its
            // callback, which also receives the current user's uid.
            ApiClient.getPublicGroup(params, new ChatReferCallback(this, getContext(), refer.gid, user.uid));
        }
    }

    /**
     * Stores the group's detail for the user and opens its chat.
     */
    public static void openChat(String gid, String uid, GroupDetailValue detail) {
        PreferenceStore.saveGroupDetail(detail, uid);
        Bundle bundle = new Bundle();
        // The "path" key selects the screen; these keys are the same ones CreateGroupCallback puts
        // in its bundle, so both open a chat the same way.
        bundle.putString("path", "/chat");
        bundle.putString("gid", gid);
        bundle.putString("streamHost", detail.getStreamHost());
        bundle.putParcelable("GroupDetailValue", detail);
        ActivityNavigation.open(bundle);
    }
}
