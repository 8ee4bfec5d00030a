// Stand-in for the Google Maps Android API's UiSettings: the map's UI switches. The stand-in map
// draws no compass, toolbar or zoom buttons, so they change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
