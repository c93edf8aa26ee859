/*
 * Debounces the friend search box: each non-empty edit replaces any pending search message with a
 * new one, so SearchFriendHandler searches only once typing pauses.
 */
package com.melvodor.nakamap.sdk;

import android.os.Handler;
import android.text.TextUtils;

import com.melvodor.libnakamap.activity.friend.SearchFriendActivity;
import com.melvodor.libnakamap.components.UIEditText;

/**
 * Searches 200 ms after the last change of a non-empty query.
 */
public final class SearchFriendTextChangedListener implements UIEditText.OnTextChangedListener {

    final SearchFriendActivity activity;

    public SearchFriendTextChangedListener(SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(UIEditText editText, CharSequence s) {
        String text = editText.getText().toString();
        // Empty text posts nothing and leaves a pending search in place, so clearing the box
        // within 200 ms still runs the earlier query.
        if (!TextUtils.isEmpty(text)) {
            Handler handler = SearchFriendActivity.getHandler(activity);
            // With keys a, ab, abc typed 100 ms apart, one message is left, searching abc 200 ms
            // after the last key.
            handler.removeMessages(2000);
            handler.sendMessageDelayed(handler.obtainMessage(2000, text), 200);
        }
    }
}
