// Stand-in for the Google Maps Android API's GoogleMap: the real map is a renderer this host
// lacks; this one keeps markers, camera and listeners and shows markers as rows in its panel.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Tag of the frame (child 0 of the panel) that holds the shown info window. */
    static final String INFO_WINDOW_TAG = "info_window";
    /** Tag of the layout (child 1 of the panel) that holds one row per marker. */
    static final String MARKER_ROWS_TAG = "marker_rows";

    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 0.0f, 0.0f);

    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    /** The marker whose info window is shown, or null. */
    private Marker infoWindowMarker;

    // The panel this map draws into; all null while no fragment view is attached.
    private FrameLayout infoWindowFrame;
    private LinearLayout markerRows;

    private final Marker.Owner owner = new Marker.Owner() {
        @Override
        public void removeMarker(Marker marker) {
            GoogleMap.this.removeMarker(marker);
        }
    };

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof Marker) {
                onMarkerTapped((Marker) tag);
            }
        }
    };

    private final View.OnClickListener infoWindowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Marker marker = infoWindowMarker;
            if (marker != null && onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        }
    };

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, owner);
        markers.add(marker);
        if (markerRows != null) {
            markerRows.addView(createRow(marker));
        }
        return marker;
    }

    /** Removes every marker, and with them the info window. */
    public void clear() {
        for (Marker marker : new ArrayList<Marker>(markers)) {
            removeMarker(marker);
        }
    }

    /** Sets the camera, then tells the camera idle listener, as the camera stops at once. */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition();
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The stand-in map draws no location dot, so this changes nothing. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ---- panel (internal to the stand-ins) ----

    /**
     * Draws this map into the given vertical layout: child 0 is the info window frame (gone while
     * no info window is shown), child 1 the layout of marker rows, one TextView per marker in the
     * order they were added.
     */
    void attachPanel(LinearLayout target) {
        Context context = target.getContext();

        FrameLayout frame = new FrameLayout(context);
        frame.setTag(INFO_WINDOW_TAG);
        frame.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 8);
        frame.setPadding(pad, pad, pad, pad);
        frame.setVisibility(View.GONE);
        frame.setOnClickListener(infoWindowClickListener);
        target.addView(frame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout rows = new LinearLayout(context);
        rows.setTag(MARKER_ROWS_TAG);
        rows.setOrientation(LinearLayout.VERTICAL);
        target.addView(rows, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        infoWindowFrame = frame;
        markerRows = rows;
        for (Marker marker : markers) {
            rows.addView(createRow(marker));
        }
        if (infoWindowMarker != null) {
            showInfoWindow(infoWindowMarker);
        }
    }

    /** Forgets the panel (the fragment's view is gone); markers and state are kept. */
    void detachPanel() {
        // Frees a view the adapter may hand out again.
        infoWindowFrame.removeAllViews();
        infoWindowFrame = null;
        markerRows = null;
    }

    private TextView createRow(Marker marker) {
        Context context = markerRows.getContext();
        TextView row = new TextView(context);
        String title = marker.getTitle();
        if (title == null || title.length() == 0) {
            LatLng p = marker.getPosition();
            title = String.format(Locale.US, "%.5f, %.5f", p.latitude, p.longitude);
        }
        row.setText(title);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(0xDE000000);
        int h = dp(context, 16);
        int v = dp(context, 12);
        row.setPadding(h, v, h, v);
        row.setTag(marker);
        row.setClickable(true);
        row.setFocusable(true);
        row.setOnClickListener(rowClickListener);
        row.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void onMarkerTapped(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        showInfoWindow(marker);
    }

    private void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        if (infoWindowFrame == null) {
            return;
        }
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            view = createDefaultInfoWindow(marker);
        }
        // An adapter may return the same view every time; it can only have one parent.
        infoWindowFrame.removeAllViews();
        view.setOnClickListener(infoWindowClickListener);
        infoWindowFrame.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoWindowFrame.setVisibility(View.VISIBLE);
    }

    private TextView createDefaultInfoWindow(Marker marker) {
        Context context = infoWindowFrame.getContext();
        TextView text = new TextView(context);
        StringBuilder sb = new StringBuilder();
        if (marker.getTitle() != null) {
            sb.append(marker.getTitle());
        }
        if (marker.getSnippet() != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(marker.getSnippet());
        }
        text.setText(sb.toString());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(0xDE000000);
        int pad = dp(context, 8);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    private void hideInfoWindow() {
        infoWindowMarker = null;
        if (infoWindowFrame != null) {
            infoWindowFrame.removeAllViews();
            infoWindowFrame.setVisibility(View.GONE);
        }
    }

    private void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            hideInfoWindow();
        }
        if (markerRows != null) {
            markerRows.removeView(markerRows.findViewWithTag(marker));
        }
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
