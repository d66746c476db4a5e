/*
 * Stand-in for the portal's servers and its ad service, which can't be had here: an in-process
 * HTTP server on 127.0.0.1 that answers the app's config, category, news, message and ad requests
 * from the data in portal.json, and serves placeholder pictures. Links in the data that start
 * with "/" point at this server.
 */
package portalstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalServer {

	public static final String CONFIG = "/cms/central2.php";
	public static final String NEWS_MM = "/json/newsjson.php";
	public static final String NEWS_EN = "/json/jsonenglish.php";
	public static final String CATE_MM = "/json/jsonCategory.php";
	public static final String CATE_EN = "/json/jsonEnglishCategory.php";
	public static final String MESSAGE = "/message_ygt.php";
	public static final String ADS = "/adserver/ads/get_mobile_ads";

	/** The data answers are computed from; a caller may change it between requests. */
	public final JSONObject data;
	/** Every request, as "METHOD path?query body". */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	public PortalServer() throws IOException, JSONException {
		InputStream in = PortalServer.class.getResourceAsStream("/portal.json");
		data = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		in.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
		String query = ex.getRequestURI().getRawQuery();
		requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
				+ (body.isEmpty() ? "" : " " + body));
		Map<String, String> params = new HashMap<String, String>();
		if (query != null)
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		try {
			if (path.startsWith("/img/"))
				send(ex, 200, "image/png", picture(path));
			else if (path.equals(CONFIG))
				send(ex, 200, "text/xml", config(new JSONObject(body)).getBytes("UTF-8"));
			else if (path.equals(CATE_MM) || path.equals(CATE_EN))
				send(ex, 200, "application/json", categories(path.equals(CATE_MM) ? "mm" : "en"));
			else if (path.equals(NEWS_MM) || path.equals(NEWS_EN))
				send(ex, 200, "application/json", news(path.equals(NEWS_MM) ? "mm" : "en",
						params.get("type"), Long.parseLong(params.get("nid"))));
			else if (path.equals(MESSAGE) && params.containsKey("platform"))
				send(ex, 200, "application/json", nodes(new JSONArray().put(linked(data.getJSONObject("message")))));
			else if (path.equals(ADS))
				send(ex, 200, "application/json", ads(new JSONObject(body)));
			else
				send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		} catch (Exception e) {
			send(ex, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private String config(JSONObject central) throws JSONException {
		if (!central.has("app_id") || !central.has("platform"))
			throw new JSONException("not a central request");
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<configs><config>"
				+ "<config_link>" + url(CONFIG) + "</config_link>"
				+ "<news_link_mm>" + url(NEWS_MM) + "</news_link_mm>"
				+ "<news_link_eng>" + url(NEWS_EN) + "</news_link_eng>"
				+ "<main_category_link_mm>" + url(CATE_MM) + "</main_category_link_mm>"
				+ "<main_category_link_eng>" + url(CATE_EN) + "</main_category_link_eng>"
				+ "<message_link>" + url(MESSAGE) + "</message_link>"
				+ "<adv_link>" + url(ADS) + "</adv_link>"
				+ "<config_interval>" + data.getLong("config_interval") + "</config_interval>"
				+ "<message_interval>" + data.getLong("message_interval") + "</message_interval>"
				+ "</config></configs>";
	}

	private byte[] categories(String lan) throws Exception {
		JSONArray nodes = new JSONArray();
		JSONArray all = data.getJSONObject("categories").getJSONArray(lan);
		for (int i = 0; i < all.length(); i++)
			nodes.put(linked(all.getJSONObject(i)));
		return nodes(nodes);
	}

	private byte[] news(String lan, String type, long nid) throws Exception {
		JSONArray nodes = new JSONArray();
		JSONArray all = data.getJSONObject("stories").getJSONArray(lan);
		for (int i = 0; i < all.length(); i++) {
			JSONObject story = all.getJSONObject(i);
			if (story.getString("type").equals(type) && story.getLong("nid") > nid) {
				JSONObject node = linked(story);
				node.remove("type");
				nodes.put(node);
			}
		}
		return nodes(nodes);
	}

	private byte[] ads(JSONObject request) throws Exception {
		int priority = request.getInt("priority");
		JSONArray ads = new JSONArray();
		JSONArray all = data.getJSONArray("ads");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getInt("priority") == priority)
				ads.put(linked(all.getJSONObject(i)));
		return new JSONObject().put("setting", data.getInt("ad_interval")).put("ads", ads)
				.toString().getBytes("UTF-8");
	}

	private byte[] nodes(JSONArray items) throws Exception {
		JSONArray nodes = new JSONArray();
		for (int i = 0; i < items.length(); i++)
			nodes.put(new JSONObject().put("node", items.get(i)));
		return new JSONObject().put("nodes", nodes).toString().getBytes("UTF-8");
	}

	/** A copy of the item whose "/..." values point at this server. */
	private JSONObject linked(JSONObject item) throws JSONException {
		JSONObject copy = new JSONObject(item.toString());
		for (Iterator<String> keys = item.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = item.get(key);
			if (value instanceof String && ((String) value).startsWith("/"))
				copy.put(key, url((String) value));
		}
		return copy;
	}

	/** A solid placeholder whose colour comes from the picture's name. */
	private byte[] picture(String path) throws IOException {
		BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
