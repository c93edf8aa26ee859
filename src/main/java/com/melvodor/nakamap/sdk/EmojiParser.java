package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Text for display. No emoji art ships with the SDK, so the text is shown as it is.
 */
public final class EmojiParser {

    private EmojiParser() {
    }

    /**
     * Never null: null text gives an empty Spannable.
     */
    public static Spannable parse(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
