// Stand-in for the Google Maps Android API's OnMapReadyCallback: receives the GoogleMap once
// SupportMapFragment has created its view.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
