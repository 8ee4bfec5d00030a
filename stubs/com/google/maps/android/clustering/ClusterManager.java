// Stand-in for android-maps-utils' ClusterManager: keeps items, groups those that lie close
// together at the map's zoom, and has its renderer draw the groups as markers.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    /** Items within this many world pixels of a group's first item join that group. */
    static final double MAX_DISTANCE_PX = 100.0;
    /** Width and height of the world in pixels at zoom 0. */
    private static final double TILE_SIZE = 256.0;

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final List<T> items = new ArrayList<T>();
    private ClusterRenderer<T> renderer;
    /** Zoom of the last clustering; NaN before the first one. */
    private float clusteredZoom = Float.NaN;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.markerManager = new MarkerManager(map);
        this.markers = markerManager.newCollection();
        this.clusterMarkers = markerManager.newCollection();
        this.renderer = new DefaultClusterRenderer<T>(context, map, this);
    }

    /** Replaces the renderer; the new one draws from the next clustering on. */
    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        items.add(item);
    }

    /** The collection holding the markers of single items. */
    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    /** The collection holding the markers that stand for whole clusters. */
    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    /** Groups the items at the map's current zoom and has the renderer draw the groups. */
    public void cluster() {
        float zoom = map.getCameraPosition().zoom;
        clusteredZoom = zoom;
        Set<StaticCluster<T>> clusters = computeClusters(zoom);
        renderer.onClustersChanged(clusters);
    }

    /** Re-clusters when the zoom differs from that of the last clustering. */
    @Override
    public void onCameraIdle() {
        float zoom = map.getCameraPosition().zoom;
        // Also true while clusteredZoom is NaN.
        if (zoom != clusteredZoom) {
            cluster();
        }
    }

    /** No marker click is handled here, so the map opens the marker's info window. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        markerManager.onInfoWindowClick(marker);
    }

    /**
     * Puts each item, in the order added, into the first group whose first item lies within
     * MAX_DISTANCE_PX of it in world pixels at this zoom, or starts a new group.
     */
    private Set<StaticCluster<T>> computeClusters(float zoom) {
        double worldSize = TILE_SIZE * Math.pow(2.0, zoom);
        List<StaticCluster<T>> groups = new ArrayList<StaticCluster<T>>();
        List<double[]> anchors = new ArrayList<double[]>();
        for (T item : items) {
            double[] point = toWorldPoint(item.getPosition(), worldSize);
            StaticCluster<T> target = null;
            for (int i = 0; i < groups.size(); i++) {
                double[] anchor = anchors.get(i);
                double dx = point[0] - anchor[0];
                double dy = point[1] - anchor[1];
                if (dx * dx + dy * dy <= MAX_DISTANCE_PX * MAX_DISTANCE_PX) {
                    target = groups.get(i);
                    break;
                }
            }
            if (target == null) {
                target = new StaticCluster<T>(item.getPosition());
                groups.add(target);
                anchors.add(point);
            }
            target.add(item);
        }
        return new LinkedHashSet<StaticCluster<T>>(groups);
    }

    /** Web Mercator projection of the point onto a square world worldSize pixels wide. */
    private static double[] toWorldPoint(LatLng position, double worldSize) {
        double x = (position.longitude / 360.0 + 0.5) * worldSize;
        double sinLat = Math.sin(Math.toRadians(position.latitude));
        sinLat = Math.max(-0.9999, Math.min(0.9999, sinLat));
        double y = (0.5 - Math.log((1.0 + sinLat) / (1.0 - sinLat)) / (4.0 * Math.PI)) * worldSize;
        return new double[] {x, y};
    }
}
