// Stand-in for Google Play services' SettingsApi: checks whether the device's location settings
// allow location requests, from whether Android's GPS or network location provider is switched on.
package com.google.android.gms.location;

import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    SettingsApi() {
    }

    /**
     * SUCCESS when the GPS or the network provider is enabled; otherwise RESOLUTION_REQUIRED, whose
     * Status.startResolutionForResult opens the system's location settings.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(
            GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = FusedLocationProviderApi.locationManager(client);
        Status status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                "location is turned off");
        for (String provider : FusedLocationProviderApi.PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                status = new Status(LocationSettingsStatusCodes.SUCCESS,
                        "location provider " + provider + " is enabled");
                break;
            }
        }
        return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(status));
    }
}
