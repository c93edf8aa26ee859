/*
 * Posted by launchChat through runOnUiThread, so LaunchController.start runs the first launch step
 * on the UI thread.
 */
package com.melvodor.nakamap.sdk;

final class LaunchStartRunnable implements Runnable
{
    final LaunchController holder;

    LaunchStartRunnable(final LaunchController holder) {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        // Hands off to the controller.
        LaunchController.start(this.holder);
    }
}
