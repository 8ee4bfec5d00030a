// Stand-in for Google Play services' LocationServices: the entry points of the location APIs,
// which the stand-in answers through Android's own LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api<Void> API = new Api<Void>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new LocationManagerFusedLocationApi();

    public static final SettingsApi SettingsApi = new LocationManagerSettingsApi();

    private LocationServices() {
    }
}
