/*
 * Click listener that composes a feedback mail. It gathers the app label, device, OS version and
 * current user's uid, formats them into a body from a string resource, and hands a send intent to
 * MenuActivity.startMailer.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

public final class FeedbackClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    public FeedbackClickListener(final MenuActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        
        Context context = activity;

        // The app label gets a fixed SDK version suffix, with two spaces between the label and the
        // suffix.
        String uaAppName = context.getString(ResourceLookup.getResourceId("string", "lobi_lobi")) + "  SDK4.00";

        // Manufacturer, model and product from Build, separated by single spaces.
        String uaDeviceName = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.PRODUCT;

        String uaOSVersion = "Android " + Build.VERSION.RELEASE;

        UserInfo userInfo = SessionManager.getCurrentUser();
        // The format resource takes four arguments in this order: app name, device, OS version,
        // uid. A current user must exist here.
        String form = context.getString(ResourceLookup.getResourceId("string", "lobi_dear"), uaAppName, uaDeviceName, uaOSVersion, userInfo.uid);

        String subject = context.getString(ResourceLookup.getResourceId("string", "lobi_feedback"));

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                "info@sdk-vendor.example"
        });
        intent.putExtra(Intent.EXTRA_TEXT, form);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // The message/rfc822 type limits the handlers offered to apps that send mail.
        intent.setType("message/rfc822");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        MenuActivity.startMailer(activity, intent);
    }

}
