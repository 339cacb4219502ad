/*
 * Runs the app's nearby-point features end to end under Robolectric against the local water-point
 * server, which the app reaches as its HTTP proxy. Each test starts the app with the inherited
 * startLauncher, feeds location fixes, and checks the nearby list, the home map's markers, the
 * detail page, the directions intents and the error toasts. The helpers at the end render list
 * rows straight from the adapter, count full stars by the drawable resource each ImageView was
 * built from, and post extra points to the server before the app loads them. The HostGeocoder
 * shadow is registered again here so that address search gets the geocoder results each test sets.
 */
package com.renvovia.quench;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.renvovia.quench.waterpoint.ServiceTask;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby list, home map, detail and directions, from the app's start against the stand-in server. */
@Config(shadows = NearbyTest.HostGeocoder.class)
public class NearbyTest extends QuenchTest {
    /**
     * The fix that showList gives. addPoint places points north of it, and the directions test
     * expects it as the route's start.
     */
    static final double LAT = 43.6532, LNG = -79.3832;

    @Test
    public void fixLoadsNearbyListNearestFirstWithPhotosAndMorePages() throws IOException {
        // Extra k lies k times 0.005 degrees north of the fix, so the extras sort after the nearby
        // fixture points and Extra 5 is the farthest.
        addPoint("Extra 1", 1, photo());
        for (int k = 2; k <= 5; k++) {
            addPoint("Extra " + k, k, "");
        }
        ListView list = showList();
        assertEquals("Map", ((TextView) launcher.findViewById(R.id.listSwitch)).getText().toString());
        // The count includes one final row besides the points, which position() never searches.
        // After load more, the count rises by one.
        assertEquals(11, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Nathan Phillips Square Fountain", text(first, R.id.name));
        assertEquals("100 Queen St W", text(first, R.id.address));
        assertEquals("0.09 KM", text(first, R.id.distance));
        assertEquals(2, fullStars(first, R.drawable.icon_star_full, R.id.beaker_star1, R.id.beaker_star2, R.id.beaker_star3));
        assertEquals(2, fullStars(first, R.drawable.icon_star_full, R.id.thermometer_star1, R.id.thermometer_star2, R.id.thermometer_star3));
        // Parses each distance by stripping the " KM" suffix, for example "0.09 KM" gives 0.09,
        // and requires the values never to decrease over the first ten rows.
        double last = 0;
        for (int p = 0; p < 10; p++) {
            double km = Double.parseDouble(text(row(list, p), R.id.distance).replace(" KM", ""));
            assertTrue(km >= last);
            last = km;
        }
        View photoRow = row(list, 1);
        ImageView image = photoRow.findViewById(R.id.image);
        waitUntil("the row's photo", () -> image.getDrawable() instanceof BitmapDrawable);
        // Renders a photo-less point into the photo row's recycled view. The image must be cleared
        // so that the recycled row does not keep the other point's photo.
        list.getAdapter().getView(position(list, "Extra 2"), photoRow, list);
        assertNull(image.getDrawable());

        list.findViewById(R.id.loadMore).performClick();
        waitUntil("the second page", () -> list.getAdapter().getCount() == 12);
        // The farthest extra only appears after the second page loads, at index 10, just past the
        // first page's points.
        assertEquals("Extra 5", text(row(list, 10), R.id.name));

        launcher.findViewById(R.id.listSwitch).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("List", ((TextView) launcher.findViewById(R.id.listSwitch)).getText().toString());
    }

    @Test
    public void homeMapMarksPointsInViewAndOpensThem() {
        // The fix is given before the start, so the launcher finds it already known when it first
        // loads.
        giveFix(43.6489, -79.3823);
        startLauncher();
        GoogleMap map = launcher.mapView;
        waitUntil("markers", () -> map.getMarkers().size() == 2);
        Marker fountain = marker(map, "Nathan Phillips Square Fountain"), refill = marker(map, "Union Station Bottle Filler");
        assertEquals(R.drawable.pin_fountain, fountain.getIconResId());
        assertEquals(R.drawable.pin_refill, refill.getIconResId());

        map.tapMarker(refill);
        idle();
        // Tapping a marker moves the home pager to its detail page, index 1. The back button
        // returns it so that the info-window tap is tested from the map.
        assertEquals(1, homePage().pager.getCurrentItem());
        assertEquals("Union Station Bottle Filler", text(detailPage().getView(), R.id.header_title));
        detailPage().getView().findViewById(R.id.back).performClick();
        map.tapInfoWindow(fountain);
        idle();
        assertEquals("Nathan Phillips Square Fountain", text(detailPage().getView(), R.id.header_title));

        LatLng target = map.getCameraTarget();
        // At zoom 12 the map drops every marker and shows the zoom warning instead of loading
        // points. At zoom 15 it loads them again.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(target, 12f));
        idle();
        assertEquals(0, map.getMarkers().size());
        assertEquals(View.VISIBLE, listPage().zoomWarningView.getVisibility());
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(target, 15f));
        waitUntil("markers again", () -> map.getMarkers().size() == 2);
        assertEquals(View.GONE, listPage().zoomWarningView.getVisibility());
    }

