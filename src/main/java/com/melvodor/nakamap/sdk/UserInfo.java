/*
 * Holds one immutable user record, read from a JSON "user" object or copied and changed through
 * Builder. fromJson fills a package-private Builder, putting in fixed fallbacks for absent keys,
 * and build passes the builder to the private constructor, which copies each field across.
 * Builder(UserInfo) copies an existing record so callers can change its public token or name and
 * build a new one. Equality and hashing look at uid alone, so records with the same uid but
 * different names or tokens are equal.
 */
package com.melvodor.nakamap.sdk;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user: the signed-in one, a chat author, a member or a friend. Two users are equal when their
 * uids are.
 */
public final class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String uid;
    public final String token;
    public final String name;
    public final String description;
    public final String icon;
    public final String cover;
    /** -1 when the user is not a contact. */
    public final long contactId;
    public final boolean isRegistered;
    /**
     * fromJson sets this to true when the "ready" key is absent, unlike isRegistered, which falls
     * back to false.
     */
    public final boolean ready;

    private UserInfo(Builder builder) {
        uid = builder.uid;
        token = builder.token;
        name = builder.name;
        description = builder.description;
        icon = builder.icon;
        cover = builder.cover;
        contactId = builder.contactId;
        isRegistered = builder.isRegistered;
        ready = builder.ready;
    }

    /**
     * Reads a "user" object; token is given separately, as only sign-in replies carry it.
     */
    static UserInfo fromJson(JSONObject json, String token) {
        Builder builder = new Builder();
        builder.uid = JsonUtil.getString(json, "uid", null);
        builder.token = token;
        builder.name = JsonUtil.getString(json, "name", null);
        builder.description = JsonUtil.getString(json, "description", null);
        builder.icon = JsonUtil.getString(json, "icon", null);
        builder.cover = JsonUtil.getString(json, "cover", null);
        // optLong gives the -1 fallback when "contact_id" is missing or cannot be read as a
        // number, so -1 always means "not a contact".
        builder.contactId = json.optLong("contact_id", -1);
        builder.isRegistered = json.optBoolean("is_registered", false);
        builder.ready = json.optBoolean("ready", true);
        return builder.build();
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null uids as equal, so two records that both lack a uid
        // compare equal.
        return o instanceof UserInfo && TextUtils.equals(uid, ((UserInfo) o).uid);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null uid hashes to 0, the same for every record without a uid.
        return uid == null ? 0 : uid.hashCode();
    }

    public static final class Builder {
        String uid;
        public String token;
        public String name;
        String description;
        String icon;
        String cover;
        /**
         * These defaults are the same as fromJson's fallbacks, so a fresh Builder that is never
         * filled builds with contactId -1 and ready true.
         */
        long contactId = -1;
        boolean isRegistered;
        boolean ready = true;

        Builder() {
        }

        /**
         * Copies every field, so calling build with no changes gives a record equal to source.
         */
        public Builder(UserInfo source) {
            uid = source.uid;
            token = source.token;
            name = source.name;
            description = source.description;
            icon = source.icon;
            cover = source.cover;
            contactId = source.contactId;
            isRegistered = source.isRegistered;
            ready = source.ready;
        }

        public UserInfo build() {
            return new UserInfo(this);
        }
    }
}
