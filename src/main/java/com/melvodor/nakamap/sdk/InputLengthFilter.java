package com.melvodor.nakamap.sdk;

import android.text.InputFilter;

/**
 * Keeps a group name to MAX_LENGTH characters.
 */
public final class InputLengthFilter extends InputFilter.LengthFilter {

    public static final int MAX_LENGTH = 32;

    public InputLengthFilter() {
        super(MAX_LENGTH);
    }
}
