// Part of the stand-in for Google Play services' FusedLocationProviderApi: answers it through
// Android's LocationManager, merging the GPS and network providers.
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

final class LocationManagerFusedLocationApi implements FusedLocationProviderApi {

    private static final int SUCCESS = 0;

    /** The LocationManager registrations made for each app listener. */
    private final Map<LocationListener, Registration> registrations =
            new IdentityHashMap<LocationListener, Registration>();

    /**
     * The last known GPS location, else the last known network location, else null. Without the
     * location permission LocationManager's SecurityException reaches the caller.
     */
    @Override
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = LocationProviders.locationManager(client);
        for (String provider : LocationProviders.PROVIDERS) {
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
     * the location permission LocationManager's SecurityException reaches the caller and nothing
     * stays registered.
     */
    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
                                                        LocationRequest request,
                                                        LocationListener listener) {
        if (request == null || listener == null) {
            throw new NullPointerException("request and listener must not be null");
        }
        LocationManager manager = LocationProviders.locationManager(client);
        removeRegistration(listener);

        Registration registration = new Registration(client, manager, listener);
        try {
            for (String provider : LocationProviders.PROVIDERS) {
                if (LocationProviders.isEnabled(manager, provider)) {
                    ProviderListener wrapper = new ProviderListener(registration);
                    manager.requestLocationUpdates(provider, request.getInterval(), 0f, wrapper,
                            Looper.getMainLooper());
                    registration.wrappers.add(wrapper);
                }
            }
        } catch (RuntimeException e) {
            registration.unregister();
            throw e;
        }
        synchronized (registrations) {
            registrations.put(listener, registration);
        }
        return new PendingResult<Status>(new Status(SUCCESS,
                "location updates requested from " + registration.wrappers.size() + " provider(s)"));
    }

    /** Unregisters whatever was registered for the listener; success even if nothing was. */
    @Override
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
                                                       LocationListener listener) {
        removeRegistration(listener);
        return new PendingResult<Status>(new Status(SUCCESS, "location updates removed"));
    }

    private void removeRegistration(LocationListener listener) {
        Registration registration;
        synchronized (registrations) {
            registration = registrations.remove(listener);
        }
        if (registration != null) {
            registration.unregister();
        }
    }

    /** One app listener's registrations with LocationManager, one wrapper per provider. */
    private final class Registration {

        final GoogleApiClient client;
        final LocationManager manager;
        final LocationListener listener;
        final List<ProviderListener> wrappers = new ArrayList<ProviderListener>();

        Registration(GoogleApiClient client, LocationManager manager, LocationListener listener) {
            this.client = client;
            this.manager = manager;
            this.listener = listener;
        }

        void unregister() {
            for (ProviderListener wrapper : wrappers) {
                manager.removeUpdates(wrapper);
            }
            wrappers.clear();
        }

        void deliver(Location location) {
            if (client.isConnected()) {
                listener.onLocationChanged(location);
                return;
            }
            // The client was disconnected: its updates end, as with Play services.
            synchronized (registrations) {
                if (registrations.get(listener) == this) {
                    registrations.remove(listener);
                }
            }
            unregister();
        }
    }

    /** The android.location.LocationListener handed to LocationManager for one provider. */
    private static final class ProviderListener implements android.location.LocationListener {

        private final Registration registration;

        ProviderListener(Registration registration) {
            this.registration = registration;
        }

        @Override
        public void onLocationChanged(Location location) {
            registration.deliver(location);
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
