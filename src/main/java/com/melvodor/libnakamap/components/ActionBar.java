/*
 * A horizontal bar whose leftmost child is a content view and whose other children are buttons.
 * onFinishInflate takes the layout's first child out and puts it back through setContent at index
 * 0, with width 0 and weight 1, so it fills the width the buttons leave. Buttons are appended on
 * the right at their own width, and those added with a key are also remembered so refreshButton
 * can find them. The nested classes are content views (back plus title, account icon plus name)
 * and icon buttons, all built with the shared label and icon helpers.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.ResourceLookup;

import java.util.HashMap;
import java.util.Map;

/**
 * The bar at the top of a screen: one content view on the left (the layout's first child, or the
 * one set), then the buttons added to its right.
 */
public class ActionBar extends LinearLayout {
    /**
     * The view kept in first position; it may be null until one is set.
     */
    private View content;
    /**
     * Buttons added through addButton, found by key.
     */
    private final Map<String, View> keyedButtons = new HashMap<String, View>();

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(ResourceLookup.getResourceId("color", "lobi_ui_action_bar"));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child is removed and added back through setContent so it gets the weighted layout
        // params and is recorded as the content.
        View first = getChildAt(0);
        if (first != null) {
            removeView(first);
            setContent(first);
        }
    }

    public View getContent() {
        return content;
    }

    public void setContent(View view) {
        // Removes any previous content first; keyed buttons stay where they are.
        if (content != null) {
            removeView(content);
        }
        content = view;
        // Index 0 keeps the content leftmost; width 0 with weight 1 makes it take the width the
        // buttons leave.
        addView(view, 0, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Removes every button, keeping the content.
     */
    public void clearButtons() {
        // removeAllViews takes the content out as well, so it is added back below as the only
        // child.
        removeAllViews();
        keyedButtons.clear();
        if (content != null) {
            addView(content);
        }
    }

    public void addActionBarButton(Button button) {
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A repeated key replaces the map entry, but the earlier button stays in the bar.
     */
    public void addButton(String key, Button button) {
        keyedButtons.put(key, button);
        addActionBarButton(button);
    }

    public void addTextButton(TextButton button) {
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Redraws the button added under key.
     */
    public void refreshButton(String key) {
        // Keys with no button are ignored.
        View button = keyedButtons.get(key);
        if (button != null) {
            button.refreshDrawableState();
            button.invalidate();
        }
    }

    /**
     * White, 18 sp, single-line text centred vertically, shared by the content views.
     */
    static TextView label(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(0xffffffff);
        text.setTextSize(18);
        text.setSingleLine();
        text.setGravity(Gravity.CENTER_VERTICAL);
        return text;
    }

    /**
     * Gives the parent the button background and centres a new icon in it; the icon is returned so
     * the caller can set its image.
     */
    static ImageView icon(Context context, FrameLayout parent) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        parent.setBackgroundResource(ResourceLookup.getResourceId("drawable", "lobi_ui_button_background"));
        parent.addView(icon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return icon;
    }

    /**
     * A back button and a title.
     */
    public static class BackableContent extends LinearLayout {
        private final FrameLayout backButton;
        private final ImageView backIcon;
        private final TextView title;

        public BackableContent(Context context) {
            this(context, null);
        }

        /**
         * A back icon inside a clickable frame, then a title that takes the remaining width.
         */
        public BackableContent(Context context, AttributeSet attrs) {
            super(context, attrs);
            setGravity(Gravity.CENTER_VERTICAL);
            backButton = new FrameLayout(context);
            backIcon = icon(context, backButton);
            backIcon.setImageResource(ResourceLookup.getResourceId("drawable", "lobi_icn_actionbar_back"));
            addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            title = label(context);
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        public void setOnBackButtonClickListener(View.OnClickListener listener) {
            backButton.setOnClickListener(listener);
        }

        public void setBackButtonImageResource(int drawableRes) {
            backIcon.setImageResource(drawableRes);
        }

        public void setText(int resId) {
            title.setText(resId);
        }

        public void setText(CharSequence text) {
            title.setText(text);
        }
    }

    /**
     * The account's icon and name.
     */
    public static class SelectAccountContent extends LinearLayout {
        private final ImageLoaderView icon;
        private final TextView name;

        public SelectAccountContent(Context context, AttributeSet attrs) {
            super(context, attrs);
            setGravity(Gravity.CENTER_VERTICAL);
            // A 40 dp square icon; at density 2.0 that is 80 px.
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            icon = new ImageLoaderView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(icon, new LayoutParams(size, size));
            name = label(context);
            addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        public void setText(String text) {
            name.setText(text);
        }

        public void setIcon(String iconUrl) {
            icon.loadImage(iconUrl);
        }
    }

    /**
     * An icon button. Its state only records the mode it is in; callers swap icon and listener.
     */
    public static class Button extends FrameLayout {
        /**
         * Only recorded by setState; nothing in this class changes the look for a state.
         */
        public enum State {
            STATE_DEFAULT, STATE_EDITABLE, STATE_EDITABLE_ENABLE
        }

        private final ImageView icon;
        private State state = State.STATE_DEFAULT;

        public Button(Context context) {
            super(context);
            icon = icon(context, this);
        }

        public void setIconImage(int drawableRes) {
            icon.setImageResource(drawableRes);
        }

        public State getState() {
            return state;
        }

        public void setState(State state) {
            this.state = state;
        }
    }

    /**
     * An icon button with a count badge; it shows as selected once opened, until reset.
     */
    public static class TextButton extends FrameLayout {
        private final ImageView icon;
        private final TextView badge;

        public TextButton(Context context) {
            super(context);
            icon = icon(context, this);
            badge = new TextView(context);
            badge.setTextColor(0xffffffff);
            badge.setTextSize(11);
            badge.setBackgroundResource(ResourceLookup.getResourceId("color", "lobi_ui_badge"));
            badge.setVisibility(GONE);
            addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.RIGHT));
        }

        public void setIconImage(int drawableRes) {
            icon.setImageResource(drawableRes);
        }

        /**
         * Any text, even an empty one, makes the badge visible; hideBadge hides it again.
         */
        public void setText(String text) {
            badge.setText(text);
            badge.setVisibility(VISIBLE);
        }

        public void hideBadge() {
            badge.setVisibility(GONE);
        }

        public void markOpened() {
            setSelected(true);
        }

        /**
         * Clears both the selected look and the badge.
         */
        public void reset() {
            setSelected(false);
            hideBadge();
        }
    }
}
