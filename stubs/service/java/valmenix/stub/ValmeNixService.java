/*
 * Stand-in for the app's web service (ValmeNixService) and its file host, which can't be had here:
 * a small HTTP server of our own. It answers the requests the app makes from the data files in
 * stubs/service/data, computing each answer from the request (one resort, one group, the changes
 * against the ids and versions the app has stored, nothing when the stored version is current),
 * and serves the files under data/files. Addresses in the data are written as {host} and point at
 * this server.
 */
package valmenix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ValmeNixService {
	private static final String SERVICE_PATH = "/ValmeNixService.svc/client/";
	private static ValmeNixService shared;

	private final HttpServer server;
	private final File dataDir;
	private final String baseAddress;

	/**
	 * The one server of this process, on port 80 of the host that the valmenix.host setting names
	 * (127.0.0.1 without it), started on first use.
	 */
	public static synchronized ValmeNixService shared() throws IOException {
		if (shared == null)
			shared = start(System.getProperty("valmenix.host", "127.0.0.1"), 80,
					new File(System.getProperty("valmenix.stub.data", "stubs/service/data")));
		return shared;
	}

	public static ValmeNixService start(String host, int port, File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
		ValmeNixService service = new ValmeNixService(server, dataDir,
				"http://" + host + (port == 80 ? "" : ":" + server.getAddress().getPort()) + "/");
		server.start();
		return service;
	}

	private ValmeNixService(HttpServer server, File dataDir, String baseAddress) {
		this.server = server;
		this.dataDir = dataDir;
		this.baseAddress = baseAddress;
		server.createContext("/", this::handle);
	}

	public String getBaseAddress() {
		return baseAddress;
	}

	/** Stops answering; the next shared() starts a new server. */
	public void stop() {
		server.stop(0);
		synchronized (ValmeNixService.class) {
			if (shared == this)
				shared = null;
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String type;
		byte[] body;
		try {
			if (path.startsWith(SERVICE_PATH)) {
				type = "application/json; charset=utf-8";
				body = answer(path.substring(SERVICE_PATH.length()), query(exchange.getRequestURI().getRawQuery()))
						.getBytes(StandardCharsets.UTF_8);
			} else {
				File file = new File(dataDir, path);
				if (path.contains("..") || !file.isFile())
					throw new FileNotFoundException(path);
				// A file host's plain binary type: the app reads banners through
				// URLConnection.getContent(), which wants a stream, as a device gives for any type.
				type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
				body = Files.readAllBytes(file.toPath());
			}
		} catch (FileNotFoundException e) {
			status = 404;
			type = "text/plain";
			body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			type = "text/plain";
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> result = new HashMap<String, String>();
		if (rawQuery != null)
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return result;
	}

	String answer(String method, Map<String, String> q) throws Exception {
		String resort = q.get("idResort");
		switch (method) {
		case "GetConfiguration":
			return configuration(q);
		case "GetSkiLiftsInfo":
			return select(array("skilifts.json"), "IdResort", resort).toString();
		case "GetWebCamerasUpdates":
			return changes(select(array("webcameras.json"), "IdResort", resort), "IdWebCamera",
					q.get("storedWebCamerasString")).toString();
		case "GetWeatherForecast":
			return weather(select(array("weather.json"), "IdResort", resort)).toString();
		case "GetSkiInstructorsUpdates":
			return instructors(resort, q.get("storedInstructorsString"));
		case "GetServiceObjectsUpdates":
			return changes(select(select(array("services.json"), "IdResort", resort), "GroupCode", q.get("groupCode")),
					"IdServiceObject", q.get("storedServiceObjectsString")).toString();
		case "GetAccommodationObjectsUpdates":
			return changes(select(select(array("accommodation.json"), "IdResort", resort), "GroupCode", q.get("groupCode")),
					"IdAccommodationObject", q.get("storedAccommodationObjectsString")).toString();
		case "GetNews":
			return array("news.json").toString();
		case "GetInfo":
			return newer(select(array("info.json"), "IdResort", resort), q.get("storedInfoVersion"));
		case "GetMap":
			return newer(select(array("map.json"), "IdResort", resort), q.get("storedMapVersion"));
		default:
			throw new FileNotFoundException(method);
		}
	}

	private Object load(String name) throws IOException, JSONException {
		String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
		return new JSONTokener(text.replace("{host}", baseAddress)).nextValue();
	}

	private JSONArray array(String name) throws IOException, JSONException {
		return (JSONArray) load(name);
	}

	/** The items whose key has the given value, compared as text. */
	private static JSONArray select(JSONArray items, String key, String value) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).optString(key).equalsIgnoreCase(String.valueOf(value)))
				result.put(items.getJSONObject(i));
		return result;
	}

	/** "id,version[,more];..." as id to the numbers after it. */
	private static Map<Integer, int[]> stored(String storedString) {
		Map<Integer, int[]> result = new LinkedHashMap<Integer, int[]>();
		if (storedString != null)
			for (String entry : storedString.split(";")) {
				String[] parts = entry.trim().split(",");
				if (parts.length < 2)
					continue;
				int[] numbers = new int[parts.length - 1];
				for (int i = 1; i < parts.length; i++)
					numbers[i - 1] = Integer.parseInt(parts[i].trim());
				result.put(Integer.parseInt(parts[0].trim()), numbers);
			}
		return result;
	}

	/**
	 * What the app must do to its stored items to hold the server's: I for a new id, U for another
	 * version, D (with the stored version) for an id the server no longer has.
	 */
	private static JSONArray changes(JSONArray items, String idKey, String storedString) throws JSONException {
		Map<Integer, int[]> stored = stored(storedString);
		JSONArray result = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			int[] known = stored.remove(item.getInt(idKey));
			if (known == null)
				result.put(new JSONObject(item.toString()).put("Action", "I"));
			else if (known[0] != item.getInt("Version"))
				result.put(new JSONObject(item.toString()).put("Action", "U"));
		}
		for (Map.Entry<Integer, int[]> gone : stored.entrySet())
			result.put(new JSONObject().put("Action", "D").put(idKey, gone.getKey()).put("Version", gone.getValue()[0]));
		return result;
	}

	/** The resort's item when its Version is above the stored one, else nothing. */
	private static String newer(JSONArray resortItems, String storedVersion) throws JSONException {
		if (resortItems.length() == 0)
			return "";
		JSONObject item = resortItems.getJSONObject(0);
		int stored = storedVersion == null ? 0 : Integer.parseInt(storedVersion.trim());
		return item.getInt("Version") > stored ? item.toString() : "";
	}

	private String configuration(Map<String, String> q) throws Exception {
		JSONObject data = (JSONObject) load("configuration.json");
		JSONArray banners = changes(data.getJSONArray("Banners"), "IdBanner", q.get("storedBannersString"));
		for (int i = 0; i < banners.length(); i++)
			if (!banners.getJSONObject(i).has("ImageUrl"))
				banners.getJSONObject(i).put("ImageUrl", "");
		int density = Integer.parseInt(q.containsKey("screenDensity") ? q.get("screenDensity") : "160");
		return data.put("Banners", banners)
				.put("SponsorSufix", density <= 160 ? "mdpi" : density <= 240 ? "hdpi" : "xhdpi")
				.toString();
	}

	/** Daily dates are kept as days from today; the answer gives the date and its day's name. */
	private static JSONArray weather(JSONArray providers) throws JSONException {
		for (int i = 0; i < providers.length(); i++) {
			JSONArray forecasts = providers.getJSONObject(i).getJSONArray("WeatherForecasts");
			for (int j = 0; j < forecasts.length(); j++) {
				JSONObject forecast = forecasts.getJSONObject(j);
				if (forecast.has("Date")) {
					LocalDate date = LocalDate.now().plusDays(forecast.getInt("Date"));
					forecast.put("Date", date.toString());
					forecast.put("Day", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
				}
			}
		}
		return providers;
	}

	/** Instructor changes, and the pictures whose version differs from the stored one. */
	private String instructors(String resort, String storedString) throws Exception {
		JSONObject data = (JSONObject) load("instructors.json");
		JSONArray items = select(data.getJSONArray("Instructors"), "IdResort", resort);
		Map<Integer, int[]> stored = stored(storedString);
		JSONArray pictures = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			int[] known = stored.get(item.getInt("IdSkiInstructor"));
			int storedPicture = known != null && known.length > 1 ? known[1] : 0;
			if (item.getInt("PictureVersion") != storedPicture)
				pictures.put(new JSONObject().put("Id", item.getInt("IdSkiInstructor"))
						.put("Version", item.getInt("PictureVersion")).put("HasPicture", item.getBoolean("HasPicture")));
		}
		return new JSONObject().put("ImageSubfolder", data.getString("ImageSubfolder"))
				.put("Instructors", changes(items, "IdSkiInstructor", storedString))
				.put("Pictures", pictures).toString();
	}
}
