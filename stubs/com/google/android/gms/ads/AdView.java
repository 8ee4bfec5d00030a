// Stand-in for Google Mobile Ads' AdView: the banner view. The stand-in ad service serves no ad,
// so every load fails with ERROR_CODE_NO_FILL, reported later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    /** Reports the failed load to the listener set by the time it runs. */
    private final Runnable reportNoFill = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asks for an ad. None is ever served: onAdFailedToLoad(ERROR_CODE_NO_FILL) reaches the
     * listener in a later main-thread message, so a listener set right after this call hears it.
     */
    public void loadAd(AdRequest request) {
        mainHandler.post(reportNoFill);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** No ad is ever shown, so there is nothing to resume. */
    public void resume() {
    }

    /** No ad is ever shown, so there is nothing to pause. */
    public void pause() {
    }

    /** Cancels any failure not yet reported. */
    public void destroy() {
        mainHandler.removeCallbacks(reportNoFill);
    }
}
