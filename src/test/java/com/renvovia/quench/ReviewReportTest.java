/*
 * Drives the water-point detail page as a user would, then reads the server's JSON to check what
 * was stored. Every test first opens the nearest point through openNearestPoint, which sets
 * detail; tap, text and fullStars all read that view, so they fail if called before it. The first
 * test also reloads the point from the map to see the new review counted.
 */
package com.renvovia.quench;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReviewReportTest extends QuenchTest {
    /**
     * Six cleanliness stars (1 for dirty, 2 for somewhat clean, 3 for very clean), then six
     * temperature stars (1 for warm, 2 for cool, 3 for cold).
     */
    private static final int[] STARS = { R.id.dirty_star1, R.id.somewhatclean_star1, R.id.somewhatclean_star2,
            R.id.veryclean_star1, R.id.veryclean_star2, R.id.veryclean_star3, R.id.warm_star1, R.id.cool_star1,
            R.id.cool_star2, R.id.cold_star1, R.id.cold_star2, R.id.cold_star3 };
    private View detail;

    /**
     * Waits for more than one nearby entry, switches to the list and opens position 0, which the
     * tests later read back as point 1.
     */
    private void openNearestPoint() {
        startLauncher();
        giveFix(43.6532, -79.3832);
        ListView list = launcher.findViewById(R.id.locationList);
        waitUntil("the nearby list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        launcher.findViewById(R.id.listSwitch).performClick();
        list.performItemClick(null, 0, 0);
        idle();
        detail = detailPage().getView();
    }

    /**
     * Clicks each id in order and idles once, after the last click, before the caller asserts.
     */
    private void tap(int... ids) {
        for (int id : ids) {
            detail.findViewById(id).performClick();
        }
        idle();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * A star counts as full only when its drawable was created from icon_rate_star_full.
     */
    private int fullStars() {
        int full = 0;
        for (int id : STARS) {
            full += shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId()
                    == R.drawable.icon_rate_star_full ? 1 : 0;
        }
        return full;
    }


    /** Write a review; the server keeps it and the next load of the point counts it. */
    @Test
    public void reviewIsStoredAndCountedOnTheNextLoad() throws Exception {
        openNearestPoint();
        tap(R.id.review, R.id.addcomment);
        assertEquals("Comment can not be empty!", ShadowToast.getTextOfLatestToast());
        // The second tap on cool clears it, so the review carries cleanliness 3 from very clean
        // and no temperature.
        tap(R.id.veryclean, R.id.cool, R.id.cool);
        ((TextView) detail.findViewById(R.id.commentText)).setText("Nice and cold");
        tap(R.id.addcomment);
        thank();
        assertEquals(0, detailPage().pageState);
        JSONArray comments = get("/api/water-points/1/").getJSONArray("comments");
        assertEquals(3, comments.length());
        assertEquals("Nice and cold", comments.getJSONObject(2).getString("comment"));
        assertEquals(3, comments.getJSONObject(2).getInt("cleanliness"));
        assertTrue(comments.getJSONObject(2).isNull("temperature"));

        tap(R.id.back);
        Marker shown = launcher.mapView.getMarkers().get(0);
        launcher.findViewById(R.id.myLocation).performClick();
        // Waiting until the earlier marker is gone makes sure the markers come from the load made
        // after the review, not the ones shown before it.
        waitUntil("the points in view", () -> !launcher.mapView.getMarkers().isEmpty() && !launcher.mapView.getMarkers().contains(shown));
        Marker marker = null;
        // Keeps the last marker with this title; marker stays null if none matches.
        for (Marker m : launcher.mapView.getMarkers()) {
            marker = m.getTitle().equals("Nathan Phillips Square Fountain") ? m : marker;
        }
        launcher.mapView.tapMarker(marker);
        idle();
        // The review raised the cleanliness count but not the temperature count, since it carried
        // no temperature.
        assertEquals("(3 Ratings)", text(R.id.cleanliness_rating_text));
        assertEquals("(2 Ratings)", text(R.id.temperature_rating_text));
        ViewGroup list = detail.findViewById(R.id.commentList);
        assertEquals("Nice and cold", ((TextView) list.getChildAt(2).findViewById(R.id.CommentItemText)).getText());
    }

    /** Report the point; the server keeps the reason and text. */
    @Test
    public void reportIsStored() throws Exception {
        openNearestPoint();
        tap(R.id.reportLocation);
        ((TextView) detail.findViewById(R.id.reportLocationText)).setText("No water comes out");
        tap(R.id.submitReportLocation);
        assertEquals("Reason can not be empty!", ShadowToast.getTextOfLatestToast());
        ((Spinner) detail.findViewById(R.id.report_location_type_spinner)).setSelection(4);
        idle();
        tap(R.id.submitReportLocation);
        thank();
        assertEquals(0, detailPage().pageState);
        assertEquals(View.GONE, detail.findViewById(R.id.reportLocationPage).getVisibility());
        JSONArray reports = get("/api/water-point-reports/").getJSONArray("objects");
        // Only one report is stored, so the refused submit above added none.
        assertEquals(1, reports.length());
        assertEquals("broken-fountain", reports.getJSONObject(0).getString("reason"));
        assertEquals("No water comes out", reports.getJSONObject(0).getString("comment"));
        assertEquals("/api/water-points/1/", reports.getJSONObject(0).getString("water_point"));
    }

    /** A tap picks one option per rating, a second tap clears it; a rating alone is sent. */
    @Test
    public void ratingTogglesDecideWhatIsSent() throws Exception {
        openNearestPoint();
        // Trace: dirty fills 1 star; somewhat clean replaces it with 2, not 3; tapping somewhat
        // clean again clears cleanliness to 0; warm then cold leaves only cold's 3.
        tap(R.id.review, R.id.dirty);
        assertEquals(1, fullStars());
        tap(R.id.somewhatclean);
        assertEquals(2, fullStars());
        tap(R.id.somewhatclean);
        assertEquals(0, fullStars());
        tap(R.id.warm, R.id.cold);
        assertEquals(3, fullStars());
        tap(R.id.addcomment);
        thank();
        JSONObject sent = get("/api/water-points/1/").getJSONArray("comments").getJSONObject(2);
        // With no text the comment goes out as an empty string, while the cleared cleanliness is
        // null and cold is sent as temperature 3.
        assertEquals("", sent.getString("comment"));
        assertTrue(sent.isNull("cleanliness"));
        assertEquals(3, sent.getInt("temperature"));
    }
}
