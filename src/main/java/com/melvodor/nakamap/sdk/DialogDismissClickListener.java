/*
 * Click listener that dismisses the custom dialog it was built with when its view is tapped, and
 * does nothing else to the menu activity.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;
import com.melvodor.libnakamap.components.CustomDialog;

public final class DialogDismissClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    /**
     * The dialog this listener closes; it must be non-null when the click arrives.
     */
    final CustomDialog dialog;

    public DialogDismissClickListener(final MenuActivity activity, final CustomDialog dialog) {
        
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        
        dialog.dismiss();
    }

}
