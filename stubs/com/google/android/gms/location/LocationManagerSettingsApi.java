// Part of the stand-in for Google Play services' SettingsApi: answers it from whether Android's
// GPS or network location provider is switched on.
package com.google.android.gms.location;

import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

final class LocationManagerSettingsApi implements SettingsApi {

    /**
     * SUCCESS when the GPS or the network provider is enabled; otherwise RESOLUTION_REQUIRED, whose
     * Status.startResolutionForResult opens the system's location settings.
     */
    @Override
    public PendingResult<LocationSettingsResult> checkLocationSettings(
            GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = LocationProviders.locationManager(client);
        for (String provider : LocationProviders.PROVIDERS) {
            if (LocationProviders.isEnabled(manager, provider)) {
                return answer(new Status(LocationSettingsStatusCodes.SUCCESS,
                        "location provider " + provider + " is enabled"));
            }
        }
        return answer(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                "location is turned off"));
    }

    private static PendingResult<LocationSettingsResult> answer(Status status) {
        return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(status));
    }
}
