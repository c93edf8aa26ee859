/*
 * A dialog without a window title, built in code as a padded vertical column: heading, message, an
 * optional content view, a hidden spinner, and a right-aligned row holding the negative then the
 * positive button. Each part starts hidden; the setters go through show, which sets the text,
 * shows the view only when the text is not empty and attaches any listener given. The static
 * factories build a message dialog or a list dialog, and showLoading swaps the content and buttons
 * for the spinner.
 */
package com.melvodor.libnakamap.components;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog with its own heading, message, content view and two buttons; each part shows once set.
 */
public class CustomDialog extends Dialog {
    private final TextView heading;
    private final TextView message;
    private final View content;
    private final LinearLayout buttons;
    private final Button negative;
    private final Button positive;
    private final ProgressBar progress;

    public CustomDialog(Context context, View content) {
        super(context);
        // requestWindowFeature has to come before setContentView below, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.content = content;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp padding; at density 2.0 that is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        // The order of the addView calls is the order of the parts from top to bottom.
        heading = text(root, 20);
        message = text(root, 16);
        if (content != null) {
            root.addView(content);
        }
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        root.addView(progress);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.RIGHT);
        // The negative button is added first, so it sits to the left of the positive one.
        negative = button(buttons);
        positive = button(buttons);
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView text(LinearLayout root, int size) {
        TextView text = new TextView(root.getContext());
        text.setTextSize(size);
        text.setVisibility(View.GONE);
        root.addView(text);
        return text;
    }

    private static Button button(LinearLayout bar) {
        Button button = new Button(bar.getContext());
        button.setVisibility(View.GONE);
        bar.addView(button);
        return button;
    }

    /**
     * Null or empty text hides the view; a null listener keeps whatever listener was set before.
     */
    private static void show(TextView view, CharSequence text, View.OnClickListener listener) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * A message with two buttons to set.
     */
    public static CustomDialog createTextDialog(Context context, String message) {
        CustomDialog dialog = new CustomDialog(context, null);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * A list of items; the listener gets the position in items.
     */
    public static CustomDialog createListDialog(Context context, List<String> items,
            AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(context);
        // The listener's position matches the index in items, since the adapter shows them in
        // order.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(listener);
        return new CustomDialog(context, list);
    }

    public void setHeading(String text) {
        show(heading, text, null);
    }

    /**
     * Routes the standard title call to the custom heading, since the window title is turned off.
     */
    @Override
    public void setTitle(int titleId) {
        setHeading(getContext().getString(titleId));
    }

    public void setMessage(String text) {
        show(message, text, null);
    }

    public void setPositiveButton(String label, View.OnClickListener listener) {
        show(positive, label, listener);
    }

    public void setNegativeButton(String label, View.OnClickListener listener) {
        show(negative, label, listener);
    }

    /**
     * Swaps the content and buttons for a spinner while a post runs.
     */
    public void showLoading() {
        // A text dialog has no content view, so null is checked.
        if (content != null) {
            content.setVisibility(View.GONE);
        }
        buttons.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * A text field; its hint is the prompt.
     */
    public static class EditTextContent extends EditText {

        public EditTextContent(Context context, String prompt) {
            super(context);
            setHint(prompt);
        }
    }
}
