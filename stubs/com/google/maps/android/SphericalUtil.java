// Stand-in for android-maps-utils' SphericalUtil: great-circle distance between two points by
// the haversine formula on a sphere of radius 6371009 m.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

public final class SphericalUtil {

    /** Mean earth radius in metres. */
    static final double EARTH_RADIUS = 6371009.0;

    private SphericalUtil() {
    }

    /** Returns the distance between the two points in metres. */
    public static double computeDistanceBetween(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double sinLat = Math.sin(dLat / 2.0);
        double sinLng = Math.sin(dLng / 2.0);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        double angle = 2.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
        return angle * EARTH_RADIUS;
    }
}
