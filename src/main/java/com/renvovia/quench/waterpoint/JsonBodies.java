/*
 * Builds the JSON text sent as request bodies for a new location, a water point review and a
 * report. Each method fills one flat JSONObject and returns its string form, or null when any put
 * throws.
 */
package com.renvovia.quench.waterpoint;

import com.renvovia.quench.data.model.CleanlinessLevels;
import com.renvovia.quench.data.model.TemperatureLevels;

import org.json.JSONObject;

public final class JsonBodies {
	/**
	 * A latitude or longitude that is NaN or infinite makes put throw JSONException, so the whole
	 * method returns null.
	 */
	public static String buildLocationJson(String name, double lat,
			double lon, String establishmentType, String locationType,
			String address, String city, String region, String postcode,
			String country, String image) {
		JSONObject innerObj = new JSONObject();
		try {
			innerObj.put("name", name);
			innerObj.put("latitude", lat);
			innerObj.put("longitude", lon);
			// length() is never negative, so only a null establishment type falls back to "other";
			// an empty string is sent as is.
			if (establishmentType != null) {
				if (establishmentType.length() >= 0) {
					innerObj.put("establishment_type", establishmentType);
				} else {
					innerObj.put("establishment_type", "other");
				}
			} else {
				innerObj.put("establishment_type", "other");
			}

			innerObj.put("location_type", locationType);
			// The optional fields below follow one rule: a non-null value, even empty, is sent. A
			// null goes to put as null, which in org.json removes the key, so that field is absent
			// from the output.
			if (address != null) {
				if (address.length() >= 0) {
					innerObj.put("address", address);
				} else {
					innerObj.put("address", null);
				}
			} else {
				innerObj.put("address",null);
			}
			if (city != null) {
				if (city.length() >= 0) {
					innerObj.put("city", city);
				} else {
					innerObj.put("city", null);
				}
			} else {
				innerObj.put("city", null);
			}
			if (region != null) {
				if (region.length() >= 0) {
					innerObj.put("region", region);
				} else {
					innerObj.put("region", null);
				}
			} else {
				innerObj.put("region", null);
			}
			if (postcode != null) {
				if (postcode.length() >= 0) {
					innerObj.put("postcode", postcode);
				} else {
					innerObj.put("postcode", null);
				}
			} else {
				innerObj.put("postcode", null);
			}
			if (postcode != null) {
				if (postcode.length() >= 0) {
					innerObj.put("postcode", postcode);
				} else {
					innerObj.put("postcode", null);
				}
			} else {
				innerObj.put("postcode", null);
			}
			if (country != null) {
				if (country.length() >= 0) {
					innerObj.put("country", country);
				} else {
					innerObj.put("country", null);
				}
			} else {
				innerObj.put("country",null);
			}
			if (image != null) {
				if (image.length() >= 0) {
					innerObj.put("image", image);
				} else {
					innerObj.put("image", null);
				}
			} else {
				innerObj.put("image", null);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return innerObj.toString();
	}

	public static String buildWaterPointJson(String waterPointId, String comment, int temperature,
			int cleanliness) {
		JSONObject innerObj = new JSONObject();
		try {
			innerObj.put("water_point", waterPointId);
			innerObj.put("comment", comment);
			// An in-range level becomes its digit, so temperature 2 is sent as "2"; a level
			// outside 1 to 3 gives null and the key is left out. Cleanliness works the same way.
			innerObj.put("temperature",
					TemperatureLevels.formatLevel(temperature));
			innerObj.put("cleanliness",
					CleanlinessLevels.formatLevel(cleanliness));

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return innerObj.toString();
	}

	/**
	 * Any null argument is left out of the output, since org.json drops keys put with null.
	 */
	public static String buildReportJson(String waterPointId, String comment, String reason) {
		JSONObject innerObj = new JSONObject();
		try {
			innerObj.put("water_point", waterPointId);
			innerObj.put("comment", comment);
			innerObj.put("reason", reason);
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return innerObj.toString();
	}
}
