package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.components.CustomTextView;

/**
 * CustomTextView.OnTextLinkClickedListener を生成するクラス.
 * 
 */
public final class TextLinkListenerFactory {
    /**
     * CustomTextView.OnTextLinkClickedListener を実装したインスタンスを返します.
     * 
     * @return 実装したOnTextLinkClickedListener
     */
    public static CustomTextView.OnTextLinkClickedListener createTextLinkListener(final String invitationPath, final String accusationUrl) {
        // Every call returns a new instance that holds both arguments. Nothing is cached.
        return new TextLinkOpener(invitationPath, accusationUrl);
    }
}
