// Part of the stand-in for Google Play services' location APIs: reaches Android's LocationManager
// and its GPS and network providers, which do the real work.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

final class LocationProviders {

    /** The providers used, most precise first. */
    static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationProviders() {
    }

    static LocationManager locationManager(GoogleApiClient client) {
        if (client == null) {
            throw new NullPointerException("GoogleApiClient must not be null");
        }
        LocationManager manager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            throw new IllegalStateException("this device has no location service");
        }
        return manager;
    }

    /** Whether the provider exists on this device and the user has it switched on. */
    static boolean isEnabled(LocationManager manager, String provider) {
        try {
            return manager.isProviderEnabled(provider);
        } catch (IllegalArgumentException unknownProvider) {
            return false;
        }
    }
}
