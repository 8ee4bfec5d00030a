// Stand-in for Google Play services' LocationRequest: how often and how precisely location
// updates are wanted.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** Priority of a request whose priority was never set (balanced power and accuracy). */
    private static final int DEFAULT_PRIORITY = 102;

    private long interval = 60L * 60L * 1000L;
    private long fastestInterval = interval / 6L;
    private int priority = DEFAULT_PRIORITY;

    public LocationRequest() {
    }

    /** The wanted time between updates, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        checkInterval(millis);
        interval = millis;
        return this;
    }

    /** The shortest time between updates the app can handle, in milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        checkInterval(millis);
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    long getInterval() {
        return interval;
    }

    private static void checkInterval(long millis) {
        if (millis < 0L) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }

    @Override
    public String toString() {
        return "LocationRequest{interval=" + interval + ", fastestInterval=" + fastestInterval
                + ", priority=" + priority + "}";
    }
}
