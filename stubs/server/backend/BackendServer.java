package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (the host in http/Urls.java) and for the two Weibo API calls the
 * app makes. A small HTTP server on 127.0.0.1 that answers from backend-data.json (beside this
 * folder, on the test classpath) and from what clients sent it: tokens it issued, access tokens
 * bound to an identifier and user type, behaviour records, orders and chat messages. It also
 * serves the media files its download URLs name (made-up bytes, with ranges) and plain one-colour
 * PNGs for the image paths in the data.
 *
 * Every API call is signed: sig is the lowercase hex MD5 of the other parameters as "name=value"
 * sorted by name and joined by "&", followed by the secret key of the app_id header; a wrong one
 * gets HTTP 403. Query and form parameters are merged, the first value winning. Every call but
 * the two token calls needs an access_token header this server issued within a day (else 401).
 *
 * Purchases: auth.json answers unpaid unless a test called {@link #markPaid(String)}; orders and
 * pay notifications are recorded and grant nothing.
 */
public class BackendServer implements HttpHandler {
	private static final long DAY = 24 * 60 * 60;
	private static BackendServer shared;

	private final HttpServer server;
	private final String baseUrl;
	private final JsonObject data;
	private final JsonObject work;
	/** Tokens from token.json and when they were issued; each is used once. */
	private final Map<String, Long> tokens = new HashMap<String, Long>();
	/** Access token to its bind: identifier, uid, user_type, nickname, timestamp. */
	private final Map<String, JsonObject> accessTokens = new HashMap<String, JsonObject>();
	/** Identifier to its user: uid, regdate and whether a test marked it paid. */
	private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
	private final List<JsonObject> behaviours = new ArrayList<JsonObject>();
	private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	private final JsonArray messages = new JsonArray();
	private final Set<String> members = new HashSet<String>();
	private int jokeIndex;
	private long serial;
	private final Random random = new Random();
	/** Replies set by replyNext, by path: the HTTP status and the body. */
	private final Map<String, String[]> nextReplies = new HashMap<String, String[]>();

	private BackendServer(int port) throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
				.getAsJsonObject();
		in.close();
		work = data.getAsJsonObject("work");
		for (JsonElement message : data.getAsJsonObject("discussion").getAsJsonArray("messages")) {
			JsonObject copy = message.getAsJsonObject().deepCopy();
			copy.addProperty("id", String.valueOf(messages.size() + 1));
			messages.add(copy);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "backend-stand-in");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Starts a server on 127.0.0.1; port 0 takes a free port.
	 */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	/**
	 * One server for this class loader, started on a free port, with the settings api.host and
	 * weibo.api pointing the app at it. Set before the app's http classes load, as they read the
	 * settings once.
	 */
	public static synchronized BackendServer shared() throws IOException {
		if (shared == null) {
			shared = start(0);
			System.setProperty("api.host", shared.baseUrl);
			System.setProperty("weibo.api", shared.baseUrl);
		}
		return shared;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Test-only hook: the user of this device identifier has bought the work.
	 */
	public synchronized void markPaid(String identifier) {
		user(identifier).addProperty("paid", true);
	}

	/**
	 * Test-only hook: sets the work's last day (yyyy-MM-dd) and returns the one it had.
	 */
	public synchronized String setWorkEnd(String end) {
		String previous = work.get("end").getAsString();
		work.addProperty("end", end);
		return previous;
	}

	/**
	 * Test-only hook: the next call of the path gets this HTTP status and body instead of its
	 * answer, as from a server in trouble.
	 */
	public synchronized void replyNext(String path, int code, String body) {
		nextReplies.put(path, new String[] { String.valueOf(code), body });
	}

	/**
	 * The behaviour records received so far, oldest first.
	 */
	public synchronized List<JsonObject> behaviours() {
		return new ArrayList<JsonObject>(behaviours);
	}

	/**
	 * Runs the server alone: the optional argument is the port (default 8080).
	 */
	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in listening on " + server.baseUrl);
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/media/")) {
				media(exchange, path.substring("/media/".length()));
				return;
			}
			if (path.startsWith("/images/")) {
				image(exchange, path.substring("/images/".length()));
				return;
			}
			Map<String, String> params = params(exchange);
			String[] next;
			synchronized (this) {
				next = nextReplies.remove(path);
			}
			if (next != null) {
				send(exchange, Integer.parseInt(next[0]), next[1]);
				return;
			}
			JsonObject reply;
			synchronized (this) {
				reply = answer(path, params, exchange.getRequestHeaders());
			}
			send(exchange, 200, reply);
		} catch (Refused e) {
			JsonObject error = new JsonObject();
			error.addProperty("error", e.getMessage());
			send(exchange, e.code, error);
		} catch (RuntimeException e) {
			JsonObject error = new JsonObject();
			error.addProperty("error", String.valueOf(e));
			send(exchange, 400, error);
		} finally {
			exchange.close();
		}
	}

	private JsonObject answer(String path, Map<String, String> p, Headers headers) throws Refused {
		if (path.startsWith("/2/")) {
			return weibo(path, p);
		}
		String secret = null;
		for (JsonElement app : data.getAsJsonArray("apps")) {
			if (app.getAsJsonObject().get("app_id").getAsString().equals(headers.getFirst("app_id"))) {
				secret = app.getAsJsonObject().get("secret_key").getAsString();
			}
		}
		if (secret == null || !sign(p, secret).equals(p.get("sig"))) {
			throw new Refused(403, "bad app_id or sig");
		}
		if (path.equals("/v1/auth/token.json")) {
			String token = newId("t");
			tokens.put(token, now());
			JsonObject reply = new JsonObject();
			reply.addProperty("res_code", "0");
			reply.addProperty("token", token);
			return reply;
		}
		if (path.equals("/dxb/auth/use_identifier.json")) {
			return bind(p);
		}
		JsonObject bind = accessTokens.get(headers.getFirst("access_token"));
		if (bind == null || now() - bind.get("timestamp").getAsLong() >= DAY) {
			throw new Refused(401, "invalid access_token");
		}
		JsonObject user = user(bind.get("identifier").getAsString());
		if (path.equals("/dxb/contents/logout.json")) {
			return worksState(p);
		} else if (path.equals("/dxb/contents/serials.json")) {
			return serials(p);
		} else if (path.equals("/dxb/products/auth.json")) {
			return auth(p, user);
		} else if (path.equals("/dxb/contents/download.json")) {
			return download(p, user);
		} else if (path.equals("/v1/user/info.json")) {
			return userInfo(p, bind, user);
		} else if (path.equals("/dxb/contents/carousel.json")) {
			return page(data.getAsJsonObject("carousel").getAsJsonArray(p.get("type")), p, "pics");
		} else if (path.equals("/dxb/contents/chosen.json")) {
			return page(data.getAsJsonObject("chosen").getAsJsonArray(p.get("posid")), p, "cover");
		} else if (path.equals("/dxb/contents/behaviour.json")) {
			for (JsonElement record : JsonParser.parseString(p.get("data")).getAsJsonArray()) {
				record.getAsJsonObject().add("uid", user.get("uid"));
				behaviours.add(record.getAsJsonObject());
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("res_code", 0);
			reply.addProperty("create_at", now());
			return reply;
		} else if (path.equals("/dxb/contents/cold_joke")) {
			JsonArray jokes = data.getAsJsonArray("cold_jokes");
			JsonObject reply = new JsonObject();
			reply.add("cold_joke", jokes.get(jokeIndex++ % jokes.size()));
			return reply;
		} else if (path.equals("/v1/products/order.json")) {
			return order(p, user);
		} else if (path.equals("/v1/products/pay_notify")) {
			return payNotify(p);
		} else if (path.startsWith("/dxb/comment")) {
			return discussion(path, p, bind, user);
		}
		throw new Refused(404, "no such endpoint");
	}

	/**
	 * Trades a token from token.json for an access token bound to the identifier, the user type
	 * and the nickname (the third-party account for user types 6 and 10).
	 */
	private JsonObject bind(Map<String, String> p) {
		JsonObject reply = new JsonObject();
		if (!useToken(p)) {
			reply.addProperty("res_code", "1");
			reply.addProperty("errordescription", "unknown token");
			return reply;
		}
		JsonObject user = user(value(p, "identifier"));
		JsonObject bind = new JsonObject();
		bind.addProperty("identifier", value(p, "identifier"));
		bind.addProperty("user_type", value(p, "user_type"));
		bind.addProperty("nickname", value(p, "nickname"));
		bind.addProperty("timestamp", now());
		String accessToken = newId("a");
		accessTokens.put(accessToken, bind);
		reply.addProperty("access_token", accessToken);
		reply.addProperty("expires_in", DAY);
		reply.add("uid", user.get("uid"));
		reply.addProperty("timestamp", now());
		return reply;
	}

	/**
	 * Works state: status 0 while the server's clock is within the work's dates, else 1 (expired);
	 * expiretime is the end once it is less than warn_days away, else 0.
	 */
	private JsonObject worksState(Map<String, String> p) throws Refused {
		checkWork(p);
		long start = LocalDate.parse(work.get("start").getAsString()).atStartOfDay(ZoneOffset.UTC)
				.toEpochSecond();
		long end = LocalDate.parse(work.get("end").getAsString()).atStartOfDay(ZoneOffset.UTC)
				.toEpochSecond() + DAY;
		long now = now();
		int status = now >= start && now < end ? 0 : 1;
		JsonObject reply = new JsonObject();
		for (String key : new String[] { "appname", "packname", "content_id", "url", "notice",
				"share_msg" }) {
			reply.add(key, work.get(key));
		}
		reply.addProperty("status", status);
		reply.addProperty("expiretime",
				status == 0 && end - now < work.get("warn_days").getAsLong() * DAY ? end : 0);
		return reply;
	}

	/**
	 * The work's chapters, ascending by set_num for sort 0 and descending for sort 1.
	 */
	private JsonObject serials(Map<String, String> p) throws Refused {
		checkWork(p);
		int sort = "1".equals(p.get("sort")) ? 1 : 0;
		List<JsonObject> chapters = new ArrayList<JsonObject>();
		for (JsonElement chapter : work.getAsJsonArray("chapters")) {
			JsonObject item = chapter.getAsJsonObject().deepCopy();
			item.remove("media");
			chapters.add(item);
		}
		chapters.sort((a, b) -> (sort == 1 ? -1 : 1)
				* Integer.compare(a.get("set_num").getAsInt(), b.get("set_num").getAsInt()));
		JsonArray sorted = new JsonArray();
		chapters.forEach(sorted::add);
		JsonObject reply = new JsonObject();
		reply.add("is_continued", work.get("is_continued"));
		reply.addProperty("sort", sort);
		reply.add("title_show_method", work.get("title_show_method"));
		reply.addProperty("record_count", sorted.size());
		reply.add("items", sorted);
		return reply;
	}

	/**
	 * Purchase check: resultcode 0 when a test marked the user paid, else -1 (unpaid); both with
	 * the work's products.
	 */
	private JsonObject auth(Map<String, String> p, JsonObject user) throws Refused {
		checkWork(p);
		boolean paid = user.has("paid");
		JsonArray products = work.getAsJsonArray("products");
		JsonObject reply = new JsonObject();
		reply.addProperty("resultcode", paid ? 0 : -1);
		reply.addProperty("errordescription", paid ? "ordered" : "not ordered");
		reply.add("products", products);
		return reply;
	}

	/**
	 * Media addresses of one quality (provision W352, W704, none for auto): the free chapters for
	 * is_free 1, every chapter otherwise, paid chapters only to a user who has bought the work.
	 */
	private JsonObject download(Map<String, String> p, JsonObject user) throws Refused {
		String quality = p.containsKey("provision") ? p.get("provision") : "auto";
		boolean all = !"1".equals(p.get("is_free")) && user.has("paid");
		JsonArray list = new JsonArray();
		for (JsonElement element : work.getAsJsonArray("chapters")) {
			JsonObject chapter = element.getAsJsonObject();
			JsonElement size = chapter.getAsJsonObject("media").get(quality);
			if (size == null) {
				throw new Refused(400, "unknown provision " + quality);
			}
			if (chapter.get("is_free").getAsInt() != 1 && !all) {
				continue;
			}
			String file = chapter.get("content_id").getAsString() + "_" + quality + ".mp4";
			JsonObject item = new JsonObject();
			item.add("content_id", chapter.get("content_id"));
			item.addProperty("baseurl", baseUrl + "/media/");
			item.add("set_num", chapter.get("set_num"));
			item.add("filesize", size);
			item.add("page", JsonParser.parseString("[1]"));
			JsonArray urls = new JsonArray();
			urls.add(baseUrl + "/media/" + file + "?expires=" + (now() + DAY));
			item.add("urls", urls);
			list.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.add("data", list);
		return reply;
	}

	/**
	 * The user of the access token, with the third-party account bound to that token.
	 */
	private JsonObject userInfo(Map<String, String> p, JsonObject bind, JsonObject user)
			throws Refused {
		if (!useToken(p)) {
			throw new Refused(401, "unknown token");
		}
		String type = bind.get("user_type").getAsString();
		String nickname = bind.get("nickname").getAsString();
		JsonArray passport = new JsonArray();
		if (type.equals("6") || type.equals("10")) {
			JsonObject account = new JsonObject();
			JsonObject weibo = data.getAsJsonObject("weibo_account");
			account.addProperty("ssoid", type.equals("10")
					&& nickname.equals(weibo.get("screen_name").getAsString())
					? weibo.get("uid").getAsString() : nickname);
			account.addProperty("ssotype", type);
			account.addProperty("unbind", "0");
			account.addProperty("nickname", nickname);
			passport.add(account);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("uid", user.get("uid").getAsString());
		reply.addProperty("nickname", nickname.isEmpty() ? "user" + user.get("uid") : nickname);
		reply.addProperty("groupid", "1");
		reply.add("regdate", user.get("regdate"));
		reply.addProperty("status", 0);
		reply.addProperty("is_order_month", user.has("paid") ? "1" : "0");
		reply.addProperty("is_original", 0);
		reply.addProperty("bind_mobile", 0);
		reply.add("passport", passport);
		return reply;
	}

	/**
	 * Records an order for the work and gives its outtradeno; it grants nothing.
	 */
	private JsonObject order(Map<String, String> p, JsonObject user) throws Refused {
		checkWork(p);
		String outtradeno = newId("o");
		JsonObject order = new JsonObject();
		for (Map.Entry<String, String> param : p.entrySet()) {
			order.addProperty(param.getKey(), param.getValue());
		}
		order.remove("sig");
		order.add("uid", user.get("uid"));
		order.addProperty("outtradeno", outtradeno);
		orders.put(outtradeno, order);
		JsonObject reply = new JsonObject();
		reply.addProperty("res_code", "0");
		reply.addProperty("outtradeno", outtradeno);
		return reply;
	}

	/**
	 * Records the payment result of an order (tradecode 0 paid, 1 failed); it grants nothing.
	 */
	private JsonObject payNotify(Map<String, String> p) {
		JsonObject order = orders.get(value(p, "outtradeno"));
		JsonObject reply = new JsonObject();
		if (!useToken(p) || order == null) {
			reply.addProperty("resultcode", "1");
			reply.addProperty("errordescription", "unknown token or order");
			return reply;
		}
		order.addProperty("tradecode", value(p, "tradecode"));
		reply.addProperty("resultcode", "0");
		return reply;
	}

	/**
	 * The discussion group: chatting.json joins (ordertype 1) or leaves (other values);
	 * comment.json pages the messages (sort 0 newest first, 1 oldest first) and counts those newer
	 * than old_id; reply.json adds a message by the caller's nickname; badword gives res_code 1
	 * when the keyword holds a word of the data's list, else 0.
	 */
	private JsonObject discussion(String path, Map<String, String> p, JsonObject bind,
			JsonObject user) throws Refused {
		JsonObject group = data.getAsJsonObject("discussion");
		String uid = user.get("uid").getAsString();
		JsonObject reply = new JsonObject();
		if (path.equals("/dxb/comment/chatting.json")) {
			if ("1".equals(p.get("ordertype"))) {
				members.add(uid);
			} else {
				members.remove(uid);
			}
			reply.addProperty("userid", uid);
			reply.addProperty("nickname", value(p, "nickname"));
			reply.addProperty("status", 0);
			reply.addProperty("number", String.valueOf(members.size()));
			reply.add("chat_id", group.get("chat_id"));
			reply.addProperty("ctime", now());
			reply.add("frequency", group.get("poll_frequency"));
			return reply;
		} else if (path.equals("/dxb/comment/badword")) {
			String keyword = value(p, "keyword").toLowerCase();
			int found = 0;
			for (JsonElement word : group.getAsJsonArray("bad_words")) {
				found |= keyword.contains(word.getAsString().toLowerCase()) ? 1 : 0;
			}
			reply.addProperty("res_code", found);
			return reply;
		}
		JsonArray items = new JsonArray();
		if (path.equals("/dxb/comment.json")) {
			if (!group.get("chat_id").getAsString().equals(p.get("chat_id"))) {
				throw new Refused(404, "no such chat");
			}
			int size = Integer.parseInt(value(p, "pagesize"));
			int first = (Math.max(Integer.parseInt(value(p, "page")), 1) - 1) * size;
			long oldId = value(p, "old_id").isEmpty() ? 0 : Long.parseLong(p.get("old_id"));
			int newer = 0;
			for (int i = 0; i < messages.size(); i++) {
				JsonObject message = messages.get("1".equals(p.get("sort")) ? i
						: messages.size() - 1 - i).getAsJsonObject();
				newer += message.get("id").getAsLong() > oldId ? 1 : 0;
				if (i >= first && i < first + size) {
					items.add(shown(message, uid));
				}
			}
			reply.addProperty("newmessage", newer);
		} else if (path.equals("/dxb/comment/reply.json")) {
			if (value(p, "text").isEmpty()) {
				throw new Refused(400, "empty text");
			}
			JsonObject message = new JsonObject();
			message.addProperty("id", String.valueOf(messages.size() + 1));
			message.addProperty("userid", uid);
			message.addProperty("nickname", p.containsKey("nickname") ? p.get("nickname")
					: bind.get("nickname").getAsString());
			message.addProperty("text", p.get("text"));
			message.addProperty("create_time", now());
			messages.add(message);
			items.add(shown(message, uid));
			reply.addProperty("newmessage", 0);
		} else {
			throw new Refused(404, "no such endpoint");
		}
		reply.add("items", items);
		reply.addProperty("recordcount", messages.size());
		return reply;
	}

	private static JsonObject shown(JsonObject message, String uid) {
		JsonObject item = message.deepCopy();
		item.addProperty("is_update", 0);
		item.addProperty("is_current", uid.equals(message.get("userid").getAsString()) ? 1 : 0);
		return item;
	}

	/**
	 * The stand-in Weibo account of the data: its uid, and its screen name by uid, for its access
	 * token only.
	 */
	private JsonObject weibo(String path, Map<String, String> p) throws Refused {
		JsonObject account = data.getAsJsonObject("weibo_account");
		if (!account.get("access_token").getAsString().equals(p.get("access_token"))) {
			throw new Refused(401, "invalid_access_token");
		}
		JsonObject reply = new JsonObject();
		if (path.equals("/2/account/get_uid.json")) {
			reply.add("uid", account.get("uid"));
		} else if (path.equals("/2/users/show.json")
				&& account.get("uid").getAsString().equals(p.get("uid"))) {
			// Looked up by uid only, and only id and screen_name are given, while Weibo's
			// users/show also accepts screen_name and answers with the whole profile.
			reply.add("id", account.get("uid"));
			reply.add("screen_name", account.get("screen_name"));
		} else {
			throw new Refused(404, "no such user");
		}
		return reply;
	}

	/**
	 * The items of a list from start, at most limit, with the image path made absolute.
	 */
	private JsonObject page(JsonArray all, Map<String, String> p, String imageKey) {
		all = all == null ? new JsonArray() : all;
		int start = Integer.parseInt(value(p, "start"));
		int limit = Integer.parseInt(value(p, "limit"));
		JsonArray items = new JsonArray();
		for (int i = start; i < all.size() && items.size() < limit; i++) {
			JsonObject item = all.get(i).getAsJsonObject().deepCopy();
			item.addProperty(imageKey, baseUrl + item.get(imageKey).getAsString());
			items.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("record_count", all.size());
		reply.add("items", items);
		return reply;
	}

	/**
	 * A chapter's media file of one quality: made-up bytes of the length the data gives, whole or
	 * the requested byte range.
	 */
	private void media(HttpExchange exchange, String file) throws IOException {
		long length = -1;
		for (JsonElement element : work.getAsJsonArray("chapters")) {
			JsonObject chapter = element.getAsJsonObject();
			String prefix = chapter.get("content_id").getAsString() + "_";
			if (file.startsWith(prefix) && file.endsWith(".mp4")) {
				JsonElement size = chapter.getAsJsonObject("media")
						.get(file.substring(prefix.length(), file.length() - 4));
				length = size == null ? -1 : size.getAsLong();
			}
		}
		if (length < 0) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		long from = 0;
		long to = length - 1;
		int code = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		Headers headers = exchange.getResponseHeaders();
		if (range != null && range.startsWith("bytes=")) {
			String[] ends = range.substring("bytes=".length()).split("-", 2);
			if (ends[0].isEmpty()) {
				from = Math.max(length - Long.parseLong(ends[1]), 0);
			} else {
				from = Long.parseLong(ends[0]);
				to = ends[1].isEmpty() ? to : Math.min(Long.parseLong(ends[1]), to);
			}
			if (from > to) {
				headers.set("Content-Range", "bytes */" + length);
				exchange.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			headers.set("Content-Range", "bytes " + from + "-" + to + "/" + length);
		}
		headers.set("Accept-Ranges", "bytes");
		headers.set("Content-Type", "video/mp4");
		if (exchange.getRequestMethod().equals("HEAD")) {
			headers.set("Content-Length", String.valueOf(to - from + 1));
			exchange.sendResponseHeaders(code, -1);
			return;
		}
		exchange.sendResponseHeaders(code, to - from + 1);
		byte[] bytes = new byte[(int) (to - from + 1)];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ((from + i) * 31 + file.hashCode());
		}
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * A placeholder picture: one solid colour that the name picks.
	 */
	private void image(HttpExchange exchange, String name) throws IOException {
		BufferedImage picture = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int y = 0; y < picture.getHeight(); y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				picture.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		exchange.getResponseBody().write(png.toByteArray());
	}

	/**
	 * Query and form parameters, decoded; the first value of a name wins.
	 */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String form = type != null && type.startsWith("application/x-www-form-urlencoded") ? body : "";
		for (String text : new String[] { exchange.getRequestURI().getRawQuery(), form }) {
			for (String pair : text == null ? new String[0] : text.split("&")) {
				if (!pair.isEmpty()) {
					int eq = pair.indexOf('=');
					params.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)),
							eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}
		return params;
	}

	private static String sign(Map<String, String> params, String secret) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
			if (!param.getKey().equals("sig")) {
				text.append(text.length() > 0 ? "&" : "").append(param.getKey()).append('=')
						.append(param.getValue());
			}
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((text + secret).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private void checkWork(Map<String, String> p) throws Refused {
		if (!work.get("content_id").getAsString().equals(p.get("content_id"))) {
			throw new Refused(404, "no such work");
		}
	}

	private JsonObject user(String identifier) {
		JsonObject user = users.get(identifier);
		if (user == null) {
			user = new JsonObject();
			user.addProperty("uid", 1001 + users.size());
			user.addProperty("regdate", LocalDate.now(ZoneOffset.UTC).toString());
			users.put(identifier, user);
		}
		return user;
	}

	/**
	 * True when the token parameter is one this server issued less than ten minutes ago; each
	 * token is used once.
	 */
	private boolean useToken(Map<String, String> p) {
		Long issued = tokens.remove(value(p, "token"));
		return issued != null && now() - issued < 600;
	}

	private String newId(String prefix) {
		return prefix + now() + "x" + (++serial) + Long.toHexString(random.nextLong());
	}

	private static String value(Map<String, String> p, String name) {
		return p.containsKey(name) ? p.get(name) : "";
	}

	private static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
		send(exchange, code, body.toString());
	}

	private static void send(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	/** An answer other than 200, with its HTTP status. */
	private static class Refused extends Exception {
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
