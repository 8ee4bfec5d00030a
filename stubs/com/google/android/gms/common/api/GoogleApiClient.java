// Stand-in for Google Play services' GoogleApiClient: the connection through which the app uses
// the (stand-in) Play services APIs. Connecting always succeeds, reported later on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks =
                new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners =
                new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("context must not be null");
            }
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /** Every stand-in API works through any client, so the API needs no further set-up. */
        public Builder addApi(Api<?> api) {
            if (api == null) {
                throw new NullPointerException("api must not be null");
            }
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, connectionCallbacks, failedListeners);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    /** Kept as registered; connecting to the stand-in services never fails, so none is called. */
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean connecting;
    private boolean connected;

    private final Runnable finishConnecting = new Runnable() {
        @Override
        public void run() {
            List<ConnectionCallbacks> toNotify;
            synchronized (GoogleApiClient.this) {
                // disconnect() may have ended the attempt after it was posted.
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                toNotify = new ArrayList<ConnectionCallbacks>(connectionCallbacks);
            }
            for (ConnectionCallbacks callbacks : toNotify) {
                callbacks.onConnected(null);
            }
        }
    };

    private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks,
                            List<OnConnectionFailedListener> failedListeners) {
        this.context = context;
        this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(connectionCallbacks);
        this.failedListeners = new ArrayList<OnConnectionFailedListener>(failedListeners);
    }

    /** The context the client was built with; the location stand-ins reach system services through it. */
    public Context getContext() {
        return context;
    }

    /**
     * Starts connecting unless already connecting or connected. The connection completes in a
     * later main-thread message, which then calls onConnected(null) on every ConnectionCallbacks.
     */
    public synchronized void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        mainHandler.post(finishConnecting);
    }

    /** Ends the connection, or cancels the attempt so that it reports nothing. */
    public synchronized void disconnect() {
        mainHandler.removeCallbacks(finishConnecting);
        connecting = false;
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }
}
