package com.melvodor.nakamap.sdk;

/**
 * Something to share into a one-to-one chat.
 */
public final class ShareValue {
}
