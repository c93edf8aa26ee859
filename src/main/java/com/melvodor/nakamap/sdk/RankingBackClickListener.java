/*
 * Hands a back button click to RankingActivity.performBack with the stored activity; the listener
 * keeps no other state and does nothing else on click.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.ranking.RankingActivity;

public final class RankingBackClickListener implements View.OnClickListener {
    
    final RankingActivity activity;

    public RankingBackClickListener(final RankingActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        
        // 戻る
        RankingActivity.performBack(this.activity);
    }

}
