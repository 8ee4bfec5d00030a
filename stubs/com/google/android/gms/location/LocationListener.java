// Stand-in for Google Play services' fused-location LocationListener: receives the locations
// requested through FusedLocationProviderApi.requestLocationUpdates.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
