package com.melvodor.nakamap.sdk;

final class RefreshRunnable2 implements Runnable
{
    final RefreshTask holder;

    RefreshRunnable2(final RefreshTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        // Hands off to the controller held by the task.
        LaunchController.access$1500(this.holder.controller);
    }
}
