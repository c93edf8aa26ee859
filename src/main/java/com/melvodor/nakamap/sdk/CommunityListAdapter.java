/*
 * Backs a community list that mixes category rows and group rows, each held as a CacheEntry whose
 * key, "category" or "group", decides how its value is drawn. addItems appends entries, wrapping
 * group values in GroupListItem and skipping groups already listed, then notifies the list once.
 * getView inflates one layout that contains both a category section and a group section and keeps
 * both holders in the view's tag. On each bind it shows one section and hides the other, so a
 * recycled view can serve either kind of row.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;

import java.util.ArrayList;
import java.util.List;

public final class CommunityListAdapter extends BaseAdapter {
    /**
     * Rows in display order. getView draws any key other than "category" as a group and casts its
     * value to GroupListItem, which addItems supplies only for the "group" key.
     */
    private final List<CacheEntry<String, CommunityValue>> items = new ArrayList();
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Extra top padding, in pixels, given to a group row only when it sits at position 0.
     */
    private final int padding;

    /**
     * Category section of a row; getView casts titleRow's component 0 to an image loader and
     * component 1 to a two-line text row.
     */
    static final class CategoryViewHolder {
        final View view;
        final ListRow titleRow;

        CategoryViewHolder(View v) {
            this.view = v;
            this.titleRow = (ListRow) v.findViewById(ResourceLookup.getResourceId("id", "lobi_community_title_row"));
        }
    }

    static final class CommunityItemViewHolder {
        final CategoryViewHolder category;
        final GroupRowViews group;

        /**
         * Both sections are looked up once inside the inflated row, so getView can switch between
         * them without inflating again.
         */
        CommunityItemViewHolder(View v) {
            this.category = new CategoryViewHolder(v.findViewById(ResourceLookup.getResourceId("id", "lobi_community_list_item_category")));
            this.group = new GroupRowViews(v.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_item")));
        }
    }

    public CommunityListAdapter(Context context) {
        Resources resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.padding = resources.getDimensionPixelSize(ResourceLookup.getResourceId("dimen", "lobi_padding_middle"));
    }

    public final CacheEntry<String, CommunityValue> itemAt(int position) {
        return this.items.get(position);
    }

    public final void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * A group entry is rebuilt around a GroupListItem made from its GroupDetailValue, and the
     * contains check, which rests on CacheEntry equality, drops one already listed. Category
     * entries are appended as given, duplicates included.
     */
    public final void addItems(List<CacheEntry<String, CommunityValue>> items) {
        for (CacheEntry item : items) {
            if ("group".equals(item.key)) {
                CacheEntry groupEntry = new CacheEntry(item.key, new GroupListItem(this.context, (GroupDetailValue) item.value));
                if (!this.items.contains(groupEntry)) {
                    this.items.add(groupEntry);
                }
                continue;
            }
            this.items.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift when the list is cleared and refilled.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = this.inflater.inflate(ResourceLookup.getResourceId("layout", "lobi_community_list_item"), null);
            view.setTag(new CommunityItemViewHolder(view));
        } else {
            view = convertView;
        }
        CacheEntry<String, CommunityValue> entry = itemAt(position);
        CommunityItemViewHolder vh = (CommunityItemViewHolder) view.getTag();
        if ("category".equals(entry.key)) {
            PublicCategoryValue category = (PublicCategoryValue) entry.value;
            // A recycled group row from position 0 loses its extra top padding.
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
            CategoryViewHolder categoryVh = vh.category;
            categoryVh.view.setVisibility(View.VISIBLE);
            vh.group.root.setVisibility(View.GONE);
            ListRow.TwoLine row = (ListRow.TwoLine) categoryVh.titleRow.getComponent(1);
            // The image comes from the category's first item. A category with a null or empty item
            // list shows none.
            List<CacheEntry<String, CommunityValue>> categoryItems = category.getItems();
            entry = categoryItems == null || categoryItems.isEmpty() ? null : categoryItems.get(0);
            ((FramedImageLoader) categoryVh.titleRow.getComponent(0)).loadImage(entry == null ? null : entry.value.getImageUrl());
            row.setText(0, category.getTitle());
            row.update();
        } else {
            // Only the first row gets the extra padding; other positions reset it to 0 so a
            // recycled first row does not carry it further down.
            view.setPadding(view.getPaddingLeft(), position == 0 ? this.padding : 0, view.getPaddingRight(), view.getPaddingBottom());
            GroupListItem item = (GroupListItem) entry.value;
            GroupDetailValue group = item.group;
            GroupRowViews groupVh = vh.group;
            groupVh.root.setVisibility(View.VISIBLE);
            vh.category.view.setVisibility(View.GONE);
            groupVh.icon.loadImage(group.getIcon());
            groupVh.title.setText(item.displayName);
            groupVh.time.setText(DateFormatter.format(group.getUpdatedAt()));
            groupVh.memberNumber.setText(String.valueOf(group.getMemberCount()));
        }
        return view;
    }
}