    @Test
    public void homeMapCentresOnFirstFixMovesToSearchAndBackToFix() {
        giveFix(43.6489, -79.3823);
        startLauncher();
        waitUntil("nearby list from the last known fix", () -> listPage().loaded);
        // A later fix must not move either map. Both stay on the first fix below.
        giveFix(43.66, -79.39);
        LatLng first = new LatLng(43.6489, -79.3823);
        assertEquals(first.toString(), launcher.mapView.getCameraTarget().toString());
        assertEquals(first.toString(), launcher.addMapView.getCameraTarget().toString());

        // Two results are given, and the camera is expected at the second one, so the app does not
        // simply take the first.
        HostGeocoder.found = List.of(address(45.4215, -75.6972, "Ottawa, ON"), address(43.6426, -79.3871, "290 Bremner Blvd, Toronto, ON"));
        TextView search = launcher.findViewById(R.id.searchAddress);
        search.setText("CN Tower");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the map at the address", () -> launcher.mapView.getCameraTarget().latitude == 43.6426);
        // The typed text is sent with " Toronto Canada" appended to it.
        assertEquals("CN Tower Toronto Canada", HostGeocoder.asked);

        launcher.findViewById(R.id.myLocation).performClick();
        // My-location re-centres on the newest fix, 43.66, not on the first one the map opened at.
        assertEquals(new LatLng(43.66, -79.39).toString(), launcher.mapView.getCameraTarget().toString());
    }

    @Test
    public void detailShowsThePointAndBackReturnsToTheList() throws IOException {
        addPoint("Photo Tap", 1, photo());
        ListView list = showList();
        View d = open(list, "Nathan Phillips Square Fountain");
        assertEquals(1, homePage().pager.getCurrentItem());
        assertEquals("Nathan Phillips Square Fountain", text(d, R.id.header_title));
        // The address lines are joined with newlines.
        assertEquals("100 Queen St W\nM5H 2N2 Toronto\nON Canada", text(d, R.id.address));
        assertEquals("Water Fountain", text(d, R.id.locationTypeText));
        assertEquals(R.drawable.detail_fountain_location, shadowOf(d.findViewById(R.id.locationTypeText).getBackground()).getCreatedFromResId());
        assertEquals("Outdoor", text(d, R.id.establishmentTypeTextContent));
        assertEquals(2, detailStars(d, R.id.cleanliness_star1, R.id.cleanliness_star2, R.id.cleanliness_star3));
        assertEquals("(2 Ratings)", text(d, R.id.cleanliness_rating_text));
        ViewGroup comments = d.findViewById(R.id.commentList);
        assertEquals(2, comments.getChildCount());
        assertEquals("Busy at lunch but works fine.", text(comments.getChildAt(1), R.id.CommentItemText));
        assertEquals(View.VISIBLE, d.findViewById(R.id.official).getVisibility());
        // The detail map is a static map image loaded into a WebView, centred and marked at the
        // point's coordinates.
        assertEquals("http://maps.google.com/maps/api/staticmap?center=43.65255,-79.38395&zoom=15&markers=43.65255,-79.38395&size=292x160&sensor=false",
                shadowOf((WebView) d.findViewById(R.id.detailMapWebView)).getLastLoadedUrl());

        d.findViewById(R.id.back).performClick();
        assertEquals(0, homePage().pager.getCurrentItem());
        assertEquals(View.VISIBLE, list.getVisibility());

        // open() returns the same detail fragment's view each time, so d now shows the second
        // point.
        open(list, "Photo Tap");
        assertEquals("Refill Location", text(d, R.id.locationTypeText));
        // The posted point has no establishment type and shows "Other". With no comments, the
        // comment field is hidden.
        assertEquals("Other", text(d, R.id.establishmentTypeTextContent));
        assertEquals(View.GONE, d.findViewById(R.id.official).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.commentField).getVisibility());
        ImageView photo = d.findViewById(R.id.photo);
        waitUntil("the point's photo", () -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void eachDirectionsModeClosesThePickerAndOpensDirectionsToThePoint() {
        View d = open(showList(), "Nathan Phillips Square Fountain");
        int[] buttons = {R.id.buttonDriving, R.id.buttonWalking, R.id.buttonBicycling, R.id.buttonTransit};
        // The letters follow the button order, for example buttonTransit pairs with 'r', and each
        // must end the directions link as dirflg.
        String modes = "dwbr";
        for (int k = 0; k < 4; k++) {
            // The picker is reopened on each pass because choosing a mode closes it.
            d.findViewById(R.id.getDirections).performClick();
            Dialog picker = latestDialog();
            assertTrue(picker.isShowing());
            picker.findViewById(buttons[k]).performClick();
            idle();
            assertFalse(picker.isShowing());
            Intent directions = shadowOf(launcher).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, directions.getAction());
            assertEquals("http://maps.google.com/maps?saddr=" + LAT + "," + LNG + "&daddr=43.65255,-79.38395&dirflg=" + modes.charAt(k),
                    directions.getDataString());
        }
    }

