package com.melvodor.nakamap.sdk;

import android.content.Intent;

import com.melvodor.libnakamap.utils.NakamapBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user, kept in the PreferenceStore so that it survives restarts.
 */
public final class SessionManager {

    static final String CURRENT_USER = "currentUser";
    /** (CONTACTS, user uid): that user's contacts, an ArrayList of UserInfo. */
    static final String CONTACTS = "contacts";

    private SessionManager() {
    }

    /**
     * Null when nobody is signed in.
     */
    public static UserInfo getCurrentUser() {
        return (UserInfo) PreferenceStore.getValue(CURRENT_USER, null);
    }

    /**
     * Another user than before is announced with ON_ACCOUNT_CHANGE.
     */
    public static void setCurrentUser(UserInfo user) {
        boolean changed = user != null && !user.equals(getCurrentUser());
        PreferenceStore.setValue(CURRENT_USER, user);
        if (user != null) {
            PreferenceStore.saveUser(user);
        }
        if (changed) {
            NakamapBroadcastManager.getInstance(ApiClient.getContext())
                    .sendBroadcast(new Intent("com.melvodor.libnakamap.activity.group.ON_ACCOUNT_CHANGE"));
        }
    }

    /**
     * The current user's contacts; empty when none are stored.
     */
    @SuppressWarnings("unchecked")
    public static List<UserInfo> getContacts() {
        UserInfo user = getCurrentUser();
        Object contacts = user == null ? null : PreferenceStore.getValue(CONTACTS, user.uid, null);
        return contacts == null ? new ArrayList<UserInfo>() : (List<UserInfo>) contacts;
    }

    public static void setContacts(List<UserInfo> contacts) {
        PreferenceStore.setValue(CONTACTS, getCurrentUser().uid, new ArrayList<UserInfo>(contacts));
    }
}
