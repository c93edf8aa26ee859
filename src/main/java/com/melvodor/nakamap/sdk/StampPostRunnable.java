package com.melvodor.nakamap.sdk;

final class StampPostRunnable implements Runnable {
    final StampPostCallback parent;
    final ApiResponses.StampsResponse result;

    StampPostRunnable(StampPostCallback parent, ApiResponses.StampsResponse result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void run() {
        // StampPostCallback posts this so that the stamp list is shown on the UI thread.
        this.parent.activity.showStamps(this.result.stamps);
    }
}
