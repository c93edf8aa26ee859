package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.ranking.RankingActivity;

// 更新
public final class RankingRefreshClickListener implements View.OnClickListener {
    
    final RankingActivity activity;

    public RankingRefreshClickListener(final RankingActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        
        // 戻る
        RankingActivity.performBack(this.activity);
    }

}
