/*
 * Shows the sanctuaries within a stored search radius of the user's location, either as a list
 * sorted by distance or as clustered markers on a Google map, and the options menu switches
 * between the two. On view creation it reads the saved location. If fine and coarse location are
 * both granted it builds and connects a Google API client, otherwise it asks for permission. Once
 * connected it uses the last known location, or checks location settings and starts high-accuracy
 * updates. The first non-null fix is saved, updates stop, and the items are reloaded through
 * updateItems. Tapping a list row or a marker's info window opens the detail screen keyed by the
 * sanctuary's code.
 */
package net.mitazo.wildlifesanctuariesofindia.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androizen.materialdesign.ads.InterstitialHelper;
import com.androizen.materialdesign.widget.font.RobotoTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.mitazo.wildlifesanctuariesofindia.R;
import net.mitazo.wildlifesanctuariesofindia.RecordDetailActivity;
import net.mitazo.wildlifesanctuariesofindia.model.Sanctuary;
import net.mitazo.wildlifesanctuariesofindia.util.AppPreferences;
import net.mitazo.wildlifesanctuariesofindia.util.AppUtils;

/**
 * The fragment is its own connection, settings-result, location and map-ready callback, so every
 * step of the location flow lands on this one object and shares its fields.
 */
public class NearbyFragment extends BaseListFragment<Sanctuary> implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>, LocationListener,
        OnMapReadyCallback {

    /**
     * Passed with the detail intent, but onActivityResult has no case for it, so that screen's
     * result is not acted on.
     */
    private static final int RECORD_DETAIL_REQUEST = 100;
    private static final int SETTINGS_REQUEST = 101;
    /**
     * Given to startResolutionForResult. A RESULT_OK reply under this code goes straight to
     * startLocationUpdates.
     */
    private static final int GOOGLE_SERVICES_RESOLUTION_REQUEST = 9000;

    protected SupportMapFragment mapFragment;
    protected View mapFrame;
    private int imageSize;
    private MenuItem mToggleMapItem;
    /**
     * Replaced with a new instance on every addMarkersToCluster call. MarkerRenderer reads it at
     * construction.
     */
    private ClusterManager<MarkerItem> clusterManager;
    /**
     * Stays null until onMapReady runs. onItemsChanged skips all camera and marker work while it
     * is null.
     */
    private GoogleMap googleMap;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Set only from pending-result callbacks. onResume reads it to decide whether to re-check
     * settings.
     */
    private boolean locationUpdatesActive;
    private LocationSettingsRequest settingsRequest;
    /**
     * Seeded from preferences in onViewCreated and replaced by each non-null fix. When it is null,
     * buildCameraPosition falls back to defaultLocation.
     */
    private LatLng currentLocation;
    /**
     * Camera target used only while currentLocation is null.
     */
    private LatLng defaultLocation = new LatLng(23.776999, 82.740559);
    /**
     * Chooses map or list. loadAll also reads it and sorts only for the list.
     */
    private boolean showingMap = false;
    /**
     * A new Timer and task are created on every onItemsChanged that finds a map.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Both intervals are in milliseconds for LocationRequest, so updates are asked for every 2
     * seconds and accepted no faster than that.
     */
    private long updateInterval = 2000L;
    private long fastestInterval = 2000L;


    /**
     * The permission dialog appears only if the user taps the Snackbar action. If the Snackbar
     * times out, nothing is requested until the FAB is pressed again.
     */
    private void showPermissionRationale() {
        Snackbar snackbar = Snackbar
                .make(recyclerView, R.string.permission_location_rationale,
                        Snackbar.LENGTH_LONG)
                .setAction(android.R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("NearBy", "Snackbar OK");
                        requestLocationPermission();
                    }
                });
        snackbar.show();
    }

    /**
     * Calling the fragment's requestPermissions, not the activity's, routes the reply to this
     * fragment's onRequestPermissionsResult under code 9001.
     */
    private void requestLocationPermission() {
        Log.e("NearBy", "Request Location Permission");
        // Permission has not been granted and must be requested.
        // Request the permission. The result will be received in onRequestPermissionResult().
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 9001);
    }

    /**
     * Order matters: the settings request reads locationRequest, and connectApiClient needs
     * apiClient already built.
     */
    private void setupLocationClient() {
        // Create an instance of GoogleAPIClient.
        buildApiClient();
        createLocationRequest();
        buildSettingsRequest();
        // The connection result arrives later in onConnected or onConnectionFailed, not as a
        // return value here.
        connectApiClient();
    }

    private void connectApiClient() {
        // Does nothing when apiClient is null or apiClient.isConnected() already holds, so repeated calls
        // from onMapReady and onStart() leave an existing client alone.
        if (apiClient != null && !apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    private void startLocationUpdates() {

        // Updates are requested only when apiClient.isConnected() holds; otherwise the call is dropped with
        // no retry. A SecurityException, raised when the location permission is missing, is
        // dropped the same way.
        if (apiClient != null && apiClient.isConnected()) {

            Log.e("NearBy", "start Location Updates");
            try {
                // Because this fragment is the listener, each delivered fix goes to
                // onLocationChanged, which stops the updates again.
                PendingResult<Status> pendingResult = LocationServices.FusedLocationApi
                        .requestLocationUpdates(apiClient, locationRequest, this); //This is the listener
                pendingResult.setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        // locationUpdatesActive changes only when this callback runs, not when the
                        // request is issued, and holds only when the request succeeded.
                        locationUpdatesActive = status.getStatusCode() == LocationSettingsStatusCodes.SUCCESS;
                    }
                });
            } catch (SecurityException se) {
            }
        }
    }

    /**
     * Unlike startLocationUpdates, this does not check apiClient itself. onPause checks the
     * connection first, and onLocationChanged is reached from onConnected or from updates this
     * client delivers.
     */
    private void stopLocationUpdates() {
        Log.e("NearBy", "stop Location updates");
        try {
            PendingResult<Status> pendingResult = LocationServices.FusedLocationApi
                    .removeLocationUpdates(apiClient, this);
            pendingResult.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    // Cleared whatever the status is. So after the first fix,
                    // locationUpdatesActive is false and onResume no longer re-checks settings.
                    locationUpdatesActive = false;
                }
            });

        } catch (SecurityException se) {
        }
    }

    /**
     * Each call replaces apiClient with a new client that is not connected yet. It is registered
     * on this fragment for both connection callbacks and carries only the location API.
     */
    private synchronized void buildApiClient() {

        Log.e("NearBy", "build GAC");

        apiClient = new GoogleApiClient.Builder(getAdHost())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void createLocationRequest() {

        Log.e("NearBy", "create Location Request");

        // Built before buildSettingsRequest so that the settings check asks for exactly the
        // accuracy and interval the later updates will use.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(updateInterval);
        locationRequest.setFastestInterval(fastestInterval);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void buildSettingsRequest() {

        Log.e("NearBy", "build LocationSettings request");

        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    /**
     * Asynchronous. The result is delivered to onResult(LocationSettingsResult) because this
     * fragment is the callback. It relies on apiClient and settingsRequest having been built by
     * setupLocationClient.
     */
    private void checkLocationSettings() {

        Log.e("NearBy", "check LocationSettings");

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        apiClient,
                        settingsRequest
                );
        result.setResultCallback(this);
    }

    /**
     * Zoom 7 with a 30 degree tilt, centred on the latest fix, or on defaultLocation when no fix
     * is known yet.
     */
    private CameraPosition buildCameraPosition() {
        LatLng latLng = defaultLocation;
        if (currentLocation != null) {
            latLng = currentLocation;
        }
        return new CameraPosition.Builder().target(latLng).zoom(7.0f).tilt(30f).build();
    }

    private void addMarkersToCluster() {
        // The markers of the previous ClusterManager are cleared first.
        googleMap.clear();
        // clusterManager is assigned before the renderer is created, because MarkerRenderer's
        // constructor passes the clusterManager and googleMap fields to its superclass.
        clusterManager = new ClusterManager<>(getAdHost(), googleMap);
        clusterManager.setRenderer(new MarkerRenderer());

        final CustomMapInfoWindow windowAdapter = new CustomMapInfoWindow();

        // The map-level adapter and listeners are delegated to the cluster manager and its
        // MarkerManager. The per-collection adapter and click listener set below only receive
        // events through that delegation.
        googleMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        googleMap.setOnInfoWindowClickListener(clusterManager);
        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(windowAdapter);
        clusterManager.getMarkerCollection().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Only a tap while stale is false goes on, and it sets stale to true. Further taps
                // are ignored while stale stays true, so no extra interstitials or detail screens
                // are started.
                if (!stale) {
                    stale = true;
                    String snippet = marker.getSnippet();
                    final String[] latlng = snippet.split("\\|");
                    final String key = latlng[1];
                    // The detail screen opens only from the finish listener, after the
                    // interstitial has ended.
                    interstitial.show(new InterstitialHelper.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            openRecordDetail(key);
                        }
                    }, true);

                }
            }
        });

        Log.e("MyLocationsFragment", "items.size = " + items.size());
        for (Sanctuary item : items) {
            // Snippet layout is locality|key|distance. Both info window paths split on the pipe
            // and read indexes 0, 1 and 2, so a locality containing a pipe shifts the key and
            // distance. %f writes six decimals with a point in any locale, e.g. 12.5 becomes
            // "12.500000", which Double.parseDouble reads back.
            String snippet = String.format(Locale.US, "%s|%s|%f", item.getLocation(), item.getCode(), item.getDistance());
            // MarkerItem parses the latitude and longitude strings with Double.parseDouble, so a
            // non-numeric coordinate throws here and stops the loop. The colour gets a leading #
            // inside MarkerItem.
            clusterManager.addItem(new MarkerItem(item.getLatitude(), item.getLongitude(), item.getName(), snippet,
                    "a3c4fd"));
        }
        // Items added above are not drawn until cluster() runs.
        clusterManager.cluster();
    }

    /**
     * The sanctuary code travels as the "key" extra. Both the list path and the info-window path
     * end here.
     */
    private void openRecordDetail(String key) {
        Intent intent = new Intent(getAdHost(), RecordDetailActivity.class);
        intent.putExtra("key", key);
        startAdIntent(intent, RECORD_DETAIL_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SETTINGS_REQUEST:
                switch (resultCode) {
                    case Activity.RESULT_OK:

                        Log.e("NearBy", "Activity Result OK - Radius changed");
                        checkLocationSettings();
                        break;
                    default:
                        break;
                }

                break;
            // Accepting the resolution dialog starts updates directly, without checking settings
            // again. Declining falls to default, so no updates run and currentLocation keeps its
            // previous value.
            case GOOGLE_SERVICES_RESOLUTION_REQUEST:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.e("NearBy", "Activity Result OK - Settings OK");
                        startLocationUpdates();
                        break;
                    default:
                        break;
                }

                break;
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                              int[] grantResults) {
        switch (requestCode) {
            // 9001 must match the code passed in requestLocationPermission. grantResults is empty when the
            // request is interrupted, so the length check comes first. Only the first result, for
            // fine location, is checked.
            case 9001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("NearBy", "Permission Granted");
                    // A grant builds a fresh client through the same path as onViewCreated, which
                    // replaces any earlier apiClient.
                    setupLocationClient();
                }
                break;

        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Location lastLocation = null;
        Log.e("NearBy", "GAC Connected");
        try {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            onLocationChanged(lastLocation);
        } catch (SecurityException se) {
        }
        // The settings check and live updates happen only when no cached fix exists. A non-null
        // last location ends the flow at once through onLocationChanged. A SecurityException also
        // leaves lastLocation null and so leads to the settings check.
        if (lastLocation == null) {

            checkLocationSettings();
        }

    }

    /**
     * Suspension is ignored. Only a later connectApiClient call, from onStart or onMapReady,
     * connects again.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Failure is ignored with no resolution attempt. The list then keeps using the location saved
     * in preferences.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult){

    }

    /**
     * Reads the code that bindItem stored as the tag of the row's text1 view. String.valueOf turns
     * a missing tag into the text "null".
     */
    @Override
    public void onItemClicked(View view, int position) {
        openRecordDetail(String.valueOf(((TextView) view.findViewById(android.R.id.text1)).getTag()));
    }

    /**
     * Each non-null fix is saved to preferences, stops further updates and reloads the items. The
     * flow therefore takes one fix per settings check or reconnect, and null locations are
     * ignored.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            Log.e("NearBy", "Location changed");

            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            AppPreferences.getInstance().saveLocation(currentLocation);
            stopLocationUpdates();
            updateItems("");
        }
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        Log.e("NearBy", "LocationStatus - " + status.getStatusCode() + "-" + status.getStatusMessage());
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // All location settings are satisfied. The client can
                // initialize location requests here.
                Log.e("NearBy", "LocationStatus Success");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied. But could be fixed by showing the user
                // a dialog.
                Log.e("NearBy", "LocationStatus ResolutionRequired");
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(getAdHost(), GOOGLE_SERVICES_RESOLUTION_REQUEST);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
            // Other status codes, such as SETTINGS_CHANGE_UNAVAILABLE, do nothing, so no updates
            // start.
            default:
                break;
        }
    }

    /**
     * The map is stored before anything else so that onItemsChanged can move the camera and add
     * markers. connectApiClient runs even when the map argument is null.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        connectApiClient();

        if (googleMap != null) {
            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMapToolbarEnabled(false);

            // Without location permission setMyLocationEnabled throws SecurityException. That is
            // swallowed, so the map still shows, without the my-location layer.
            try {
                googleMap.setMyLocationEnabled(true);

            } catch (SecurityException se) {
            }

            refreshEmptyState();

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_map, menu);
        mToggleMapItem = menu.findItem(R.id.action_map_toggle);
        // The icon and title name the view the toggle switches to, not the one on screen.
        mToggleMapItem.setIcon(showingMap ? R.drawable.ic_action_view_list : R.drawable.ic_action_map);
        mToggleMapItem.setTitle(showingMap ? R.string.menu_show_list : R.string.menu_show_map);
        if (items != null) {
            // The toggle is hidden and disabled while there are no items, so the map cannot be
            // opened on an empty result.
            mToggleMapItem.setVisible(!items.isEmpty()).setEnabled(!items.isEmpty());
        } else {
            mToggleMapItem.setVisible(false).setEnabled(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_map_toggle:
                if (showingMap) {
                    if (mapFragment != null) {
                        getChildFragmentManager().beginTransaction().remove(mapFragment).commit();
                    }
                    mToggleMapItem.setIcon(R.drawable.ic_action_map);
                    mToggleMapItem.setTitle(R.string.menu_show_map);
                    mapFrame.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    showingMap = false;
                } else {

                    mapFrame.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // A new SupportMapFragment is created every time the map is shown and removed
                    // when it is hidden. getMapAsync is registered before the add is committed,
                    // and onMapReady follows once the map exists.
                    mapFragment = SupportMapFragment.newInstance();
                    mapFragment.getMapAsync(this);
                    getChildFragmentManager().beginTransaction().add(R.id.map_frame, mapFragment).commit();

                    mToggleMapItem.setIcon(R.drawable.ic_action_view_list);
                    mToggleMapItem.setTitle(R.string.menu_show_list);
                    showingMap = true;
                }
                break;
        }
        // Returns true for every item id, so items this fragment does not handle are also reported
        // as consumed.
        return true;
    }

    /**
     * Runs after the items change. It keeps the toggle in step with the item count and, in map
     * mode, recentres the camera and rebuilds the markers.
     */
    @Override
    protected void onItemsChanged() {

        if (mToggleMapItem != null) {
            mToggleMapItem.setVisible(!items.isEmpty()).setEnabled(!items.isEmpty());
        }
        if (showingMap) {

            // The map frame is hidden when the reload finds no sanctuaries within the radius.
            mapFrame.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);

            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(buildCameraPosition()));
                // The camera moves at once, but markers are added 1000 ms later. The task runs on
                // the Timer's own thread, so marker building is posted to the UI thread with
                // runOnUiThread, because map calls must run there.
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (timer != null) timer.cancel();
                        getAdHost().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("MyLocationsFragment", "adding Markers in cluster");
                                addMarkersToCluster();
                            }
                        });
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, 1000);


            }
        }
    }

    @Override
    public List<Sanctuary> loadAll() {
        // The stored radius is scaled by 100 and then by 1000, e.g. a radius of 2 gives 200000.0
        // passed to getRecordsByDistance.
        double rad = AppPreferences.getInstance().getSearchRadius() * 100 * 1000.0;
        List<Sanctuary> locations;
        // Searches around currentLocation, which may still be the value loaded from preferences
        // rather than a live fix.
        locations = getDataStore().getRecordsByDistance(currentLocation, rad);

        // Only the list is sorted, ascending by distance, e.g. 3.2 comes before 10.0. Marker order
        // does not matter to the map.
        if (!showingMap) {
            // Sorting the results
            Collections.sort(locations, new Comparator<Sanctuary>() {
                public int compare(Sanctuary o1, Sanctuary o2) {
                    return Double.compare(o1.getDistance(), o2.getDistance());
                }
            });
        }

        return locations;
    }

    /**
     * The adapter is built on the items list, so reloads go through that list.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new NearbyAdapter(items);
    }

    /**
     * connectApiClient does nothing while apiClient is null, i.e. before setupLocationClient has
     * run. Each later reconnect here runs onConnected again, which rereads the last location and
     * reloads the items.
     */
    @Override
    public void onStart() {

        connectApiClient();

        super.onStart();
    }

    /**
     * Disconnecting on every stop means onStart and onConnected repeat the location flow each time
     * the fragment becomes visible again.
     */
    @Override
    public void onStop() {

        // apiClient.disconnect() runs before super.onStop().
        if (apiClient != null) {
            apiClient.disconnect();
        }

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (apiClient != null && apiClient.isConnected()) {
            // Settings are re-checked only when updates were marked active and apiClient.isConnected()
            // holds.
            if (locationUpdatesActive) {
                Log.e("NearBy", "onResume");
                checkLocationSettings();
            }
        }
    }

    /**
     * Updates stop only while connected. The removal callback then clears locationUpdatesActive.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (apiClient != null && apiClient.isConnected()) {
            stopLocationUpdates();
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_location_list_views;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.string.material_icon_map_radius;
    }

    @Override
    protected void onViewCreated(View view) {
        // Twice the image_size dimension, e.g. 48 px gives 96 px. bindItem uses it as the square
        // Glide target size.
        imageSize = getResources().getDimensionPixelSize(R.dimen.image_size) * 2;
        mapFrame = view.findViewById(R.id.map_frame);
        // Loaded before any fix so that the first loadAll can search around the last saved
        // location.
        currentLocation = AppPreferences.getInstance().getLocation();
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the permission has been granted...
                if (ActivityCompat.checkSelfPermission(getAdHost(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getAdHost(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    //... then request location updates

                    Log.e("NearBy", "refresh - checkLocationSettings");
                    // With both permissions held, the FAB only re-checks settings, reusing the
                    // client built by setupLocationClient.
                    checkLocationSettings();
                } else {
                    // Permission is missing and must be requested.

                    if (ActivityCompat.shouldShowRequestPermissionRationale(getAdHost(),
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // Provide an additional rationale to the user if the permission was not granted
                        // and the user would benefit from additional context for the use of the permission.
                        // For example if the user has previously denied the permission.

                        Log.e("NearBy", "refresh - Snackbar show");
                        showPermissionRationale();
                    } else {
                        Log.e("NearBy", "refresh - Request Permission");
                        requestLocationPermission();
                    }
                }

            }
        });
        // If the permission has been granted...
        if (ActivityCompat.checkSelfPermission(getAdHost(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getAdHost(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //... then request location updates
            Log.e("NearBy", "SetupChildView Update UI");
            // Both fine and coarse must be granted here, though requestLocationPermission requests only
            // fine location.
            setupLocationClient();
        } else {
            // Permission is missing and must be requested.

            if (ActivityCompat.shouldShowRequestPermissionRationale(getAdHost(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Provide an additional rationale to the user if the permission was not granted
                // and the user would benefit from additional context for the use of the permission.
                // For example if the user has previously denied the permission.

                Log.e("NearBy", "Snackbar show");
                showPermissionRationale();
            } else {
                Log.e("NearBy", "Request Permission");
                requestLocationPermission();
            }
        }
    }

    /**
     * Cluster item that parses its position once in the constructor and hands title and snippet to
     * the cluster manager and info window.
     */
    private class MarkerItem implements ClusterItem {
        private final float hue;
        private final String title;
        private final String snippet;
        private final LatLng position;


        public MarkerItem(String latitude, String longitude, String title, String snippet, String color) {
            // Double.parseDouble throws NumberFormatException on non-numeric text and
            // NullPointerException on null, so a bad record aborts addMarkersToCluster.
            position = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            this.title = title;
            this.snippet = snippet;
            hue = AppUtils.getHue("#" + color);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getSnippet() {
            return snippet;
        }

    }

    /**
     * Reads googleMap and clusterManager when it is constructed, so it must be created after both
     * fields are set, as addMarkersToCluster does.
     */
    private class MarkerRenderer extends DefaultClusterRenderer<MarkerItem> {

        public MarkerRenderer() {
            super(NearbyFragment.this.getActivity(), googleMap, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(MarkerItem item, MarkerOptions markerOptions) {
            markerOptions.title(item.getTitle());
        }

        /**
         * A cluster of 2 draws as one cluster icon, and a cluster of 1 draws as its own marker.
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster<MarkerItem> cluster) {
            // Returns true only when cluster.getSize() is above 1.
            return cluster.getSize() > 1;
        }
    }

    /**
     * Fills a custom view from the marker's title and pipe-separated snippet. Both adapter methods
     * return the same view.
     */
    private class CustomMapInfoWindow implements GoogleMap.InfoWindowAdapter {
        private final View infoView;

        public CustomMapInfoWindow() {
            // One view is inflated once and refilled for every marker, in both getInfoWindow and getInfoContents.
            infoView = inflater.inflate(R.layout.custom_info_window, null);
        }

        /**
         * For a snippet "Loc|K1|12.500000", snippet1 shows "Loc" and the distance line shows 12.5
         * passed through AppUtils.formatDistance. A snippet with fewer than three fields throws
         * ArrayIndexOutOfBoundsException.
         */
        private void fillInfoWindow(Marker marker, View infoView) {
            ((TextView) infoView.findViewById(R.id.title)).setText(marker.getTitle());

            String snippet = marker.getSnippet();
            String[] latlng = snippet.split("\\|");
            TextView addressView = (TextView) infoView.findViewById(R.id.snippet1);
            addressView.setText(latlng[0]);
            String id = latlng[1];
            addressView = (TextView) infoView.findViewById(R.id.snippet2);
            double distance = Double.parseDouble(latlng[2]);
            addressView.setText(String.format("%s: %s", NearbyFragment.this.getString(R.string.distance_label), AppUtils.formatDistance(distance)));
        }

        /**
         * Because a non-null view is returned here, the map uses it as the whole window and does
         * not call getInfoContents.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            fillInfoWindow(marker, infoView);
            return infoView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            fillInfoWindow(marker, infoView);
            return infoView;
        }
    }

    /**
     * Holds the row views. They are looked up in bindViews rather than in the constructor.
     */
    private class ItemViewHolder extends BaseViewHolder<Sanctuary> {

        public ImageView iconView;
        public RobotoTextView nameText;
        public RobotoTextView addressText;
        public RobotoTextView detailText;
        public RobotoTextView overlayText;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {
            iconView = (ImageView) itemView.findViewById(android.R.id.icon);
            nameText = (RobotoTextView) itemView.findViewById(android.R.id.text1);
            addressText = (RobotoTextView) itemView.findViewById(android.R.id.text2);
            detailText = (RobotoTextView) itemView.findViewById(R.id.text3);
            overlayText = (RobotoTextView) itemView.findViewById(R.id.overlaytext);
        }
    }

    /**
     * Binds each sanctuary to a nearby-list row: a static map thumbnail, name, address and
     * formatted distance.
     */
    private class NearbyAdapter extends BaseItemAdapter<Sanctuary, ItemViewHolder> {

        public NearbyAdapter(List<Sanctuary> items) {
            super(items);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_nearby, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        protected void bindItem(ItemViewHolder holder) {
            // The coordinates string goes into the URL unchanged, both as the centre and as the
            // red marker position, for a 200x200 roadmap image at zoom 14.
            String latlng = holder.item.getCoordinates();
            Uri staticMapUri = Uri.parse("https://maps.googleapis.com/maps/api/staticmap?center="
                    + latlng + "&zoom=14&size=200x200&maptype=roadmap&" + "markers=color:red|" + latlng + "&mobile=true&sensor=false");
            // Glide shows empty_photo until the image loads, sizes it to imageSize square, and
            // caches the downloaded source data on disk.
            Glide.with(getAdHost())
                    .load(staticMapUri)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.empty_photo)
                    .override(imageSize, imageSize)
                    .into(holder.iconView);

            holder.nameText.setText(holder.item.getName());
            // The tag carries the key that onItemClicked reads back, so nameText must stay the
            // android.R.id.text1 view.
            holder.nameText.setTag(holder.item.getCode());

            // Shows "location, district" when a location is present, otherwise the district alone.
            if (!TextUtils.isEmpty(holder.item.getLocation())) {
                holder.addressText.setText(String.format("%s, %s", holder.item.getLocation(), holder.item.getDistrict()));
            } else {
                holder.addressText.setText(holder.item.getDistrict());
            }


            holder.detailText.setVisibility(View.GONE);

            // The distance overlay is hidden when formatDistance returns an empty string and shown
            // with the text otherwise. Both branches set visibility because row views are
            // recycled.
            String distanceFormatted = AppUtils.formatDistance(holder.item.getDistance());

            if (TextUtils.isEmpty(distanceFormatted)) {
                holder.overlayText.setVisibility(View.GONE);
            } else {
                holder.overlayText.setVisibility(View.VISIBLE);
                holder.overlayText.setText(distanceFormatted);
            }
        }


    }
}
