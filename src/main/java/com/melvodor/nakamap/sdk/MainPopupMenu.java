/*
 * Builds the menu's content in code: setLayout inflates the given resource as a FrameLayout root,
 * adds a new ListView with a padded "menu" text footer, and makes that root the popup's content.
 * addAdComponent, setAdapter and setOnItemClickListener all use the list that setLayout creates,
 * so setLayout has to be called first.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvodor.libnakamap.components.AdComponent;

/**
 * The home screen's menu popup: a list over the given layout, the ad slots as its header rows and
 * the "menu" row as its footer.
 */
public class MainPopupMenu extends PopupWindow {
    private final Context context;
    private ListView list;

    public MainPopupMenu(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setLayout(int layoutRes) {
        // The layout's root must be a FrameLayout, or the cast throws ClassCastException.
        FrameLayout root = (FrameLayout) LayoutInflater.from(context).inflate(layoutRes, null);
        list = new ListView(context);
        TextView menu = new TextView(context);
        // 16 dp in pixels, e.g. 32 at density 2.0; the int cast drops any fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        menu.setPadding(pad, pad, pad, pad);
        menu.setText(ResourceLookup.getResourceId("string", "lobi_menu"));
        list.addFooterView(menu);
        root.addView(list);
        setContentView(root);
    }

    public void addAdComponent(AdComponent ad) {
        list.addHeaderView(ad);
    }

    public void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }
}
