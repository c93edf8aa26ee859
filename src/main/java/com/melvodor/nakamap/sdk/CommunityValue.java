package com.melvodor.nakamap.sdk;

/**
 * An entry of a community category: a category or a group.
 */
public interface CommunityValue {
    String getImageUrl();
}
