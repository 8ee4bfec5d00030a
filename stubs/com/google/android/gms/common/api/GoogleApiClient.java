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

        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.connectionCallbacks.add(callbacks);
            return this;
        }

        /** Connecting to the stand-in services never fails, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /** Every stand-in API works through any client, so the API needs no further set-up. */
        public Builder addApi(Api<?> api) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean connecting;
    private boolean connected;

    private final Runnable finishConnecting = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            connected = true;
            for (ConnectionCallbacks callbacks : connectionCallbacks) {
                callbacks.onConnected(null);
            }
        }
    };

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    /** The context the client was built with; the location stand-ins reach system services through it. */
    public Context getContext() {
        return context;
    }

    /**
     * Starts connecting unless already connecting or connected. The connection completes in a
     * later main-thread message, which then calls onConnected(null) on every ConnectionCallbacks.
     */
    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        mainHandler.post(finishConnecting);
    }

    /** Ends the connection, or cancels the attempt so that it reports nothing. */
    public void disconnect() {
        mainHandler.removeCallbacks(finishConnecting);
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
