/*
 * Schedules a search whenever the search field's text changes, keeping only the latest pending
 * request in the activity's handler.
 */
package com.melvodor.nakamap.sdk;

import android.os.Message;
import android.text.TextUtils;

import com.melvodor.libnakamap.activity.community.SearchCommunityActivity;
import com.melvodor.libnakamap.components.UIEditText;

public final class SearchTextListener implements UIEditText.OnTextChangedListener {

    final SearchCommunityActivity activity;

    public SearchTextListener(SearchCommunityActivity activity) {
        this.activity = activity;
    }

    @Override public final void onTextChanged(UIEditText editText, CharSequence s) {
        
        String text = editText.getText().toString();
        // Example: typing "a" and then "ab" 100 ms apart removes the queued "a" message, so only
        // "ab" is searched. Clearing the field sends nothing and leaves any queued message in
        // place.
        if (!TextUtils.isEmpty(text)) {
            // debounce: only the latest query is searched after 200 ms
            SearchCommunityActivity.getHandler(activity).removeMessages(2000);
            Message msg = SearchCommunityActivity.getHandler(activity).obtainMessage(2000, text);
            SearchCommunityActivity.getHandler(activity).sendMessageDelayed(msg, 200);
        }
    }
}
