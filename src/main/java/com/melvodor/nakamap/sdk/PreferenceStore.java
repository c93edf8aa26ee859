package com.melvodor.nakamap.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.libnakamap.value.GroupDetailValue;

/**
 * The SDK's persistent store: Java-serialized values in one SQLite table, keyed by strings. A
 * two-level value (key, subKey) is kept under the joined key. Records: (GROUP, user uid + SEPARATOR +
 * group uid) a ChatGroup, read also as its GroupDetailValue; (GROUP_LIST, user uid + SEPARATOR +
 * type) a GroupList; (USER, uid) a UserInfo.
 */
public final class PreferenceStore {

    static final String DATABASE_NAME = "nakamap_sdk.db";
    private static final String SEPARATOR = "\u0001";
    static final String GROUP = "group";
    static final String GROUP_LIST = "groupList";
    static final String USER = "user";
    static final String LAST_STAMP_IMAGE = "lastStampImage";

    private static Helper helper = null;

    private PreferenceStore() {
    }

    private static final class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, DATABASE_NAME, null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE key_value_table (c_key TEXT PRIMARY KEY, c_value BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The database of the context the SDK was set up with; a new set-up context opens its own.
     */
    private static synchronized SQLiteDatabase db() {
        Context context = ApiClient.getContext();
        if (helper == null || helper.context != context) {
            helper = new Helper(context);
        }
        return helper.getWritableDatabase();
    }

    public static synchronized void setValue(String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
        ContentValues values = new ContentValues();
        values.put("c_key", key);
        values.put("c_value", bytes.toByteArray());
        db().insertWithOnConflict("key_value_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * defaultValue when nothing is stored under the key.
     */
    public static synchronized Object getValue(String key, Object defaultValue) {
        SQLiteDatabase db = db();
        Object value = KeyValueStore.KeyValueReader.read(db, key);
        if (value == null && !exists(db, key)) {
            return defaultValue;
        }
        return value;
    }

    public static synchronized void remove(String key) {
        db().delete("key_value_table", "c_key = ?", new String[] {key});
    }

    public static void setValue(String key, String subKey, Object value) {
        setValue(key + SEPARATOR + subKey, value);
    }

    public static Object getValue(String key, String subKey, Object defaultValue) {
        return getValue(key + SEPARATOR + subKey, defaultValue);
    }

    /**
     * One entry per subKey, in order: the subKey and its value, or defaultValue.
     */
    @SuppressWarnings("rawtypes")
    public static synchronized List<CacheEntry> getValues(String key, List<String> subKeys, Object defaultValue) {
        List<CacheEntry> entries = new ArrayList<CacheEntry>();
        for (String subKey : subKeys) {
            entries.add(new CacheEntry<String, Object>(subKey, getValue(key, subKey, defaultValue)));
        }
        return entries;
    }

    /**
     * Merged into the stored group, which keeps its wallpaper, owner and members.
     */
    public static synchronized void saveGroupDetail(GroupDetailValue detail, String userUid) {
        ChatGroup old = getGroup(detail.getUid(), userUid);
        ChatGroup.ChatGroupBuilder b = old == null ? new ChatGroup.ChatGroupBuilder() : new ChatGroup.ChatGroupBuilder(old);
        b.uid = detail.getUid();
        b.name = detail.getName();
        b.description = detail.getDescription();
        b.icon = detail.getIcon();
        b.streamHost = detail.getStreamHost();
        b.type = detail.getType();
        b.joinStatus = detail.getJoinStatus();
        b.isPublic = detail.isPublic();
        b.isOfficial = detail.isOfficial();
        b.isNotice = detail.isNotice();
        b.updatedAt = detail.getUpdatedAt();
        b.membersCount = detail.getMemberCount();
        b.permission = detail.getPermission();
        saveGroup(b.build(), userUid);
    }

    /**
     * Null when the group is not stored for the user.
     */
    public static GroupDetailValue getGroupDetail(String groupUid, String userUid) {
        return GroupDetailLoader.toGroupDetailValue(getGroup(groupUid, userUid));
    }

    public static void saveGroup(ChatGroup group, String userUid) {
        setValue(GROUP, userUid + SEPARATOR + group.uid, group);
    }

    public static ChatGroup getGroup(String groupUid, String userUid) {
        return (ChatGroup) getValue(GROUP, userUid + SEPARATOR + groupUid, null);
    }

    public static void deleteGroup(String groupUid, String userUid) {
        remove(GROUP + SEPARATOR + userUid + SEPARATOR + groupUid);
    }

    /**
     * Stored under the list's own type.
     */
    public static void saveGroupList(GroupList list, String userUid) {
        setValue(GROUP_LIST, userUid + SEPARATOR + list.type, list);
        NakamapBroadcastManager.getInstance(ApiClient.getContext())
                .sendBroadcast(new Intent(GroupListActivity.LIST_REFRESHED_ACTION));
    }

    /**
     * Never null: an empty list of the type when none is stored.
     */
    public static GroupList getGroupList(String type, String userUid) {
        GroupList list = (GroupList) getValue(GROUP_LIST, userUid + SEPARATOR + type, null);
        return list != null ? list : new GroupList(type, new ArrayList<GroupDetailValue>());
    }

    public static void deleteGroupList(String type, String userUid) {
        remove(GROUP_LIST + SEPARATOR + userUid + SEPARATOR + type);
    }

    public static void saveUser(UserInfo user) {
        setValue(USER, user.uid, user);
    }

    /**
     * Null for a user never saved.
     */
    public static UserInfo getUser(String uid) {
        return (UserInfo) getValue(USER, uid, null);
    }

    /**
     * Remembers the image of the stamp about to be posted.
     */
    public static void setLastStampImage(String imageUrl) {
        setValue(LAST_STAMP_IMAGE, imageUrl);
    }

    /**
     * Removes every stored value.
     */
    static synchronized void clear() {
        db().delete("key_value_table", null, null);
    }

    private static boolean exists(SQLiteDatabase db, String key) {
        return android.database.DatabaseUtils.queryNumEntries(db, "key_value_table", "c_key = ?",
                new String[] {key}) > 0;
    }
}
