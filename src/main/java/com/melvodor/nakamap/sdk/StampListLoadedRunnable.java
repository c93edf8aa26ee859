package com.melvodor.nakamap.sdk;

final class StampListLoadedRunnable implements Runnable {
    final StampListCallback callback;
    final ApiResponses.StampsResponse result;

    StampListLoadedRunnable(StampListCallback callback, ApiResponses.StampsResponse result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // StampListCallback posts this so that the stamp list is shown on the UI thread.
        this.callback.activity.showStamps(this.result.stamps);
    }
}
