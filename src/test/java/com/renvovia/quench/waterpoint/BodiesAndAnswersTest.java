/*
 * Checks, without a network, the JSON bodies JsonBodies builds for a comment, a report and a
 * point, and how WaterPointLoader reads a ready answer string according to its request code: 102
 * for the point list, 107 for a posted comment, 108 for a report. The loader is run with execute
 * and its fields are read straight after. The assertions expect status 1000 for an answer read
 * well and 9001 when parsing fails or a key is missing.
 */
package com.renvovia.quench.waterpoint;

import android.content.Context;

import com.renvovia.quench.R;
import com.renvovia.quench.data.model.Feedback;
import com.renvovia.quench.data.model.WaterPoint;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BodiesAndAnswersTest {
    private static WaterPointLoader load(String answer, int requestCode) {
        WaterPointLoader loader = new WaterPointLoader(answer, requestCode, RuntimeEnvironment.getApplication());
        loader.execute();
        return loader;
    }

    /** The request bodies carry the service's keys; unset levels and null fields are left out. */
    @Test
    public void bodiesCarryTheKeysTheServiceReads() throws Exception {
        JSONObject comment = new JSONObject(JsonBodies.buildWaterPointJson("/api/water-points/1/", "", 0, 3));
        assertEquals("/api/water-points/1/", comment.getString("water_point"));
        assertEquals("", comment.getString("comment"));
        // Cleanliness is compared with the String "3", so the body carries the level as text, not
        // as a number.
        assertEquals("3", comment.get("cleanliness"));
        assertFalse(comment.has("temperature"));
        // A third argument of 0 and one of 4 alike leave temperature out.
        assertFalse(new JSONObject(JsonBodies.buildWaterPointJson("/p/", "x", 4, 3)).has("temperature"));

        JSONObject report = new JSONObject(JsonBodies.buildReportJson("/api/water-points/1/", "dry", "broken-fountain"));
        assertEquals("/api/water-points/1/", report.getString("water_point"));
        assertEquals("dry", report.getString("comment"));
        assertEquals("broken-fountain", report.getString("reason"));

        WaterPoint form = new WaterPoint();
        form.setName("290 Bremner");
        form.setAddress("");
        form.setEmail("ON");
        form.setDescription("Canada");
        // The empty address is skipped, so no doubled comma appears between "290 Bremner" and
        // "ON".
        assertEquals("290 Bremner, ON, Canada", form.formatAddress());
        JSONObject point = new JSONObject(JsonBodies.buildLocationJson("Tower Tap", 43.64, -79.38, null,
                "refill-station", form.formatAddress(), "", null, "M5V", "Canada", null));
        assertEquals("Tower Tap", point.getString("name"));
        assertEquals(43.64, point.getDouble("latitude"), 0);
        // establishment_type reads other even though its argument was null.
        assertEquals("other", point.getString("establishment_type"));
        assertEquals("refill-station", point.getString("location_type"));
        assertEquals("290 Bremner, ON, Canada", point.getString("address"));
        assertEquals("", point.getString("city"));
        // Null arguments drop their keys, while the empty city string is kept.
        assertFalse(point.has("region") || point.has("image"));
        assertEquals("M5V", point.getString("postcode"));
        // A NaN latitude makes the builder return null instead of a body.
        assertNull(JsonBodies.buildLocationJson("n", Double.NaN, 0, "", "", "", "", "", "", "", ""));
    }

    /** Each answer is read by its request code; missing ratings read 0, a missing report key fails; a point read serializes whole. */
    @Test
    public void loaderReadsEachAnswerByItsRequestCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The loader reads this stored location; the point in the answer lies 0.01 degree further
        // north, at 43.66.
        app.getSharedPreferences(app.getString(R.string.preferences_name), 0).edit()
                .putString("latitude", "43.65").putString("longitude", "-79.38").commit();
        WaterPointLoader list = load("{\"meta\":{\"next\":null,\"total_count\":1},\"objects\":[{\"name\":\"N\","
                + "\"address\":\"A\",\"city\":\"C\",\"cleanliness_average\":2.5,\"cleanliness_count\":2,"
                + "\"temperature_average\":1,\"temperature_count\":1,\"latitude\":43.66,\"longitude\":-79.38,"
                + "\"location_type_icon\":\"r\",\"resource_uri\":\"/api/water-points/3/\","
                + "\"comments\":[{\"comment\":\"ok\",\"cleanliness\":null,\"temperature\":2}]}]}", 102);
        assertEquals(1000, list.result.statusCode);
        WaterPoint p = (WaterPoint) list.waterPoints.get(0);
        // The assertion expects the JSON name in getPhone, address in getName, city in getAddress,
        // location_type_icon in getStatus and resource_uri in getSource.
        assertEquals("N|A|C|r|/api/water-points/3/", p.getPhone() + "|" + p.getName() + "|" + p.getAddress() + "|"
                + p.getStatus() + "|" + p.getSource());
        // 2.5 and 2 are the answer's cleanliness average and cleanliness count.
        assertEquals(2.5, p.getDistance(), 0);
        assertEquals(2, p.getCount());
        assertEquals(1, p.getCapacity());
        // 1.112 matches 0.01 degree of latitude at about 111.2 km per degree, the distance from
        // the stored location to the point.
        assertEquals(1.112, p.getAltitude(), 0.001);
        Feedback review = (Feedback) p.getReviews().get(0);
        // The comment's null cleanliness reads as 0 through getRating, and its temperature 2
        // through getAmount.
        assertEquals(0, review.getRating(), 0);
        assertEquals(2, review.getAmount(), 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing the point out and reading it back keeps its location and its reviews.
        new ObjectOutputStream(bytes).writeObject(p);
        WaterPoint copy = (WaterPoint) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(p.getLocation().toString(), copy.getLocation().toString());
        assertEquals(2, ((Feedback) copy.getReviews().get(0)).getAmount(), 0);

        WaterPointLoader comment = load("{\"comment\":\"\",\"date_created\":\"d\",\"resource_uri\":\"/api/comments/9/\","
                + "\"water_point\":\"/api/water-points/3/\",\"cleanliness\":3,\"temperature\":null}", 107);
        assertEquals(1000, comment.result.statusCode);
        // This answer has cleanliness 3 and a null temperature, so getRating gives 3 and getAmount
        // gives 0.
        assertEquals(3, comment.submittedComment.getRating(), 0);
        assertEquals(0, comment.submittedComment.getAmount(), 0);

        // A report answer without a reason key fails with 9001 rather than being read with a
        // default.
        assertEquals(9001, load("{\"resource_uri\":\"/r/1/\",\"water_point\":\"/p/\",\"comment\":\"x\"}", 108).result.statusCode);
        // Text that is not JSON also yields 9001.
        assertEquals(9001, load("not json", 104).result.statusCode);
    }
}
