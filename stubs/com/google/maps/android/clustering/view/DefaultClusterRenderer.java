// Stand-in for android-maps-utils' DefaultClusterRenderer: draws each cluster as one marker
// titled with its item count, or as one marker per item when it is too small to group.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    /** Clusters of more than this many items are drawn as one marker by default. */
    private static final int MIN_CLUSTER_SIZE = 3;

    private final ClusterManager<T> clusterManager;
    private final List<Marker> itemMarkers = new ArrayList<Marker>();
    private final List<Marker> clusterMarkers = new ArrayList<Marker>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.clusterManager = clusterManager;
    }

    /** Called before an item's marker is added; the options already hold position, title and snippet. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** Whether the cluster is drawn as one marker rather than one marker per item. */
    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > MIN_CLUSTER_SIZE;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        MarkerManager.Collection itemCollection = clusterManager.getMarkerCollection();
        MarkerManager.Collection clusterCollection = clusterManager.getClusterMarkerCollection();

        for (Marker marker : itemMarkers) {
            itemCollection.remove(marker);
        }
        itemMarkers.clear();
        for (Marker marker : clusterMarkers) {
            clusterCollection.remove(marker);
        }
        clusterMarkers.clear();

        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions()
                        .position(cluster.getPosition())
                        .title(String.valueOf(cluster.getSize()));
                clusterMarkers.add(clusterCollection.addMarker(options));
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions()
                            .position(item.getPosition())
                            .title(item.getTitle())
                            .snippet(item.getSnippet());
                    onBeforeClusterItemRendered(item, options);
                    itemMarkers.add(itemCollection.addMarker(options));
                }
            }
        }
    }
}
