// Stand-in for Google Play services' PendingResult: the answer of an API call. The stand-in APIs
// finish their work before answering, so the result is already known when this is created.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Hands the result to the callback at once, on the calling thread.
     */
    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
