/*
 * Runnable that reports result code 100 with a null JSON body to the given callback.
 */
package com.melvodor.nakamap.sdk;

final class CancelNotifier implements Runnable {

    final Nakamap.NakamapApiCallback callback;

    CancelNotifier(Nakamap.NakamapApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onResult(100, null);
    }
}
