/*
 * Checks PreferenceStore as a key-value store. It covers typed round trips with defaults, and keys
 * scoped by a second part such as a user id. It also checks that values reach the SQLite file
 * named by PreferenceStore.DATABASE_NAME, read back through KeyValueStore.KeyValueReader.
 */
package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Before
    public void setUp() throws Exception {
        TestSdk.setUp();
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    @Test
    public void valuesRoundTripAndDefaultWhenMissing() {
        // Stores an Integer and reads it back with an int default.
        PreferenceStore.setValue("count", Integer.valueOf(5));
        assertEquals(5, PreferenceStore.getValue("count", 0));
        assertEquals("none", PreferenceStore.getValue("missing", "none"));
        PreferenceStore.remove("count");
        // After remove, the default comes back.
        assertEquals(0, PreferenceStore.getValue("count", 0));
    }

    @Test
    public void perUserValuesAreKeptApart() {
        PreferenceStore.setValue("LAST_CHAT_AT", "u1", Long.valueOf(1L));
        PreferenceStore.setValue("LAST_CHAT_AT", "u2", Long.valueOf(2L));
        assertEquals(1L, PreferenceStore.getValue("LAST_CHAT_AT", "u1", 0L));
        assertEquals(2L, PreferenceStore.getValue("LAST_CHAT_AT", "u2", 0L));
        // The two-part keys are separate from the one-part key of the same name, which stays
        // unset.
        assertEquals(0L, PreferenceStore.getValue("LAST_CHAT_AT", 0L));
    }

    @Test
    public void valuesAreKeptInTheDatabaseFile() {
        PreferenceStore.setValue("hasAcceptedTermsOfUse", Boolean.TRUE);
        // Opens the database file read-only and directly, outside PreferenceStore, to show that
        // setValue wrote through to disk.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                ApiClient.getContext().getDatabasePath(PreferenceStore.DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(Boolean.TRUE, KeyValueStore.KeyValueReader.read(db, "hasAcceptedTermsOfUse"));
            // A key that was never set reads as null.
            assertNull(KeyValueStore.KeyValueReader.read(db, "other"));
        } finally {
            db.close();
        }
    }
}
