/*
 * Makes web links in the text report taps to a listener instead of opening. The setText override
 * wraps the text in a SpannableString (null becomes empty), lets Linkify mark web URLs, and swaps
 * each URLSpan for a Link over the same range. It sets LinkMovementMethod when no movement method
 * is present, so the spans receive taps, and always stores the text as SPANNABLE.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose web links report taps to its listener instead of opening them.
 */
public class CustomTextView extends TextView {

    public interface OnTextLinkClickedListener {
        void onTextLinkClicked(CustomTextView view, String url);
    }

    private OnTextLinkClickedListener listener;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextLinkClickedListener(OnTextLinkClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // addLinks returns false when no web URL is found, and the text is then set unchanged.
        if (Linkify.addLinks(spannable, Linkify.WEB_URLS)) {
            for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                spannable.setSpan(new Link(span.getURL()), spannable.getSpanStart(span), spannable.getSpanEnd(span), 0);
                // The URLSpan is removed so that only the Link span handles the tap.
                spannable.removeSpan(span);
            }
            if (getMovementMethod() == null) {
                setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }

    private final class Link extends ClickableSpan {
        final String url;

        Link(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // With no listener set, a tap on a link does nothing.
            if (listener != null) {
                listener.onTextLinkClicked(CustomTextView.this, url);
            }
        }
    }
}