    @Test
    public void starsRoundAveragesCountsNameRatingsAndAddressLinesSkipEmptyParts() throws IOException {
        // The fields start with a comma, so addPoint appends them to its JSON. Each point gives
        // only some address parts, to check that missing parts leave no blank line.
        addPoint("City Tap", 1, ",\"city\":\"Toronto\",\"country\":\"Canada\"");
        addPoint("Street Tap", 2, ",\"address\":\"1 King St\",\"country\":\"Canada\"");
        ListView list = showList();
        String[] names = {"Union Station Bottle Filler", "Toronto Reference Library", "Mill Street Espresso Bar"};
        // Rows give each name's expected full stars as cleanliness then temperature, and zero for
        // a point with no ratings. Each figure must match in the list row and in the detail page.
        int[][] stars = {{2, 1}, {3, 2}, {0, 0}};
        // The count text is singular for one rating, plural for more, and "(No Ratings)" for none.
        String[][] counts = {{"(1 Rating)", "(1 Rating)"}, {"(2 Ratings)", "(1 Rating)"}, {"(No Ratings)", "(No Ratings)"}};
        for (int k = 0; k < names.length; k++) {
            View row = row(list, position(list, names[k]));
            assertEquals(names[k], stars[k][0], fullStars(row, R.drawable.icon_star_full, R.id.beaker_star1, R.id.beaker_star2, R.id.beaker_star3));
            assertEquals(names[k], stars[k][1], fullStars(row, R.drawable.icon_star_full, R.id.thermometer_star1, R.id.thermometer_star2, R.id.thermometer_star3));
            View d = open(list, names[k]);
            assertEquals(names[k], stars[k][0], detailStars(d, R.id.cleanliness_star1, R.id.cleanliness_star2, R.id.cleanliness_star3));
            assertEquals(names[k], stars[k][1], detailStars(d, R.id.temperature_star1, R.id.temperature_star2, R.id.temperature_star3));
            assertEquals(counts[k][0], text(d, R.id.cleanliness_rating_text));
            assertEquals(counts[k][1], text(d, R.id.temperature_rating_text));
        }
        assertEquals("Toronto\nCanada", text(open(list, "City Tap"), R.id.address));
        assertEquals("1 King St\nCanada", text(open(list, "Street Tap"), R.id.address));
    }

