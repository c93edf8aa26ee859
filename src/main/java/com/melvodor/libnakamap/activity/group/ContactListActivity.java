/*
 * Lists the current user's contacts sorted by name, and opens a contact's profile on a tap.
 * onCreate requests the contacts with the session token and stores the returned users in the
 * session. It then orders the contact positions through a throwaway SQLite table and, on the UI
 * thread, rebuilds two parallel lists in that order. The adapter draws from contacts, while a tap
 * reads users at the same position, so the two lists must stay in step. The optional "gid" extra
 * is passed on to the profile screen.
 */
package com.melvodor.libnakamap.activity.group;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.ContactInfo;
import com.melvodor.nakamap.sdk.ContactSortOrders;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's contacts by name. A tap opens the contact's profile; with the extra "gid" (a group)
 * that profile offers to add the contact to the group.
 */
public class ContactListActivity extends Activity {

    /**
     * Read once when the activity object is constructed, so it reflects the user who was logged in
     * at that moment.
     */
    private final UserInfo user = SessionManager.getCurrentUser();
    private final List<ContactInfo> contacts = new ArrayList<ContactInfo>();
    /**
     * users.get(i) is the user behind contacts.get(i); both are cleared and filled together.
     */
    private final List<UserInfo> users = new ArrayList<UserInfo>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; rows have no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; otherwise a new row is inflated, and in both cases the row
            // is expected to be a ListRow.
            ListRow row = (ListRow) (convertView != null ? convertView
                    : View.inflate(ContactListActivity.this, id("layout", "lobi_search_friend_list_item"), null));
            ContactInfo contact = contacts.get(position);
            ((FramedImageLoader) row.getComponent(0)).loadImage(contact.icon);
            ((ListRow.TwoLine) row.getComponent(1)).setText(0, contact.name);
            ((ListRow.TwoLine) row.getComponent(1)).setText(1, contact.description);
            return row;
        }
    };

    private static int id(String type, String name) {
        return ResourceLookup.getResourceId(type, name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(id("layout", "lobi_contact_list_activity"));
        ActionBar.BackableContent content = (ActionBar.BackableContent) ((ActionBar) findViewById(
                id("id", "lobi_action_bar"))).getContent();
        content.setText(id("string", "lobi_contacts"));
        content.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(id("id", "lobi_contact_list"));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the "gid" extra was not given, null is passed on as the group.
                ProfileActivity.startProfileFromChatGroup(user, users.get(position), getIntent().getStringExtra("gid"));
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.token);
        ApiClient.getContacts(params, new ApiClient.ApiCallback<ApiResponses.ContactsResponse>(this) {
            @Override
            public void onResponse(ApiResponses.ContactsResponse response) {
                SessionManager.setContacts(response.users);
                // Sorting runs on the callback's thread; only the list swap is posted to the UI
                // thread, so the adapter never sees partly filled lists.
                final List<Integer> order = sortByName(response.contacts);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contacts.clear();
                        users.clear();
                        // Each position from the sort picks the same index in both response lists;
                        // for example, an order of [2, 0, 1] makes the rows contact 2, contact 0,
                        // contact 1, with users 2, 0, 1.
                        for (int i : order) {
                            contacts.add(response.contacts.get(i));
                            // response.users is indexed with contact positions, so it must hold at
                            // least as many entries as response.contacts, in matching order.
                            users.add(response.users.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * The positions of the contacts in name order.
     */
    static List<Integer> sortByName(List<ContactInfo> contacts) {
        // The name sort field is configured on every call, before its SQL is built.
        ContactSortOrders.Sort.SortField order = ContactSortOrders.Sort.SortField.NAME;
        order.useCollateNoCase();
        order.setAscending();
        // A null path gives an in-memory database that disappears on close; it is used only to
        // order the names.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // c_index records each contact's original position, and only that column is read back.
        db.execSQL("CREATE TABLE contacts (c_index INTEGER, c_name TEXT)");
        for (int i = 0; i < contacts.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("c_index", i);
            values.put("c_name", contacts.get(i).name);
            db.insert("contacts", null, values);
        }
        List<Integer> positions = new ArrayList<Integer>();
        // The ORDER BY clause comes from the configured sort field's toSql.
        Cursor cursor = db.query("contacts", new String[] {"c_index"}, null, null, null, null, order.toSql());
        while (cursor.moveToNext()) {
            positions.add(cursor.getInt(0));
        }
        cursor.close();
        db.close();
        // For an empty input list, no rows are inserted and an empty list is returned.
        return positions;
    }
}
