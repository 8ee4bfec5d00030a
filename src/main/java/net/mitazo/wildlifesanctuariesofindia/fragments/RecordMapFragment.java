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
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import net.mitazo.wildlifesanctuariesofindia.R;
import net.mitazo.wildlifesanctuariesofindia.database.WildlifeDatabase;
import net.mitazo.wildlifesanctuariesofindia.map.MapLoader;
import net.mitazo.wildlifesanctuariesofindia.model.Sanctuary;
import net.mitazo.wildlifesanctuariesofindia.util.AppPreferences;

public class RecordMapFragment extends Fragment implements MapLoader.MapReadyCallback {

    protected SupportMapFragment mapFragment;
    protected View mapLayout;
    private FragmentActivity host;
    private com.google.android.gms.maps.c googleMap;
    private Sanctuary record;
    private WildlifeDatabase store;

    private View adContainer;
    private AdView adView;
    private LatLng position;


    /**
     * This needs both the map and a position. position is set in setupMap, before the map-ready
     * callback can run.
     */
    private void updateMarker() {
        if (googleMap != null && position != null) {
            googleMap.a(new com.google.android.gms.maps.model.d().a(position).a(record.getName()));
            CameraPosition cameraPosition = new CameraPosition.a()
                    .a(position)
                    .a(10.0F)
                    .b(30.0F)
                    .a();                // Creates a CameraPosition from the builder
            googleMap.a(com.google.android.gms.maps.b.a(cameraPosition));
        }
    }

    private void setupAd() {
        if (adView != null) {
            adView.a(MaterialUtils.buildAdRequest());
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
        fragment.g(args);
        return fragment;
    }


    private void setupMap(View view) {
        // With no record, mapLayout and position stay null. No marker is ever added, so the click
        // handler below is never reached.
        if (record != null) {
            mapLayout = view.findViewById(R.id.layout_container);
            // Latitude and longitude must be decimal strings. Double.parseDouble throws on
            // anything else, and this runs inside onCreateView.
            position = new LatLng(Double.parseDouble(record.getLatitude()), Double.parseDouble(record.getLongitude()));
            mapFragment = (SupportMapFragment) m().a(R.id.map);
            new MapLoader(mapFragment, this);
        }
    }


    public final FragmentActivity getHostActivity() {
        if (j() == null) {
            return host;
        } else {
            return j();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppPreferences.init(getHostActivity());
        store = WildlifeDatabase.getInstance(getHostActivity());
        // The id comes from newInstance under "key". A null id leaves record null and the map
        // without a marker.
        String id = g().getString("key");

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
    public void onMapReady(com.google.android.gms.maps.c googleMap) {

        this.googleMap = googleMap;

        com.google.android.gms.maps.g uiSettings = this.googleMap.b();
        uiSettings.c(false);
        uiSettings.a(false);

        this.googleMap.a(new com.google.android.gms.maps.c.c_2() {
            @Override
            public void c(com.google.android.gms.maps.model.c marker) {
                double latitude = marker.b().a;
                double longitude = marker.b().b;
                String label = marker.c();
                String geo = "geo:" + latitude + "," + longitude;
                // The label is appended in parentheses and the whole query is URI-encoded, so
                // spaces and commas in the name cannot split the URI. For example, 12.5, 76.25 and
                // "Park A" give "geo:12.5,76.25?q=12.5%2C76.25(Park%20A)&z=16".
                String query = latitude + "," + longitude + "(" + label + ")";
                String encodedQuery = Uri.encode(query);
                String uri = geo + "?q=" + encodedQuery + "&z=16";
                Intent uriIntent = new Intent(android.content.Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(uri));
                try {
                    RecordMapFragment.this.a(uriIntent);
                } catch (ActivityNotFoundException e) {
                    Snackbar.a(mapLayout, "Google Maps does not exist. Unable to load the map!", Snackbar.LENGTH_LONG).b();

                }

            }
        });


        updateMarker();


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = j();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.a();
        }
    }

    @Override
    public void onPause() {
        // Ad calls run before super.onPause here and after super.onResume above, mirroring each
        // other.
        if (adView != null) {
            adView.b();
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
    }


}
