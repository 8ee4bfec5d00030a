// Stand-in for Google Mobile Ads' AdRequest: a request for an ad, and the error code of a load that
// found no ad. The stand-in ad service serves no ad, so the request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }

    private AdRequest() {
    }
}
