/*
 * Handles a tap on a stamp in a stamp page. Stamps with status 1 are posted at once, unless the
 * group is public and its type is neither "mine" nor "invited". In that case a dialog asks the
 * user to join first, and StampJoinConfirmListener joins and carries the stamp along. Stamps with
 * any other status are passed to showStampNotActive instead.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.activity.stamp.StampActivity;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class StampItemClickListener implements AdapterView.OnItemClickListener {
    final StampActivity.StampPage page;
    final StampActivity.StampAdapter adapter;
    final StampActivity activity;

    public StampItemClickListener(StampActivity.StampPage page, StampActivity.StampAdapter adapter, StampActivity stampActivity) {
        this.page = page;
        this.adapter = adapter;
        this.activity = stampActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A negative position is ignored with no change.
        if (position >= 0) {
            String stampId = this.adapter.getStamp(position).getId();
            int status = this.adapter.getStamp(position).getStatus();
            String stampUrl = this.adapter.getStamp(position).getUrl();
            // The group detail is read from the activity's launch extras under
            // EXTRA_GROUP_DETAIL_VALUE, so the stamp screen must be started with it.
            GroupDetailValue groupDetailValue = this.activity.getIntent().getExtras().getParcelable("EXTRA_GROUP_DETAIL_VALUE");
            // Only status 1 leads to posting; every other value falls through to
            // showStampNotActive.
            if (status == 1) {
                // Public groups the user has not joined must be joined before posting
                if (!groupDetailValue.isPublic() || groupDetailValue.getType().equals("mine") || groupDetailValue.getType().equals("invited")) {
                    // Example: a private group posts at once, and so does a public group of type
                    // "mine" or "invited". A public group of any other type gets the join dialog.
                    this.activity.onPostStamp(stampId, stampUrl);
                    return;
                }
                // The dialog text is found by resource name at runtime. OK hands the stamp id, url
                // and dialog to StampJoinConfirmListener, and Cancel goes to
                // StampJoinCancelListener with the dialog.
                CustomDialog dialog = CustomDialog.createTextDialog(this.activity, this.page.getString(ResourceLookup.getResourceId("string", "lobi_join_this")));
                dialog.setPositiveButton(this.page.getString(android.R.string.ok), new StampJoinConfirmListener(this, groupDetailValue, stampId, stampUrl, dialog));
                dialog.setNegativeButton(this.page.getString(android.R.string.cancel), new StampJoinCancelListener(this, dialog));
                dialog.show();
                return;
            }
            this.activity.showStampNotActive(stampUrl);
        }
    }
}
