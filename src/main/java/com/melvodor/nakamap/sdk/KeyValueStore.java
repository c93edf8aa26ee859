/*
 * Reads single values from the SQLite table key_value_table, where each row maps a c_key string to
 * a c_value blob that holds a Java-serialized object.
 */
package com.melvodor.nakamap.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

interface KeyValueStore
{
	public static final class KeyValueReader
	{
		public static final <T> T read(final SQLiteDatabase db, final String key)
		{
			Cursor cursor = null;
			try {
				final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
				qb.setTables("key_value_table");

				// The key is bound as a selection argument, and only the c_value column is
				// fetched.
				cursor = qb.query(db, new String[] {"c_value"},
						"c_key = ?", new String[] { key }, null, null, null);
				// Only the first matching row is read; no match returns null.
				if (cursor.moveToFirst()) {
					// values are stored as serialized Java objects
					final byte[] blob = cursor.getBlob(cursor.getColumnIndex("c_value"));
					@SuppressWarnings("unchecked")
					final T result = (T) new ObjectInputStream(new ByteArrayInputStream(blob)).readObject();
					return result;
				}

				return null;
			} catch (StreamCorruptedException e) {
				e.printStackTrace();

				return null;
			} catch (IOException e) {
				e.printStackTrace();

				return null;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();

				return null;
			} finally {
				// cursor is still null if the query itself threw.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
}
