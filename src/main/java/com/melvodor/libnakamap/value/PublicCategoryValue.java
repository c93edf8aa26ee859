/*
 * Holds a category with its own paging marker and an ordered list of keyed child items, each a
 * nested category or a group. Parcelling writes the four strings, then the item count, then each
 * item's key and value, and CREATOR reads them back in that order. The items list is the one
 * passed in and is kept without copying.
 */
package com.melvodor.libnakamap.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvodor.nakamap.sdk.CacheEntry;
import com.melvodor.nakamap.sdk.CommunityValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A community category. Its items are keyed "category" (a PublicCategoryValue) or "group" (a
 * GroupDetailValue); nextPage "-1" means there are no more pages.
 */
public final class PublicCategoryValue implements Parcelable, CommunityValue {

    private final String id;
    private final String title;
    private final String imageUrl;
    private final String nextPage;
    private final List<CacheEntry<String, CommunityValue>> items;

    public PublicCategoryValue(String id, String title, String imageUrl, String nextPage,
            List<CacheEntry<String, CommunityValue>> items) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.nextPage = nextPage;
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public String getNextPage() {
        return nextPage;
    }

    public List<CacheEntry<String, CommunityValue>> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(nextPage);
        // The count goes first so the reader knows how many key and value pairs follow; two items
        // write 2 and then two pairs.
        dest.writeInt(items.size());
        for (CacheEntry<String, CommunityValue> item : items) {
            dest.writeString(item.key);
            // Each item's value must be Parcelable, or this cast throws.
            dest.writeParcelable((Parcelable) item.value, flags);
        }
    }

    public static final Parcelable.Creator<PublicCategoryValue> CREATOR = new Parcelable.Creator<PublicCategoryValue>() {
        @Override
        public PublicCategoryValue createFromParcel(Parcel in) {
            String id = in.readString();
            String title = in.readString();
            String imageUrl = in.readString();
            String nextPage = in.readString();
            List<CacheEntry<String, CommunityValue>> items = new ArrayList<CacheEntry<String, CommunityValue>>();
            // Counts down from the stored size, so a count of 0 yields an empty list and order is
            // kept.
            for (int i = in.readInt(); i > 0; i--) {
                String key = in.readString();
                // This class's loader is given so the nested category or group class can be found
                // when unparcelling.
                CommunityValue value = in.readParcelable(PublicCategoryValue.class.getClassLoader());
                items.add(new CacheEntry<String, CommunityValue>(key, value));
            }
            return new PublicCategoryValue(id, title, imageUrl, nextPage, items);
        }

        @Override
        public PublicCategoryValue[] newArray(int size) {
            return new PublicCategoryValue[size];
        }
    };
}
