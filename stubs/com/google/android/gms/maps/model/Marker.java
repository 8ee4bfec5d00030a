// Stand-in for the Google Maps Android API's Marker: a marker placed on a GoogleMap stand-in,
// which shows it as a row; remove() goes back to that map.
package com.google.android.gms.maps.model;

public final class Marker {

    /**
     * The map that owns a marker. Internal to the stand-ins: GoogleMap lives in another package
     * and passes an implementation of this when it creates a marker.
     */
    public interface Owner {
        void removeMarker(Marker marker);
    }

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Owner owner;

    /** Used by the GoogleMap stand-in; apps get markers from GoogleMap.addMarker. */
    public Marker(MarkerOptions options, Owner owner) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.owner = owner;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Takes the marker off its map. */
    public void remove() {
        owner.removeMarker(this);
    }
}
