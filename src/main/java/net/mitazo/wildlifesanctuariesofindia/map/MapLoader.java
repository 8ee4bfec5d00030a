/*
 * Holds back a caller's map callback until two separate events have both happened: the fragment's
 * view has a non-zero size after layout, and the GoogleMap has arrived asynchronously. The
 * constructor starts both waits at once. Each event sets its own flag, and whichever arrives
 * second passes the stored map on.
 */
package net.mitazo.wildlifesanctuariesofindia.map;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class MapLoader implements ViewTreeObserver.OnGlobalLayoutListener, OnMapReadyCallback {

    private final View container;
    private boolean layoutDone;
    private final SupportMapFragment mapFragment;
    private boolean mapReady;
    private GoogleMap googleMap;
    private final MapReadyCallback callback;

    /**
     * The fragment's view must already exist, since requestMap reads its size straight away.
     */
    public MapLoader(SupportMapFragment mapFragment, MapReadyCallback callback) {
        this.mapFragment = mapFragment;
        this.container = mapFragment.getView();
        this.callback = callback;
        this.layoutDone = false;
        this.mapReady = false;
        this.googleMap = null;
        requestMap();
    }

    private void requestMap() {
        // A zero width or height means no layout pass has sized the view yet, so a listener waits
        // for one; otherwise the layout half is already met.
        if (container.getWidth() == 0 || container.getHeight() == 0) {
            container.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            layoutDone = true;
        }
        mapFragment.getMapAsync(this);
    }

    // The callback fires only once both the layout pass and the map are ready.
    private void notifyIfReady() {
        if (layoutDone && mapReady) {
            callback.onMapReady(googleMap);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.mapReady = true;
        notifyIfReady();
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the earlier
        // name; removing the listener makes this run once.
        if (Build.VERSION.SDK_INT < 16) {
            container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        layoutDone = true;
        notifyIfReady();
    }

    public interface MapReadyCallback {
        void onMapReady(GoogleMap googleMap);
    }
}
