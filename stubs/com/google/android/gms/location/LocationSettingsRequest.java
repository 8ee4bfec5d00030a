// Stand-in for Google Play services' LocationSettingsRequest: the location requests whose needs
// the location settings are checked against. The stand-in check only asks whether a location
// provider is on, so the requests are not kept.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }

    private LocationSettingsRequest() {
    }
}
