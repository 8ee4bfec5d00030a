/*
 * Shows the location of one sanctuary record on an embedded map with a marker, plus a banner ad.
 * onCreateView loads the record named by the "key" argument, then setupMap parses its coordinates
 * and hands the child map fragment to MapLoader with this fragment as the ready callback.
 * onMapReady stores the map, turns off zoom controls and compass, installs an info-window click
 * handler that opens an external map app at the marker, and then calls updateMarker. The marker
 * appears only when both the map and the parsed position exist.
 */
package net.mitazo.wildlifesanctuariesofindia.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androizen.materialdesign.util.MaterialUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import net.mitazo.wildlifesanctuariesofindia.R;
import net.mitazo.wildlifesanctuariesofindia.database.WildlifeDatabase;
import net.mitazo.wildlifesanctuariesofindia.map.MapLoader;
import net.mitazo.wildlifesanctuariesofindia.model.Sanctuary;
import net.mitazo.wildlifesanctuariesofindia.util.AppPreferences;

public class RecordMapFragment extends Fragment implements MapLoader.MapReadyCallback {

    protected SupportMapFragment mapFragment;
    protected View mapLayout;
    private FragmentActivity host;
    /**
     * Null until onMapReady delivers the map.
     */
    private GoogleMap googleMap;
    private Sanctuary record;
    private WildlifeDatabase store;

    private View adContainer;
    private AdView adView;
    /**
     * Set in setupMap only when a record was found; updateMarker draws nothing while it is null.
     */
    private LatLng position;


    /**
     * The null checks matter because this depends on two inputs set in different places: position
     * in setupMap and googleMap in onMapReady.
     */
    private void updateMarker() {
        if (googleMap != null && position != null) {
            googleMap.addMarker(new MarkerOptions().position(position).title(record.getName()));
            // The camera is placed at the marker with zoom 10 and a 30 degree tilt, and moveCamera
            // jumps there without animation.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(position)
                    .zoom(10.0F)
                    .tilt(30.0F)
                    .build();                // Creates a CameraPosition from the builder
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    private void setupAd() {
        if (adView != null) {
            adView.loadAd(MaterialUtils.buildAdRequest());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    adContainer.setVisibility(View.GONE);
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
        }
    }

    public static RecordMapFragment newInstance(String pos) {
        RecordMapFragment fragment = new RecordMapFragment();
        Bundle args = new Bundle();
        args.putString("key", pos);
        fragment.setArguments(args);
        return fragment;
    }


    private void setupMap(View view) {
        if (record != null) {
            mapLayout = view.findViewById(R.id.layout_container);
            // Latitude and longitude are stored as strings and parsed here; for example "11.5" and
            // "76.2" become the point (11.5, 76.2).
            position = new LatLng(Double.parseDouble(record.getLatitude()), Double.parseDouble(record.getLongitude()));
            // The map is nested inside this fragment's layout, so it is looked up through the
            // child fragment manager under id map.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // The loader object is not kept; the map reaches this fragment only through the
            // onMapReady callback.
            new MapLoader(mapFragment, this);
        }
    }


    /**
     * Returns the activity cached in onCreate when getActivity() returns null.
     */
    public final FragmentActivity getHostActivity() {
        if (getActivity() == null) {
            return host;
        } else {
            return getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppPreferences.init(getHostActivity());
        store = WildlifeDatabase.getInstance(getHostActivity());
        String id = getArguments().getString("key");

        if (id != null) {
            record = store.getRecordById(id);
        }

        View rootView = inflater.inflate(R.layout.fragment_record_map, container, false);

        adContainer = rootView.findViewById(R.id.adContainer);
        adView = (AdView) rootView.findViewById(R.id.adView);

        setupMap(rootView);
        setupAd();


        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;

        UiSettings uiSettings = this.googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);

        this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                double latitude = marker.getPosition().latitude;
                double longitude = marker.getPosition().longitude;
                String label = marker.getTitle();
                // For a marker at 11.5, 76.2 titled "X", this gives the URI "geo:11.5,76.2?q=" +
                // Uri.encode("11.5,76.2(X)") + "&z=16": the q query puts the title in parentheses
                // after the coordinates, and z sets the zoom in the app that opens it.
                String geo = "geo:" + latitude + "," + longitude;
                String query = latitude + "," + longitude + "(" + label + ")";
                String encodedQuery = Uri.encode(query);
                String uri = geo + "?q=" + encodedQuery + "&z=16";
                Intent uriIntent = new Intent(android.content.Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(uri));
                // If no installed app handles the geo URI, startActivity throws
                // ActivityNotFoundException; the catch shows a Snackbar on mapLayout instead of
                // crashing. mapLayout is set in setupMap whenever a record exists, which is also
                // the only case in which a marker is drawn.
                try {
                    RecordMapFragment.this.startActivity(uriIntent);
                } catch (ActivityNotFoundException e) {
                    Snackbar.make(mapLayout, "Google Maps does not exist. Unable to load the map!", Snackbar.LENGTH_LONG).show();

                }

            }
        });


        // Called last so the marker is added to a map whose settings and click handler are already
        // in place.
        updateMarker();


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here for getHostActivity's fallback.
        host = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The ad is paused before super.onPause, resumed after super.onResume and destroyed in
            // onDestroy.
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();

        }
        super.onDestroy();
    }


}
