package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.components.CustomTextView;

/**
 * CustomTextView.OnTextLinkClickedListener を生成するクラス.
 * 
 */
public final class SpanStyleFactory {
    /**
     * CustomTextView.OnTextLinkClickedListener を実装したインスタンスを返します.
     * 
     * @return 実装したOnTextLinkClickedListener
     */
    public static CustomTextView.OnTextLinkClickedListener createSpanStyle(final String accusationPolicyURL_p, final String accusationUrl_p) {
        // Every call returns a new instance that holds both URLs. Nothing is cached.
        return new SpanStyleImpl(accusationPolicyURL_p, accusationUrl_p);
    }
}
