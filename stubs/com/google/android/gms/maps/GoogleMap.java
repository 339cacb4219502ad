// Stand-in for Google Maps' GoogleMap, without rendering. It keeps the markers, the camera
// (target and zoom) and the listeners; the visible region follows from camera, zoom and the size
// of the fragment's view on a Web-Mercator world of 256 dp tiles. The camera listener is called
// after every camera move. A location source set with setLocationSource is activated with the
// map's own receiver, which hands each fix to the my-location listener.
//
// The public methods that Google Maps' GoogleMap lacks (tapMarker, tapInfoWindow, tapMap,
// dragMarker, tapMyLocationButton) are the gestures a person makes on a real map, for tests to
// act as the user, plus getters to look at markers and camera (getMarkers, getCameraTarget, getZoom).
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;
    /** View size assumed until the view has been laid out. */
    static final int DEFAULT_WIDTH_DP = 320, DEFAULT_HEIGHT_DP = 480;

    /**
     * Gives a marker's info window: getInfoWindow(marker) the whole window, getInfoContents(marker)
     * its contents; the map asks getInfoWindow first and getInfoContents when that gives null.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Called after every camera move, with the camera's new position. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /** Called when the user taps a marker's info window. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** Called with the point the user tapped. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /**
     * True means the listener handled the tap, false lets the map move the camera to the user's
     * location.
     */
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    /** onMarkerDrag(marker) while the marker is dragged, onMarkerDragEnd(marker) when the drag ends. */
    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    /** Called with each fix the map's location source hands to the map. */
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /** The fragment's view, whose size the visible region follows; set by SupportMapFragment. */
    View view;

    private final UiSettings uiSettings = new UiSettings();
    private final ArrayList<Marker> markers = new ArrayList<Marker>();
    private int nextMarkerId;
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private Location myLocation;

    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraListener;
    private OnInfoWindowClickListener infoWindowClickListener; // marker and info window clicks
    private OnMapClickListener mapClickListener;
    private OnMyLocationButtonClickListener myLocationButtonListener;
    private OnMarkerDragListener markerDragListener;
    private OnMyLocationChangeListener myLocationListener;
    private LocationSource locationSource;

    /** Handed to the location source on activation: it keeps each fix and reports it. */
    private final LocationSource.OnLocationChangedListener fixReceiver = location -> {
        myLocation = location;
        if (myLocationListener != null)
            myLocationListener.onMyLocationChange(location);
    };

    /** Removes every marker. */
    public final void clear() {
        markers.clear();
    }

    /** Turns the my-location layer on or off, which a real map draws; nothing to draw here. */
    public final void setMyLocationEnabled(boolean enabled) {
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Projection getProjection() {
        double widthDp = DEFAULT_WIDTH_DP, heightDp = DEFAULT_HEIGHT_DP;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            widthDp = view.getWidth() / density();
            heightDp = view.getHeight() / density();
        }
        double world = worldSize();
        double x = worldX(target.longitude) * world, y = worldY(target.latitude) * world;
        LatLng southwest = toLatLng(x - widthDp / 2, y + heightDp / 2, world);
        LatLng northeast = toLatLng(x + widthDp / 2, y - heightDp / 2, world);
        return new Projection(new VisibleRegion(new LatLngBounds(southwest, northeast)));
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    /** Moves the camera at once, then calls the camera listener. */
    public final void moveCamera(CameraUpdate update) {
        if (update.target != null)
            target = update.target;
        if (!Float.isNaN(update.zoom))
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        if (update.scrollX != 0f || update.scrollY != 0f) {
            double world = worldSize();
            double x = worldX(target.longitude) * world + update.scrollX / density();
            double y = worldY(target.latitude) * world + update.scrollY / density();
            target = toLatLng(x, y, world);
        }
        if (cameraListener != null)
            cameraListener.onCameraChange(CameraPosition.fromLatLngZoom(target, zoom));
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonListener = listener;
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    /** Deactivates the old location source, then activates the new one (null sets none). */
    public final void setLocationSource(LocationSource source) {
        if (locationSource != null)
            locationSource.deactivate();
        locationSource = source;
        if (source != null)
            source.activate(fixReceiver);
    }

    // Looking at the map, for tests.

    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    public final LatLng getCameraTarget() {
        return target;
    }

    public final float getZoom() {
        return zoom;
    }

    // The gestures a person makes on the map, for tests.

    /**
     * Taps a marker: the info window click listener (the stand-in serves marker and info window
     * clicks alike with it) is called and its info window opens. Returns the window's view from the
     * info window adapter (getInfoWindow, else getInfoContents), or null when there is no adapter
     * or the marker is not on the map.
     */
    public final View tapMarker(Marker marker) {
        if (!markers.contains(marker))
            return null;
        if (infoWindowClickListener != null)
            infoWindowClickListener.onInfoWindowClick(marker);
        if (infoWindowAdapter == null)
            return null;
        View window = infoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }

    /** Taps the info window of a marker on the map: the info window click listener is called. */
    public final void tapInfoWindow(Marker marker) {
        if (markers.contains(marker) && infoWindowClickListener != null)
            infoWindowClickListener.onInfoWindowClick(marker);
    }

    /** Taps the map at a point: the map click listener is called. */
    public final void tapMap(LatLng point) {
        if (mapClickListener != null)
            mapClickListener.onMapClick(point);
    }

    /**
     * Long-presses a draggable marker on the map and drags it to a point: the marker moves there,
     * then the drag listener hears onMarkerDrag and onMarkerDragEnd.
     */
    public final void dragMarker(Marker marker, LatLng to) {
        if (!markers.contains(marker) || !marker.isDraggable())
            return;
        marker.setPosition(to);
        if (markerDragListener != null) {
            markerDragListener.onMarkerDrag(marker);
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    /**
     * Taps the my-location button: unless its listener returns true, the camera moves to the
     * last fix from the location source, if there is one.
     */
    public final void tapMyLocationButton() {
        if (myLocationButtonListener != null && myLocationButtonListener.onMyLocationButtonClick())
            return;
        if (myLocation != null)
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
    }

    private float density() {
        return view != null ? view.getResources().getDisplayMetrics().density : 1f;
    }

    /** Width of the whole world in dp at the current zoom. */
    private double worldSize() {
        return 256.0 * Math.pow(2, zoom);
    }

    /** Longitude as a fraction of the world's width, 0 at 180 W. */
    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world's height (Mercator), 0 at the top. */
    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng toLatLng(double x, double y, double world) {
        double longitude = x / world * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }
}
