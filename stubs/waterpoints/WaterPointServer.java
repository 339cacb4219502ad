/*
 * Stand-in for the Quench water-point web service (http://waterpoints.example/api/...), which can't
 * be reached here. A small server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 on a free
 * port. The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>),
 * so requests arrive with absolute URIs; plain paths are answered the same way. Points, comments,
 * reports and photos are kept in memory, seeded from points.json beside this file, and every answer
 * is computed from what is stored and what was sent:
 *   GET  /api/water-points/?latitude&longitude&radius(m)[&limit][&offset]  nearby, nearest first
 *   GET  /api/water-points/?bbox=lat1,lng1,lat2,lng2[&limit][&offset]     inside a box
 *   GET  /api/water-points/<id>/                                        one point
 *   POST /api/water-points/          creates a point (201)
 *   POST /api/comments/              adds a comment, updating the point's averages (201)
 *   POST /api/water-point-reports/   stores a report (201); GET lists the stored reports
 *   GET  /media/<id>.jpg             a point's photo
 * Bad input gets 400. The api_key parameter is ignored.
 */
package waterpoints;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WaterPointServer {
	static final String HOST = "waterpoints.example";
	private static final int DEFAULT_LIMIT = 20;
	private static final double EARTH_RADIUS_M = 6371000.0;
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	private static final Pattern POINT_PATH = Pattern.compile("/api/water-points/(\\d{1,9})/");
	private static final Pattern POINT_URI = Pattern.compile("(?:https?://[^/]+)?/api/water-points/(\\d{1,9})/?");
	private static final Pattern MEDIA_PATH = Pattern.compile("/media/(\\d{1,9})\\.jpg");

	private static final Map<String, String> LOCATION_TYPES = Map.of(
			"refill-station", "Refill Location",
			"water-fountain", "Water Fountain");
	private static final Map<String, String> ESTABLISHMENT_TYPES = Map.of(
			"restaurant-bar", "Restaurant/Bar",
			"retail-store", "Retail Store",
			"community-center", "Community Center",
			"outdoor", "Outdoor",
			"other", "Other");
	private static final Set<String> REPORT_REASONS = Set.of(
			"bad-coordinates", "business-permanently-closed", "refused-to-give-free-water",
			"broken-fountain", "request-change-to-info", "other");

	private static final class Point {
		int id;
		String name, establishmentType, locationType, address, city, region, postcode, country, description;
		double latitude, longitude;
		boolean official;
		String dateCreated;
		byte[] image;
		final List<Comment> comments = new ArrayList<>();
	}

	private static final class Comment {
		int id;
		Point point;
		String text, dateCreated;
		Integer cleanliness, temperature;
	}

	private static final class Report {
		int id;
		Point point;
		String comment, reason, dateCreated;
	}

	/** Input the service refuses; answered with 400 and the message. */
	private static final class BadRequest extends Exception {
		private static final long serialVersionUID = 1L;

		BadRequest(String message) {
			super(message);
		}
	}

	private record Answer(int status, String contentType, byte[] body) {
		static Answer json(int status, Object value) {
			return new Answer(status, "application/json; charset=utf-8",
					value.toString().getBytes(StandardCharsets.UTF_8));
		}

		static Answer error(int status, String message) throws JSONException {
			return json(status, new JSONObject().put("error", message));
		}
	}

	private final HttpServer server;
	private final ExecutorService executor;
	private final Map<Integer, Point> points = new TreeMap<>();
	private final List<Report> reports = new ArrayList<>();
	private int nextPointId = 1, nextCommentId = 1, nextReportId = 1;

	private WaterPointServer(HttpServer server, ExecutorService executor) {
		this.server = server;
		this.executor = executor;
	}

	/** Binds 127.0.0.1 on a free port, loads the seed points and starts answering. */
	public static WaterPointServer start() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
			Thread t = new Thread(r, "water-point-server");
			t.setDaemon(true);
			return t;
		});
		WaterPointServer s = new WaterPointServer(http, executor);
		s.seed();
		http.createContext("/", s::handle);
		http.setExecutor(executor);
		http.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		WaterPointServer s = start();
		System.out.println("Water-point service stand-in listening on 127.0.0.1:" + s.port());
		System.out.println("Point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
	}

	// ---------------------------------------------------------------------------
	// Seed data

	private synchronized void seed() throws IOException {
		try (InputStream in = WaterPointServer.class.getResourceAsStream("/waterpoints/points.json")) {
			if (in == null) {
				throw new IOException("waterpoints/points.json is not on the class path");
			}
			JSONArray seeds = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < seeds.length(); i++) {
				JSONObject s = seeds.getJSONObject(i);
				Point p = pointFrom(s);
				p.official = s.optBoolean("is_official");
				p.dateCreated = s.getString("date_created");
				store(p);
				JSONArray comments = s.optJSONArray("comments");
				for (int j = 0; comments != null && j < comments.length(); j++) {
					JSONObject c = comments.getJSONObject(j);
					addComment(p, text(c, "comment"), rating(c, "cleanliness"), rating(c, "temperature"),
							c.getString("date_created"));
				}
			}
		} catch (JSONException | BadRequest e) {
			throw new IOException("bad seed data in waterpoints/points.json: " + e.getMessage(), e);
		}
	}

	// ---------------------------------------------------------------------------
	// Requests

	private void handle(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			try {
				answer = route(exchange);
			} catch (BadRequest e) {
				answer = Answer.error(400, e.getMessage());
			}
		} catch (Exception e) {
			answer = new Answer(500, "text/plain; charset=utf-8",
					String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", answer.contentType());
		exchange.sendResponseHeaders(answer.status(), answer.body().length == 0 ? -1 : answer.body().length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer.body());
		}
	}

	private Answer route(HttpExchange exchange) throws BadRequest, JSONException, IOException {
		URI uri = exchange.getRequestURI();
		if (uri.getHost() != null && !uri.getHost().equalsIgnoreCase(HOST)) {
			return Answer.error(404, "this stand-in only answers for " + HOST);
		}
		String path = uri.getRawPath() == null ? "" : uri.getRawPath();
		if (path.startsWith("/api/") && !path.endsWith("/")) {
			path += "/";
		}
		String rawQuery = uri.getRawQuery();
		Map<String, String> query = parseQuery(rawQuery);
		String method = exchange.getRequestMethod();
		boolean get = method.equals("GET"), post = method.equals("POST");
		String body = post ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "";

		Matcher m;
		switch (path) {
			case "/api/water-points/":
				if (get) {
					return listPoints(query, rawQuery);
				}
				if (post) {
					return createPoint(body);
				}
				break;
			case "/api/comments/":
				if (post) {
					return createComment(body);
				}
				break;
			case "/api/water-point-reports/":
				if (get) {
					return listReports(query, rawQuery);
				}
				if (post) {
					return createReport(body);
				}
				break;
			default:
				if ((m = POINT_PATH.matcher(path)).matches()) {
					if (get) {
						return showPoint(Integer.parseInt(m.group(1)));
					}
					break;
				}
				if ((m = MEDIA_PATH.matcher(path)).matches()) {
					if (get) {
						return photo(Integer.parseInt(m.group(1)));
					}
					break;
				}
				throw new BadRequest("unknown path " + path);
		}
		return Answer.error(405, method + " is not allowed on " + path);
	}

	private synchronized Answer listPoints(Map<String, String> query, String rawQuery)
			throws BadRequest, JSONException {
		List<Point> found = new ArrayList<>();
		if (query.containsKey("bbox")) {
			String[] corners = query.get("bbox").split(",", -1);
			if (corners.length != 4) {
				throw new BadRequest("bbox needs four numbers: lat1,lng1,lat2,lng2");
			}
			double lat1 = number("bbox", corners[0]), lng1 = number("bbox", corners[1]);
			double lat2 = number("bbox", corners[2]), lng2 = number("bbox", corners[3]);
			for (Point p : points.values()) {
				if (p.latitude >= Math.min(lat1, lat2) && p.latitude <= Math.max(lat1, lat2)
						&& p.longitude >= Math.min(lng1, lng2) && p.longitude <= Math.max(lng1, lng2)) {
					found.add(p);
				}
			}
		} else if (query.containsKey("latitude") || query.containsKey("longitude") || query.containsKey("radius")) {
			double latitude = number("latitude", query.get("latitude"));
			double longitude = number("longitude", query.get("longitude"));
			double radius = number("radius", query.get("radius"));
			if (radius < 0) {
				throw new BadRequest("radius must not be negative");
			}
			Map<Point, Double> distances = new HashMap<>();
			for (Point p : points.values()) {
				double d = distanceMeters(latitude, longitude, p.latitude, p.longitude);
				if (d <= radius) {
					found.add(p);
					distances.put(p, d);
				}
			}
			found.sort(Comparator.comparingDouble(distances::get));
		} else {
			found.addAll(points.values());
		}
		List<JSONObject> objects = new ArrayList<>();
		for (Point p : found) {
			objects.add(pointJson(p));
		}
		return Answer.json(200, page("/api/water-points/", query, rawQuery, objects));
	}

	private synchronized Answer showPoint(int id) throws JSONException {
		Point p = points.get(id);
		return p == null ? Answer.error(404, "no water point " + id) : Answer.json(200, pointJson(p));
	}

	private synchronized Answer createPoint(String body) throws BadRequest, JSONException {
		JSONObject in = object(body);
		Point p = pointFrom(in);
		String image = text(in, "image");
		if (!image.isEmpty()) {
			try {
				p.image = Base64.getMimeDecoder().decode(image);
			} catch (IllegalArgumentException e) {
				p.image = new byte[0];
			}
			if (p.image.length < 3 || (p.image[0] & 0xff) != 0xff || (p.image[1] & 0xff) != 0xd8) {
				throw new BadRequest("image is not a Base64 JPEG");
			}
		}
		p.dateCreated = now();
		store(p);
		return Answer.json(201, pointJson(p));
	}

	private synchronized Answer createComment(String body) throws BadRequest, JSONException {
		JSONObject in = object(body);
		Point p = pointNamedIn(in);
		String text = text(in, "comment");
		Integer cleanliness = rating(in, "cleanliness"), temperature = rating(in, "temperature");
		if (text.isEmpty() && cleanliness == null && temperature == null) {
			throw new BadRequest("a comment needs text or a rating");
		}
		return Answer.json(201, commentJson(addComment(p, text, cleanliness, temperature, now())));
	}

	private synchronized Answer createReport(String body) throws BadRequest, JSONException {
		JSONObject in = object(body);
		Report r = new Report();
		r.point = pointNamedIn(in);
		r.reason = text(in, "reason");
		if (r.reason.isEmpty()) {
			throw new BadRequest("reason is required");
		}
		if (!REPORT_REASONS.contains(r.reason)) {
			throw new BadRequest("unknown reason " + r.reason);
		}
		r.comment = text(in, "comment");
		r.dateCreated = now();
		r.id = nextReportId++;
		reports.add(r);
		return Answer.json(201, reportJson(r));
	}

	private synchronized Answer listReports(Map<String, String> query, String rawQuery)
			throws BadRequest, JSONException {
		List<JSONObject> objects = new ArrayList<>();
		for (Report r : reports) {
			objects.add(reportJson(r));
		}
		return Answer.json(200, page("/api/water-point-reports/", query, rawQuery, objects));
	}

	private synchronized Answer photo(int id) throws JSONException {
		Point p = points.get(id);
		if (p == null || p.image == null) {
			return Answer.error(404, "no photo for water point " + id);
		}
		return new Answer(200, "image/jpeg", p.image);
	}

	// ---------------------------------------------------------------------------
	// Store

	private void store(Point p) {
		p.id = nextPointId++;
		points.put(p.id, p);
	}

	private Comment addComment(Point p, String text, Integer cleanliness, Integer temperature, String date) {
		Comment c = new Comment();
		c.id = nextCommentId++;
		c.point = p;
		c.text = text;
		c.cleanliness = cleanliness;
		c.temperature = temperature;
		c.dateCreated = date;
		p.comments.add(c);
		return c;
	}

	/** The fields a point is created with; checks them and fills in what may be left out. */
	private static Point pointFrom(JSONObject in) throws BadRequest {
		Point p = new Point();
		p.name = text(in, "name").trim();
		if (p.name.isEmpty()) {
			throw new BadRequest("name is required");
		}
		p.latitude = coordinate(in, "latitude", 90);
		p.longitude = coordinate(in, "longitude", 180);
		p.locationType = text(in, "location_type");
		if (!LOCATION_TYPES.containsKey(p.locationType)) {
			throw new BadRequest("location_type must be refill-station or water-fountain");
		}
		p.establishmentType = text(in, "establishment_type");
		if (p.establishmentType.isEmpty()) {
			p.establishmentType = "other";
		}
		if (!ESTABLISHMENT_TYPES.containsKey(p.establishmentType)) {
			throw new BadRequest("unknown establishment_type " + p.establishmentType);
		}
		p.address = text(in, "address");
		p.city = text(in, "city");
		p.region = text(in, "region");
		p.postcode = text(in, "postcode");
		p.country = text(in, "country");
		p.description = text(in, "description");
		return p;
	}

	private Point pointNamedIn(JSONObject in) throws BadRequest {
		String uri = text(in, "water_point");
		if (uri.isEmpty()) {
			throw new BadRequest("water_point is required");
		}
		Matcher m = POINT_URI.matcher(uri);
		Point p = m.matches() ? points.get(Integer.parseInt(m.group(1))) : null;
		if (p == null) {
			throw new BadRequest("no water point " + uri);
		}
		return p;
	}

	// ---------------------------------------------------------------------------
	// Answers

	private static JSONObject pointJson(Point p) throws JSONException {
		int cleanlinessCount = 0, temperatureCount = 0;
		double cleanlinessSum = 0, temperatureSum = 0;
		JSONArray comments = new JSONArray();
		for (Comment c : p.comments) {
			if (c.cleanliness != null) {
				cleanlinessCount++;
				cleanlinessSum += c.cleanliness;
			}
			if (c.temperature != null) {
				temperatureCount++;
				temperatureSum += c.temperature;
			}
			comments.put(commentJson(c));
		}
		String image = p.image == null ? "" : "http://" + HOST + "/media/" + p.id + ".jpg";
		return new JSONObject()
				.put("address", p.address)
				.put("city", p.city)
				.put("cleanliness_average", cleanlinessCount == 0 ? 0 : cleanlinessSum / cleanlinessCount)
				.put("cleanliness_count", cleanlinessCount)
				.put("comments", comments)
				.put("country", p.country)
				.put("date_created", p.dateCreated)
				.put("description", p.description)
				.put("establishment_type", p.establishmentType)
				.put("establishment_type_display", ESTABLISHMENT_TYPES.get(p.establishmentType))
				.put("image", image)
				.put("is_official", p.official)
				.put("latitude", p.latitude)
				.put("location_type", p.locationType)
				.put("location_type_display", LOCATION_TYPES.get(p.locationType))
				.put("location_type_icon", p.locationType.equals("refill-station") ? "r" : "f")
				.put("longitude", p.longitude)
				.put("name", p.name)
				.put("postcode", p.postcode)
				.put("region", p.region)
				.put("resource_uri", pointUri(p))
				.put("small_image", image)
				.put("temperature_average", temperatureCount == 0 ? 0 : temperatureSum / temperatureCount)
				.put("temperature_count", temperatureCount);
	}

	private static JSONObject commentJson(Comment c) throws JSONException {
		return new JSONObject()
				.put("cleanliness", c.cleanliness == null ? JSONObject.NULL : c.cleanliness)
				.put("comment", c.text)
				.put("date_created", c.dateCreated)
				.put("resource_uri", "/api/comments/" + c.id + "/")
				.put("temperature", c.temperature == null ? JSONObject.NULL : c.temperature)
				.put("water_point", pointUri(c.point));
	}

	private static JSONObject reportJson(Report r) throws JSONException {
		return new JSONObject()
				.put("comment", r.comment)
				.put("date_created", r.dateCreated)
				.put("reason", r.reason)
				.put("resource_uri", "/api/water-point-reports/" + r.id + "/")
				.put("water_point", pointUri(r.point));
	}

	private static String pointUri(Point p) {
		return "/api/water-points/" + p.id + "/";
	}

	/**
	 * One page of a list, {"meta":{limit,next,offset,previous,total_count},"objects":[...]}. next and
	 * previous repeat the request's other parameters with limit and offset moved, or are null.
	 */
	private static JSONObject page(String path, Map<String, String> query, String rawQuery,
			List<JSONObject> all) throws BadRequest, JSONException {
		int limit = query.containsKey("limit") ? count("limit", query.get("limit"), 1) : DEFAULT_LIMIT;
		int offset = query.containsKey("offset") ? count("offset", query.get("offset"), 0) : 0;
		int total = all.size();
		int from = Math.min(offset, total), to = (int) Math.min((long) offset + limit, total);
		JSONObject meta = new JSONObject()
				.put("limit", limit)
				.put("next", to < total ? link(path, rawQuery, limit, to) : JSONObject.NULL)
				.put("offset", offset)
				.put("previous", offset > 0 ? link(path, rawQuery, limit, Math.max(0, offset - limit)) : JSONObject.NULL)
				.put("total_count", total);
		return new JSONObject().put("meta", meta).put("objects", new JSONArray(all.subList(from, to)));
	}

	private static String link(String path, String rawQuery, int limit, int offset) {
		StringBuilder sb = new StringBuilder(path).append('?');
		if (rawQuery != null) {
			for (String part : rawQuery.split("&")) {
				String name = part.split("=", 2)[0];
				if (!part.isEmpty() && !name.equals("limit") && !name.equals("offset")) {
					sb.append(part).append('&');
				}
			}
		}
		return sb.append("limit=").append(limit).append("&offset=").append(offset).toString();
	}

	// ---------------------------------------------------------------------------
	// Reading what was sent

	private static Map<String, String> parseQuery(String rawQuery) throws BadRequest {
		Map<String, String> query = new HashMap<>();
		if (rawQuery == null) {
			return query;
		}
		try {
			for (String part : rawQuery.split("&")) {
				if (!part.isEmpty()) {
					String[] nv = part.split("=", 2);
					query.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8),
							nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
				}
			}
		} catch (IllegalArgumentException e) {
			throw new BadRequest("bad query: " + e.getMessage());
		}
		return query;
	}

	private static JSONObject object(String body) throws BadRequest {
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			throw new BadRequest("body is not a JSON object: " + e.getMessage());
		}
	}

	/** A text field; missing or null reads as "". */
	private static String text(JSONObject in, String key) throws BadRequest {
		Object v = in.opt(key);
		if (v == null || v == JSONObject.NULL) {
			return "";
		}
		if (!(v instanceof String)) {
			throw new BadRequest(key + " must be text");
		}
		return (String) v;
	}

	/** A rating 1 to 3, sent as a number or as text; missing or null means not rated. */
	private static Integer rating(JSONObject in, String key) throws BadRequest {
		Object v = in.opt(key);
		if (v == null || v == JSONObject.NULL) {
			return null;
		}
		int level;
		try {
			level = v instanceof String ? Integer.parseInt(((String) v).trim()) : ((Number) v).intValue();
			if (v instanceof Number && ((Number) v).doubleValue() != level) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException | ClassCastException e) {
			throw new BadRequest(key + " must be 1, 2 or 3");
		}
		if (level < 1 || level > 3) {
			throw new BadRequest(key + " must be 1, 2 or 3");
		}
		return level;
	}

	private static double coordinate(JSONObject in, String key, double bound) throws BadRequest {
		Object v = in.opt(key);
		if (v == null || v == JSONObject.NULL) {
			throw new BadRequest(key + " is required");
		}
		double d = v instanceof Number ? ((Number) v).doubleValue() : number(key, v.toString());
		if (!(Math.abs(d) <= bound)) {
			throw new BadRequest(key + " is out of range");
		}
		return d;
	}

	private static double number(String key, String value) throws BadRequest {
		if (value == null) {
			throw new BadRequest(key + " is required");
		}
		try {
			double d = Double.parseDouble(value.trim());
			if (Double.isFinite(d)) {
				return d;
			}
		} catch (NumberFormatException e) {
			// answered below
		}
		throw new BadRequest(key + " must be a number");
	}

	private static int count(String key, String value, int least) throws BadRequest {
		try {
			int n = Integer.parseInt(value.trim());
			if (n >= least) {
				return n;
			}
		} catch (NumberFormatException e) {
			// answered below
		}
		throw new BadRequest(key + " must be a whole number, " + least + " or more");
	}

	// ---------------------------------------------------------------------------

	/** Great-circle distance in metres (haversine, earth radius 6371 km). */
	static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	private static String now() {
		return LocalDateTime.now().format(DATE);
	}
}
