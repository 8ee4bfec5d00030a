// Stand-in for Google Play services' FusedLocationProviderApi: last known location and location
// updates, answered through Android's LocationManager, merging the GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderApi {

    /** The providers used, most precise first; SettingsApi checks the same ones. */
    static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static final PendingResult<Status> SUCCESS =
            new PendingResult<Status>(new Status(LocationSettingsStatusCodes.SUCCESS, null));

    /** The LocationManager listeners registered for each app listener, one per provider. */
    private final Map<LocationListener, List<ProviderListener>> registrations =
            new HashMap<LocationListener, List<ProviderListener>>();

    FusedLocationProviderApi() {
    }

    static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The last known GPS location, else the last known network location, else null. Without the
     * location permission LocationManager's SecurityException reaches the caller.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        for (String provider : PROVIDERS) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    /**
     * Registers the listener, on the main looper, with every enabled provider among GPS and
     * network, at the request's interval; a listener registered before is re-registered. Without
     * the location permission LocationManager's SecurityException reaches the caller.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
                                                        LocationRequest request,
                                                        LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = locationManager(client);
        List<ProviderListener> wrappers = new ArrayList<ProviderListener>();
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                ProviderListener wrapper = new ProviderListener(manager, listener);
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, wrapper,
                        Looper.getMainLooper());
                wrappers.add(wrapper);
            }
        }
        registrations.put(listener, wrappers);
        return SUCCESS;
    }

    /** Unregisters whatever was registered for the listener; success even if nothing was. */
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
                                                       LocationListener listener) {
        List<ProviderListener> wrappers = registrations.remove(listener);
        if (wrappers != null) {
            for (ProviderListener wrapper : wrappers) {
                wrapper.manager.removeUpdates(wrapper);
            }
        }
        return SUCCESS;
    }

    /** The android.location.LocationListener handed to LocationManager for one provider. */
    private static final class ProviderListener implements android.location.LocationListener {

        final LocationManager manager;
        final LocationListener listener;

        ProviderListener(LocationManager manager, LocationListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
