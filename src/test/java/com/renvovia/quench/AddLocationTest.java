/*
 * Robolectric tests for adding a water point. The point is picked on launcher.addMapView, submit
 * reverse-geocodes it into the address form, and save sends it to the local server, where get()
 * reads it back. HostGeocoder.found is static and must hold the geocode's answer before the step
 * that triggers it; HostGeocoder.asked shows the query. openForm brings each form test to the
 * filled form at TOWER. jpeg() makes the photos: shoot writes one at the camera's output path, and
 * pick serves one through a gallery cursor.
 */
package com.renvovia.quench;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddLocationTest extends QuenchTest {
    /**
     * The CN Tower point. openForm taps it, and pickThePointOnTheMap returns it as the keyword
     * match.
     */
    private static final LatLng TOWER = new LatLng(43.6426, -79.3871);

    /**
     * Address lines go in at indexes 0, 1, 2 in the order given. The country may be null, as one
     * case of reverseGeocodeFillsTheFieldsItCan uses.
     */
    private static Address address(LatLng at, String country, String... lines) {
        Address a = new Address(Locale.CANADA);
        a.setLatitude(at.latitude);
        a.setLongitude(at.longitude);
        a.setCountryName(country);
        for (int i = 0; i < lines.length; i++) {
            a.setAddressLine(i, lines[i]);
        }
        return a;
    }

    private GoogleMap map() {
        return launcher.addMapView;
    }

    private View v(int id) {
        return addPage().rootView.findViewById(id);
    }

    private void tap(int... ids) {
        for (int id : ids) {
            v(id).performClick();
        }
        idle();
    }

    private void type(int id, String text) {
        ((TextView) v(id)).setText(text);
    }

    /**
     * LatLng values are compared as strings, so positions must match to the digits toString
     * prints. Exactly one marker may be on the map.
     */
    private void assertSelected(LatLng at, LatLng camera) {
        assertEquals(1, map().getMarkers().size());
        assertEquals(at.toString(), map().getMarkers().get(0).getPosition().toString());
        assertEquals(camera.toString(), map().getCameraTarget().toString());
    }

    private void search(String keyword) {
        type(R.id.addLocationSearch, keyword);
        ((TextView) v(R.id.addLocationSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private void submit(Address... found) {
        // Set before the tap, because the reverse geocode that submit starts reads this list.
        HostGeocoder.found = Arrays.asList(found);
        tap(R.id.submit);
        // formState 1 is the address form. Once cancel returns to the map,
        // reverseGeocodeFillsTheFieldsItCan expects 0.
        waitUntil("the address form", () -> addPage().formState == 1);
    }

    private void openForm(Address... found) {
        // Storage is reported mounted before the launcher starts. The camera photo lives under the
        // public pictures folder, as photoFromGalleryOrCameraGoesWithThePoint checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        giveFix(43.6532, -79.3832);
        startLauncher();
        launcher.findViewById(R.id.addlocation).performClick();
        idle();
        map().tapMap(TOWER);
        submit(found);
    }

    private void assertFields(String... expected) {
        // Field order for assertFields: name, street, city, region, postal code, country.
        int[] ids = { R.id.locationName, R.id.streetName, R.id.cityName, R.id.regionName, R.id.postalCode, R.id.countryName };
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) v(ids[i])).getText().toString());
        }
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) v(R.id.addphoto)).getDrawable()).getBitmap();
    }

    private static File jpeg(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private File shoot(int width, int height) throws IOException {
        tap(R.id.takePicture);
        Intent camera = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // The app chose this output path. The test writes the JPEG there and then returns
        // RESULT_OK with null data, as a camera app would. The wait below holds until the
        // converted photo is 600 px wide.
        File photo = jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width, height);
        shadowOf(launcher).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("the converted photo", () -> shown() != null && shown().getWidth() == 600);
        return photo;
    }


    private JSONObject saved() throws Exception {
        // getSource() of the point the app saved is a server path, and get() returns that point's
        // JSON.
        return get(launcher.waterPoint.getSource());
    }

    private int total() throws Exception {
        // The list's meta.total_count is read before and after a save to prove that one point was
        // added.
        return get("/api/water-points/").getJSONObject("meta").getInt("total_count");
    }

    /** The first fix, a tap, a drag, a keyword search and the current-location button pick the point. */
    @Test
    public void pickThePointOnTheMap() {
        LatLng fix = new LatLng(43.6532, -79.3832);
        giveFix(fix.latitude, fix.longitude);
        startLauncher();
        launcher.findViewById(R.id.addlocation).performClick();
        idle();
        assertSelected(fix, fix);
        LatLng tapped = new LatLng(43.66, -79.39), dragged = new LatLng(43.67, -79.40);
        map().tapMap(tapped);
        // A tap moves only the marker, and the camera stays on the fix.
        assertSelected(tapped, fix);
        launcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, 2, 0));
        map().dragMarker(map().getMarkers().get(0), dragged);
        assertEquals(dragged.toString(), map().getMarkers().get(0).getPosition().toString());
        // Dragging to 43.67, -79.40 pulls the camera north and west of the fix at 43.6532,
        // -79.3832.
        assertTrue(map().getCameraTarget().latitude > fix.latitude && map().getCameraTarget().longitude < fix.longitude);
        search("");
        assertEquals("Keyword can not be empty!", ShadowToast.getTextOfLatestToast());
        // Parliament Hill comes first in the results, yet the camera must end on TOWER, the
        // second.
        HostGeocoder.found = Arrays.asList(address(new LatLng(45.42, -75.69), "Canada", "Parliament Hill", "Ottawa ON", "K1A"),
                address(TOWER, "Canada", "CN Tower", "M5V", "Toronto ON"));
        search("CN Tower");
        waitUntil("the match", () -> map().getCameraTarget().toString().equals(TOWER.toString()));
        assertSelected(TOWER, TOWER);
        // The keyword CN Tower reached the geocoder as CN Tower Toronto Canada.
        assertEquals("CN Tower Toronto Canada", HostGeocoder.asked);
        tap(R.id.addLocationCurrentLocation);
        assertSelected(fix, fix);
    }

    /** Submit reverse-geocodes the picked point under a progress dialog and fills the form. */
    @Test
    public void submitTurnsThePointIntoAnAddress() {
        openForm(address(TOWER, "Canada", "CN Tower", "290 Bremner M5V3L9", "Toronto"));
        // The progress dialog was shown for the geocode and is closed once the form appears.
        assertTrue(latestDialog() instanceof ProgressDialog && !latestDialog().isShowing());
        assertEquals(1, ((ViewFlipper) v(R.id.flipper)).getDisplayedChild());
        // Traced: the address has lines CN Tower, 290 Bremner M5V3L9 and Toronto, and country
        // Canada. The street gets 290 Bremner, the postal code gets M5V3L9 and the country gets
        // Canada. Name, city and region stay empty.
        assertFields("", "290 Bremner", "", "", "M5V3L9", "Canada");
    }

    /** Save sends the point and its review; the thanks dialog shows the new point and resets the form. */
    @Test
    public void saveSendsTheFormAndShowsTheNewPoint() throws Exception {
        openForm(address(TOWER, "Canada", "CN Tower", "290 Bremner M5V3L9", "Toronto"));
        // Counted first, so the later check proves exactly one new point.
        int before = total();
        tap(R.id.save);
        // The name is checked before the refill-or-fountain choice.
        assertEquals("Location name can not be empty!", ShadowToast.getTextOfLatestToast());
        type(R.id.locationName, "Tower Tap");
        tap(R.id.save);
        assertEquals("Please select Refill Location or Water Fountain!", ShadowToast.getTextOfLatestToast());
        type(R.id.cityName, "Toronto");
        ((Spinner) v(R.id.location_type_spinner)).setSelection(3);
        // refill, dirty and cold come back below as location_type refill-station, cleanliness 1
        // and temperature 3.
        tap(R.id.refill, R.id.dirty, R.id.cold);
        type(R.id.addlocationcomment, "Cold at the base");
        tap(R.id.save);
        thank();
        assertEquals(before + 1, total());
        JSONObject p = saved();
        assertEquals("Tower Tap", p.getString("name"));
        // Street, city, postcode and country are joined with commas; the empty region is left out.
        assertEquals("290 Bremner, Toronto, M5V3L9, Canada", p.getString("address"));
        assertEquals("Toronto|M5V3L9|Canada||community-center|refill-station", p.getString("city") + "|"
                + p.getString("postcode") + "|" + p.getString("country") + "|" + p.getString("region") + "|"
                + p.getString("establishment_type") + "|" + p.getString("location_type"));
        assertEquals(TOWER.latitude, p.getDouble("latitude"), 0);
        assertEquals(TOWER.longitude, p.getDouble("longitude"), 0);
        JSONArray comments = p.getJSONArray("comments");
        assertEquals(1, comments.length());
        assertEquals("Cold at the base", comments.getJSONObject(0).getString("comment"));
        assertEquals(1, comments.getJSONObject(0).getInt("cleanliness"));
        assertEquals(3, comments.getJSONObject(0).getInt("temperature"));
        // After the thanks dialog, the outer pager and the inner pager are both on page 1, showing
        // the new point's detail.
        assertEquals(1, launcher.mainViewPager.getCurrentItem());
        assertEquals(1, homePage().pager.getCurrentItem());
        assertEquals("Tower Tap", ((TextView) detailPage().getView().findViewById(R.id.header_title)).getText());
        assertEquals(0, addPage().formState);
    }

    /** Picks the image at uri in the gallery; the provider gives file as its path, or no cursor when file is null. */
    private void pick(String uri, File file) {
        tap(R.id.fromGallery);
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        if (file != null) {
            // Every column read returns the file's path. With file null no cursor is registered,
            // so the Uri cannot be resolved.
            shadowOf(launcher.getContentResolver()).setCursor(Uri.parse(uri), new BaseCursor() {
                @Override public boolean moveToFirst() { return true; }
                @Override public int getColumnIndex(String column) { return 0; }
                @Override public String getString(int column) { return file.getPath(); }
                @Override public void close() { }
            });
        }
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        idle();
    }

    /** A gallery pick and a camera shot show on the form; the photo goes with the point. */
    @Test
    public void photoFromGalleryOrCameraGoesWithThePoint() throws Exception {
        openForm();
        pick("content://gallery.example/images/7", jpeg(new File(launcher.getCacheDir(), "picked.jpg"), 600, 800));
        // A 600 x 800 gallery image shows as 300 x 300.
        assertEquals(300, shown().getWidth());
        assertEquals(300, shown().getHeight());
        // launcher.photoData holds the Base64 photo that is sent later, and it must equal what the
        // form's location returns from getPostcode().
        assertEquals(launcher.photoData, addPage().location.getPostcode());

        // A 1600 x 1200 shot is shown 600 px high and, as shoot waits for, 600 px wide.
        File shot = shoot(1600, 1200);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                launcher.getString(R.string.album_name)), shot.getParentFile());
        assertEquals(600, shown().getHeight());
        type(R.id.locationName, "Tower Tap");
        tap(R.id.fountain, R.id.save);
        thank();
        byte[] sent = fetch(new URL(saved().getString("image")).getPath());
        // The image the server holds must match the decoded photoData byte for byte.
        assertArrayEquals(Base64.decode(launcher.photoData, Base64.DEFAULT), sent);
    }

    /** A second tap clears a rating; without a rating only the point is sent, comment or not. */
    @Test
    public void ratingTogglesDecideWhetherAReviewGoesWithThePoint() throws Exception {
        openForm();
        type(R.id.locationName, "Tower Tap");
        // veryclean and warm are each tapped twice, which clears both ratings, so the comment text
        // alone sends no review.
        tap(R.id.fountain, R.id.veryclean, R.id.veryclean, R.id.warm, R.id.warm);
        type(R.id.addlocationcomment, "Unrated");
        tap(R.id.save);
        thank();
        JSONObject p = saved();
        assertEquals("water-fountain", p.getString("location_type"));
        assertEquals(0, p.getJSONArray("comments").length());
    }

    /** Which address parts the reverse geocode puts in which field; cancel goes back to the map. */
    @Test
    public void reverseGeocodeFillsTheFieldsItCan() {
        openForm();
        assertFields("", "", "", "", "", "");
        Address postal = address(TOWER, "Canada", "CN Tower", "Bremner", "Toronto");
        postal.setPostalCode("M5V 3L9");
        // Traced: an explicit postal code M5V 3L9 fills the postal field, and Bremner fills the
        // street. With no country, 290 M5V gives only the street 290. The lines Bremner and 301
        // give the street 301 Bremner and no postal code.
        Address[] found = { postal, address(TOWER, null, "CN Tower", "290 M5V", "Toronto"),
                address(TOWER, "Canada", "CN Tower", "Bremner", "301", "Toronto") };
        String[][] fields = { { "", "Bremner", "", "", "M5V 3L9", "Canada" }, { "", "290", "", "", "", "" },
                { "", "301 Bremner", "", "", "", "Canada" } };
        for (int i = 0; i < found.length; i++) {
            // Cancel first returns to the map, with formState 0 and flipper child 0, so each
            // submit starts from the map page.
            tap(R.id.cancel);
            assertEquals(0, addPage().formState);
            assertEquals(0, ((ViewFlipper) v(R.id.flipper)).getDisplayedChild());
            submit(found[i]);
            assertFields(fields[i]);
        }
    }

    /** Photos over 600 px are sampled down on decoding; the camera's is cropped to 600x600, a gallery one to its centre square. */
    @Test
    public void photosAreSampledAndCroppedToSize() throws Exception {
        openForm();
        Bitmap small = LauncherActivity.decodeSampledBitmap(jpeg(new File(launcher.getCacheDir(), "s.jpg"), 500, 400));
        Bitmap large = LauncherActivity.decodeSampledBitmap(jpeg(new File(launcher.getCacheDir(), "l.jpg"), 1200, 900));
        // 500 x 400 is under 600 px and decodes unchanged. 1200 x 900 is sampled down by 2 to 600
        // x 450.
        assertEquals("500x400 600x450", small.getWidth() + "x" + small.getHeight() + " " + large.getWidth() + "x" + large.getHeight());
        // A portrait 900 x 1600 shot also ends up 600 px high.
        shoot(900, 1600);
        assertEquals(600, shown().getHeight());
        pick("content://gallery.example/images/8", jpeg(new File(launcher.getCacheDir(), "wide.jpg"), 800, 600));
        // An 800 x 600 gallery image is cut to its centre square and shown 300 x 300.
        assertEquals("300x300", shown().getWidth() + "x" + shown().getHeight());
    }

    /** A photo that can't be read, from the camera, a gallery file or a gallery without a cursor, shows an error. */
    @Test
    public void unreadablePhotosShowAnError() throws Exception {
        openForm();
        tap(R.id.takePicture);
        Intent camera = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // A successful delete shows that the app had created the output file. Removing it leaves
        // the camera result unreadable.
        assertTrue(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete());
        shadowOf(launcher).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("the camera photo's error", () -> "Image Converting Error".equals(ShadowToast.getTextOfLatestToast()));
        File broken = new File(launcher.getCacheDir(), "gone.jpg");
        String[] uris = { "content://gallery.example/images/9", "content://gallery.example/images/10" };
        // gone.jpg is never written, and null registers no cursor for the second Uri.
        File[] files = { broken, null };
        for (int i = 0; i < uris.length; i++) {
            // Cleared so each check sees only the toast from its own pick.
            ShadowToast.reset();
            pick(uris[i], files[i]);
            assertEquals("Image Converting Error", ShadowToast.getTextOfLatestToast());
        }
    }
}
