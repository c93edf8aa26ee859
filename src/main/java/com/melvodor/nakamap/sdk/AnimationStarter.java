/*
 * Starts the given AnimationDrawable when run; the public group fragment posts it to the hint
 * image's queue rather than starting the animation inline.
 */
package com.melvodor.nakamap.sdk;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter implements Runnable {
    final PublicGroupListFragment fragment;
    final AnimationDrawable drawable;

    AnimationStarter(PublicGroupListFragment f, AnimationDrawable d) {
        this.fragment = f;
        this.drawable = d;
    }

    @Override
    public final void run() {
        this.drawable.start();
    }
}
