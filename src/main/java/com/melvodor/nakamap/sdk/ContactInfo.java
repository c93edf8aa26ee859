/*
 * Immutable contact record, built either from explicit values or from a server JSON object whose
 * fields may be missing.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONObject;

public final class ContactInfo
{
	public final String uid;
	public final String name;
	public final String description;
	public final String icon;
	public final int contactsCount;
	public final int myGroupsCount;
	public final long contactedDate;

	public ContactInfo(String uid, String name, String description, String icon,
			int contactsCount, int myGroupsCount, long contactedDate)
	{
		this.uid = uid;
		this.name = name;
		this.description = description;
		this.icon = icon;
		this.contactsCount = contactsCount;
		this.myGroupsCount = myGroupsCount;
		this.contactedDate = contactedDate;
	}

	public ContactInfo(JSONObject contact)
	{
		uid = JsonUtil.getString(contact, "uid", null);
		name = JsonUtil.getString(contact, "name", null);
		description = JsonUtil.getString(contact, "description", null);
		icon = JsonUtil.getString(contact, "icon", null);
		// Counts arrive as strings. A missing key falls back to "0", and a non-numeric string
		// makes Integer.parseInt throw NumberFormatException.
		contactsCount = Integer.parseInt(JsonUtil.getString(contact, "contacts_count", "0"));
		myGroupsCount = Integer.parseInt(JsonUtil.getString(contact, "my_groups_count", "0"));

		// seconds from the server, stored as milliseconds; -1 means never contacted
		String ts = JsonUtil.getString(contact, "contacted_date", "-1");
		// For example, contacted_date "1500" becomes 1500000, while a missing value gives "-1".
		// The check keeps -1 as -1 instead of scaling it to -1000, so -1 still means never
		// contacted.
		contactedDate = Long.parseLong(ts) != -1 ? Long.parseLong(ts) * 1000 : -1;
	}
}
