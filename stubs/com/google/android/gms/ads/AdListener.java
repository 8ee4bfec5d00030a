// Stand-in for Google Mobile Ads' AdListener: told when an AdView's ad has loaded or failed to
// load. Both methods do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
