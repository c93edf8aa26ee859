/*
 * Contract for a community value that also exposes an id and a display name as strings.
 */
package com.melvodor.nakamap.sdk;

public interface GroupItem extends CommunityValue {
    String getId();

    String getName();
}