    @Test
    public void fixesWhileTheNearbyListLoadsLeaveItsRequestRunning() throws IOException {
        // Port 0 picks a free port. The socket accepts connections but never answers, so the
        // nearby request stays pending. Closing it ends the wait, and the next test's @Before
        // points the proxy back at the server.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            giveFix(LAT, LNG);
            startLauncher();
            ServiceTask request = launcher.nearbyTask;
            giveFix(43.66, -79.39);
            giveFix(43.67, -79.40);
            // The later fixes must neither replace nor cancel the request in flight.
            assertSame(request, launcher.nearbyTask);
            assertFalse(request.isCancelled());
        }
    }

    @Test
    public void failedRequestsShowServiceError() {
        startLauncher();
        // No fix has been given, yet the map's own load must succeed first, so that the errors
        // below come only from the stopped server.
        waitUntil("the first markers", () -> launcher.mapView.getMarkers().size() > 0);
        server.stop();
        giveFix(LAT, LNG);
        waitUntil("the error of the nearby load", () -> "Service Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(listPage().loaded);

        // Clears the first toast, so the wait below can only pass on a new error from the map's
        // load.
        ShadowToast.reset();
        launcher.findViewById(R.id.myLocation).performClick();
        waitUntil("the error of the map's load", () -> "Service Error".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading view must be hidden again.
        assertEquals(View.GONE, listPage().loadingView.getVisibility());
    }

    /** Starts the app, gives the fix, waits for the nearby points and switches to the list. */
    private ListView showList() {
        startLauncher();
        // Unlike the map tests, the fix comes after the start, as a live location update.
        giveFix(LAT, LNG);
        waitUntil("the nearby list", () -> listPage().loaded);
        launcher.findViewById(R.id.listSwitch).performClick();
        ListView list = launcher.findViewById(R.id.locationList);
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row each call, so tests read views
        // that are not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static int position(ListView list, String name) {
        // Stops one short of the count, skipping the list's final row.
        for (int p = 0; p < list.getAdapter().getCount() - 1; p++) {
            if (text(row(list, p), R.id.name).equals(name)) {
                return p;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Taps the point's row and returns the detail page. */
    private View open(ListView list, String name) {
        int p = position(list, name);
        // The position is passed again as the row id.
        list.performItemClick(row(list, p), p, p);
        idle();
        return detailPage().getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int fullStars(View root, int full, int... ids) {
        int n = 0;
        for (int id : ids) {
            // A star counts when its drawable was created from the given resource. For example,
            // two full stars and one of any other drawable give 2.
            n += shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId() == full ? 1 : 0;
        }
        return n;
    }

    private static int detailStars(View root, int... ids) {
        // The detail page uses its own full-star drawable, unlike the list rows.
        return fullStars(root, R.drawable.icon_detail_star_full, ids);
    }

    private static Marker marker(GoogleMap map, String title) {
        for (Marker m : map.getMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    private static Address address(double lat, double lng, String line) {
        Address a = new Address(Locale.CANADA);
        a.setLatitude(lat);
        a.setLongitude(lng);
        a.setCountryName("Canada");
        a.setAddressLine(0, line);
        return a;
    }

    /** Posts a refill point k times 0.005 degrees north of the fix to the service; fields is more JSON. */
    private void addPoint(String name, int k, String fields) throws IOException {
        // The URL's host is only sent to the proxy, and the proxy is the local server, so the host
        // never has to resolve.
        HttpURLConnection post = (HttpURLConnection) new URL("http://waterpoints.example/api/water-points/")
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        post.setDoOutput(true);
        // Latitude is LAT + k × 0.005, so k = 2 gives about 43.6632. Every added point is a refill
        // station.
        post.getOutputStream().write(("{\"name\":\"" + name + "\",\"latitude\":" + (LAT + k * 0.005) + ",\"longitude\":" + LNG
                + ",\"location_type\":\"refill-station\"" + fields + "}").getBytes(StandardCharsets.UTF_8));
        // The server must answer 201, or the test fails before the app loads anything.
        assertEquals(201, post.getResponseCode());
    }

    /** An image field holding a small Base64 JPEG. */
    private static String photo() throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encodes a blank 8 × 8 RGB image as JPEG bytes with ImageIO.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // Starts with a comma so it can be passed straight to addPoint as extra fields.
        return ",\"image\":\"" + Base64.getEncoder().encodeToString(jpeg.toByteArray()) + "\"";
    }
}
