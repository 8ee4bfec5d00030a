// Stand-in for Google Play services' LocationRequest: how often and how precisely location
// updates are wanted. The LocationManager stand-in uses only the interval.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 60L * 60L * 1000L;

    /** The wanted time between updates, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** The shortest time between updates the app can handle; not used by the stand-in. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Not used by the stand-in: every enabled provider is asked. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    long getInterval() {
        return interval;
    }
}
