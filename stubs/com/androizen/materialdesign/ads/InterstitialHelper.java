// Stand-in for the androizen material design library's InterstitialHelper: would show a
// full-screen ad between screens. The stand-in ad service serves no ad, so it never shows one.
package com.androizen.materialdesign.ads;

import android.support.v4.app.FragmentActivity;

public class InterstitialHelper {

    public interface OnFinishListener {

        void onFinish();
    }

    /**
     * The ad unit, the activity the ad would cover and how often it would be shown are not used:
     * no ad is ever shown.
     */
    public InterstitialHelper(String adUnitId, FragmentActivity host, int frequency) {
    }

    /**
     * Shows no ad and calls listener.onFinish() at once, on the calling thread, so the action
     * waiting behind the ad goes on.
     */
    public void show(OnFinishListener listener, boolean force) {
        listener.onFinish();
    }
}
