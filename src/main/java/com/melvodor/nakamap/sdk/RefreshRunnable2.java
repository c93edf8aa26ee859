package com.melvodor.nakamap.sdk;

final class RefreshRunnable2 implements Runnable
{
    final LaunchController holder;

    RefreshRunnable2(final LaunchController holder) {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        // Hands off to the controller.
        LaunchController.start(this.holder);
    }
}
