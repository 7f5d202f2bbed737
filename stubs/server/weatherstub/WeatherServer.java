/*
 * Stand-in for the app's servers: the gateway (https://weather-gateway.example/smart/, one JOBCODE per
 * job) and the XML feeds, HTML pages, images and streams that its answers point to. It is not part of
 * the app. Tests and the start command run it in-process on 127.0.0.1 (a free port) and set the system
 * property weather.gateway to gateway(). Every answer is built from the request, the clock and the
 * small tables in stubs/server/data/ (read from the working directory, the project root).
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class WeatherServer {
	private static final String XML = "text/xml; charset=UTF-8";
	private static final String HTML = "text/html; charset=UTF-8";
	private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE; // yyyyMMdd

	private final HttpServer server;
	private final Path data;
	private final Properties service = new Properties();
	private final Map<String, String[]> areas = new LinkedHashMap<>(); // every name of a province -> its row
	private final List<String[]> regions, themes, places, programs, clips;
	private final Map<String, List<Map<String, String>>> received = new HashMap<>();
	private final Map<String, Map<String, String>> devices = new HashMap<>();

	private WeatherServer() throws IOException {
		data = Paths.get("stubs/server/data");
		try (Reader r = Files.newBufferedReader(data.resolve("service.properties"), StandardCharsets.UTF_8)) {
			service.load(r);
		}
		for (String[] row : table("areas.txt")) {
			for (String name : row[0].split(",")) {
				areas.put(name, row);
			}
		}
		regions = table("regions.txt");
		themes = table("themes.txt");
		places = table("places.txt");
		programs = table("programs.txt");
		clips = table("clips.txt");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "weather-stub");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
	}

	/** Starts a server on 127.0.0.1 and a free port. */
	public static WeatherServer start() {
		try {
			WeatherServer s = new WeatherServer();
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The address of this server, ending with '/'. */
	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The value for the system property weather.gateway: UrlFactory appends "?JOBCODE=..." to it. */
	public String gateway() {
		return base() + "smart/";
	}

	/** The decoded query of each gateway request with this JOBCODE, oldest first. */
	public synchronized List<Map<String, String>> received(String jobCode) {
		return new ArrayList<>(received.getOrDefault(jobCode, new ArrayList<>()));
	}

	/** The settings and push token that 1004 registered for a DEVICENO, or null. */
	public synchronized Map<String, String> settings(String deviceNo) {
		Map<String, String> s = devices.get(deviceNo);
		return s == null ? null : new LinkedHashMap<>(s);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = XML;
		byte[] body;
		try {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.equals("/smart/") || path.equals("/smart")) {
				body = gateway(q);
			} else if (path.startsWith("/smartxml/")) {
				body = feed(path.substring("/smartxml/".length()));
			} else if (path.startsWith("/smartweb/") || path.equals("/member_m/privacy.php")) {
				type = HTML;
				body = page(path);
			} else if (path.startsWith("/img/")) {
				type = "image/png";
				body = png(path);
			} else if (path.startsWith("/live/") || path.startsWith("/vod/")) {
				type = path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp4";
				body = path.endsWith(".m3u8") ? "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.US_ASCII)
						: new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
			} else {
				body = null;
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (body == null) {
			send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, type, body);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	/** CURRAREA comes as EUC-KR percent-encoding, everything else as UTF-8 (URLEncoder) or plain ASCII. */
	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String key = i < 0 ? pair : pair.substring(0, i);
				q.put(key, URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), key.equals("CURRAREA") ? "EUC-KR" : "UTF-8"));
			}
		}
		return q;
	}

	// ------------------------------------------------------------------ gateway

	private byte[] gateway(Map<String, String> q) {
		String job = q.getOrDefault("JOBCODE", "");
		synchronized (this) {
			received.computeIfAbsent(job, k -> new ArrayList<>()).add(q);
		}
		LocalDateTime now = LocalDateTime.now();
		Wx w;
		X x;
		switch (job) {
			case "1001":
				return init(q, now);
			case "1002":
				if ((w = area(q.get("CURRAREA"))) == null) return error(job, "404", "unknown area");
				x = new X(job, "0", "OK");
				forecast(x, w, "today_", false, now);
				return x.el("whole_url", base() + "smartxml/WholeWeather.xml").done();
			case "1003":
				if ((w = place(q.get("THEMECODE"), false)) == null) return error(job, "404", "unknown theme place");
				x = new X(job, "0", "OK");
				forecast(x, w, "", true, now);
				return x.done();
			case "1009":
				if ((w = place(q.get("COUNTRY"), true)) == null) return error(job, "404", "unknown country");
				x = new X(job, "0", "OK").el("date_time", now.format(DAY)).el("w_cnt", 7);
				for (int d = 0; d < 7; d++) {
					x.open("w_info").el("time", now.plusDays(d).format(DAY)).el("icon", w.icon(d, 12))
							.el("heat_low", w.low(d)).el("heat_high", w.high(d))
							.el("rain", w.rain).el("humidity", w.humidity).el("wind", w.wind).close("w_info");
				}
				return x.done();
			case "1006":
				if ((w = area(q.get("CURRAREA"))) == null) return error(job, "404", "unknown area");
				return current(new X(job, "0", "OK"), w, "", now).done();
			case "1005":
				return programNews(q.get("PROGRAMCODE"), now);
			case "1004": {
				String device = q.get("DEVICENO");
				if (device == null || device.isEmpty()) return error(job, "400", "no DEVICENO");
				synchronized (this) {
					Map<String, String> s = devices.computeIfAbsent(device, k -> new LinkedHashMap<>());
					for (String k : new String[] {"ACCEPT_3G", "LOCATION", "PUSHALARM", "TKDATA"}) {
						String v = q.get(k);
						// the settings screen sends an empty TKDATA: it keeps the token already known
						if (v != null && !(v.isEmpty() && k.equals("TKDATA"))) s.put(k, v);
					}
				}
				return new X(job, "0", "OK").done();
			}
			case "2001":
				if (q.get("WCD") == null || q.get("WCD").isEmpty()) return error(job, "400", "no WCD");
				return new X(job, "0", "OK").done();
			default:
				return error(job, "900", "unknown JOBCODE");
		}
	}

	private byte[] init(Map<String, String> q, LocalDateTime now) {
		String code = "0", msg = "OK";
		int ver = version(q.get("APPVER"));
		String update = service.getProperty("update.message") + "|" + service.getProperty("update.url");
		if (ver >= 0 && ver < version(service.getProperty("version.minimum"))) {
			code = "1000";
			msg = update;
		} else if (ver >= 0 && ver < version(service.getProperty("version.latest"))) {
			code = "202";
			msg = update;
		}
		Wx w = area(q.get("CURRAREA"));
		if (w == null && code.equals("0")) {
			code = "404";
			msg = "unknown area";
		}
		// without a known area the weather is left out; the notice and the service addresses stay
		X x = new X("1001", code, msg);
		if (w != null) current(x.open("weather"), w, "", now).close("weather");
		x.open("notice");
		for (String k : new String[] {"no", "title", "description", "link"}) {
			x.el(k, prop("notice." + k));
		}
		x.close("notice").open("live").el("liveurl_curr_no", prop("live.curr_no"))
				.el("liveurl_wifi", b64("live/wifi.m3u8")).el("liveurl_3g", b64("live/3g.m3u8"))
				.el("liveurl", b64("live/live.m3u8")).close("live").open("urls");
		String b = base();
		return x.el("scheduleurl", b + "smartweb/schedule.html")
				.el("specialurl", b + "smartweb/smart_special_weather_report.php")
				.el("pro_list", b + "smartxml/ProgramList.xml").el("latest_news", b + "smartxml/LatestList.xml")
				.el("recommand_news", b + "smartxml/RecommandList.xml").el("theme", b + "smartxml/ThemeWeather.xml")
				.el("area_info", b + "smartxml/MainAreaCode.xml").close("urls").done();
	}

	private byte[] programNews(String code, LocalDateTime now) {
		String[] p = find(programs, 0, code);
		if (p == null) return error("1005", "404", "unknown program");
		List<String[]> items = new ArrayList<>();
		for (String[] c : news(now)) {
			if (c[0].equals(code)) items.add(c);
		}
		X x = new X("1005", "0", "OK").el("pro_code", p[0]).el("pro_name", p[1]).el("pro_time", p[2])
				.el("pro_mc", p[3]).el("pro_synopsis", p[4]).el("pro_icon_url", base() + "img/pro" + p[0] + "_icon.png")
				.el("items_cnt", items.size());
		for (String[] c : items) {
			newsItem(x.open("item"), c, false).close("item");
		}
		return x.done();
	}

	private static byte[] error(String job, String code, String msg) {
		return new X(job, code, msg).done();
	}

	// ------------------------------------------------------------------ feeds and pages

	private byte[] feed(String name) {
		LocalDateTime now = LocalDateTime.now();
		String b = base();
		X x = new X("", "0", "OK");
		if (name.equals("ThemeWeather.xml")) {
			for (String[] t : themes) {
				x.open("item").el("code", t[0]).el("name", t[1]).el("img", b + "img/theme" + t[0] + ".png")
						.el("detail", b + "smartxml/ThemeList_" + t[0] + ".xml").close("item");
			}
		} else if (name.startsWith("ThemeList_") && name.endsWith(".xml")) {
			String theme = name.substring("ThemeList_".length(), name.length() - 4);
			if (find(themes, 0, theme) == null) return error("", "404", "unknown theme");
			for (String[] p : places) {
				if (p[0].equals(theme)) x.open("item").el("code", p[1]).el("name", p[2]).el("addr", p[3]).close("item");
			}
		} else if (name.equals("ProgramList.xml")) {
			x.open("program").el("items_cnt", programs.size());
			for (String[] p : programs) {
				x.open("item").el("pro_code", p[0]).el("pro_name", p[1])
						.el("pro_list", gateway() + "?JOBCODE=1005&PROGRAMCODE=" + p[0]);
				if (p.length < 6 || !p[5].equals("-")) x.el("pro_img_url", b + "img/pro" + p[0] + ".png");
				x.close("item");
			}
			x.close("program");
		} else if (name.equals("LatestList.xml") || name.equals("RecommandList.xml")) {
			boolean recommended = name.startsWith("Recommand");
			for (String[] c : news(now)) {
				if (!recommended || c[4].equals("R")) newsItem(x.open("item"), c, true).close("item");
			}
		} else if (name.equals("WholeWeather.xml")) {
			for (int i = 0; i < regions.size(); i++) {
				Wx w = new Wx(regions.get(i), 1, 0);
				x.open("area").el("area_no", i + 1).el("curr_ico", w.icon(0, now.getHour()))
						.el("curr_heat", w.heat(0, now.getHour()));
				forecast(x, w, "today_", true, now);
				x.close("area");
			}
		} else if (name.equals("MainAreaCode.xml")) {
			List<String[]> rows = new ArrayList<>(new LinkedHashSet<>(areas.values()));
			for (int i = 0; i < rows.size(); i++) {
				x.open("item").el("code", i + 1).el("name", rows.get(i)[0].split(",")[1]).close("item");
			}
		} else {
			return null;
		}
		return x.done();
	}

	private byte[] page(String path) {
		String name = path.endsWith("schedule.html") ? "schedule.html"
				: path.endsWith("smart_special_weather_report.php") ? "special.html"
				: path.endsWith("privacy.php") ? "privacy.html" : null;
		if (name == null) return null;
		StringBuilder rows = new StringBuilder();
		for (String[] p : programs) {
			rows.append("<tr><td>").append(esc(p[2])).append("</td><td>").append(esc(p[1])).append("</td></tr>");
		}
		StringBuilder report = new StringBuilder();
		for (String[] a : new LinkedHashSet<>(areas.values())) {
			for (String k : new String[] {"special.wind", "special.rain"}) {
				String[] rule = prop(k).split("\\|");
				if (Double.parseDouble(a[k.endsWith("wind") ? 5 : 3]) >= Double.parseDouble(rule[0])) {
					report.append(esc(a[0].split(",")[1])).append(": ").append(esc(rule[1])).append("<br>");
				}
			}
		}
		return read(name).replace("{base}", base()).replace("{date}", LocalDate.now().toString())
				.replace("{rows}", rows).replace("{report}", report.length() > 0 ? report : esc(prop("special.none")))
				.getBytes(StandardCharsets.UTF_8);
	}

	/** A 16x16 PNG of one colour, taken from the image's name. */
	private static byte[] png(String path) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ------------------------------------------------------------------ weather

	/** One place's weather: the icon codes it goes through every 3 hours, mean heat, rain, humidity, wind. */
	private static class Wx {
		final String[] icons;
		final double heat;
		final String rain, humidity, wind;

		Wx(String[] row, int at, double dheat) {
			icons = row[at].split(",");
			heat = Double.parseDouble(row[at + 1]) + dheat;
			rain = row[at + 2];
			humidity = row[at + 3];
			wind = row[at + 4];
		}

		String icon(int day, int hour) {
			return icons[(day * 3 + hour / 3) % icons.length];
		}

		double mean(int day) {
			return heat + ((day * 7) % 5 - 2) * 0.8;
		}

		String heat(int day, int hour) {
			return num(mean(day) + 4 * Math.cos((hour - 15) * Math.PI / 12)); // warmest at 15:00
		}

		String low(int day) {
			return num(mean(day) - 4);
		}

		String high(int day) {
			return num(mean(day) + 4);
		}
	}

	/** A province by the first part of an area name (the short or full province name, or "province|district|town"), or null. */
	private Wx area(String name) {
		String[] row = name == null ? null : areas.get(name.split("\\|")[0].trim());
		return row == null ? null : new Wx(row, 1, 0);
	}

	/** A theme place (the weather of its address's province) or a world city (its own weather), or null. */
	private Wx place(String code, boolean world) {
		String[] p = find(places, 1, code);
		if (p == null || (p.length > 5) != world) return null;
		if (world) return new Wx(p, 4, 0);
		String[] row = areas.get(p[3].split(" ")[0]);
		return row == null ? null : new Wx(row, 1, Double.parseDouble(p[4]));
	}

	private static X current(X x, Wx w, String prefix, LocalDateTime now) {
		return x.el(prefix + "icon", w.icon(0, now.getHour())).el(prefix + "heat", w.heat(0, now.getHour()))
				.el(prefix + "rain", w.rain).el(prefix + "humidity", w.humidity).el(prefix + "wind", w.wind);
	}

	/**
	 * The summary and the day groups: today (8 rows every 3 hours from the current hour, next_day_num
	 * marking the first row after midnight), tomorrow, the day after if asked, and the week (D+2..D+8).
	 */
	private static void forecast(X x, Wx w, String prefix, boolean dayAfter, LocalDateTime now) {
		current(x, w, prefix, now);
		x.el("tomorrow_icon", w.icon(1, 12)).el("tomorrow_low", w.low(1)).el("tomorrow_high", w.high(1))
				.el("day_of_tomorrow_icon", w.icon(2, 12)).el("day_of_tomorrow_low", w.low(2))
				.el("day_of_tomorrow_high", w.high(2));
		int h = now.getHour(), next = (26 - h) / 3; // rows before midnight
		x.open("day_no").el("date_time", now.format(DAY)).el("next_day_num", next < 8 ? next + 1 : 0).el("w_cnt", 8);
		for (int r = 0; r < 8; r++) {
			hour(x, w, (h + 3 * r) / 24, (h + 3 * r) % 24);
		}
		x.close("day_no");
		for (int d = 1; d <= (dayAfter ? 2 : 1); d++) {
			x.open("day_no").el("date_time", now.plusDays(d).format(DAY)).el("next_day_num", 0).el("w_cnt", 8);
			for (int r = 0; r < 8; r++) {
				hour(x, w, d, 3 * r);
			}
			x.close("day_no");
		}
		x.open("day_no").el("date_time", now.plusDays(2).format(DAY)).el("next_day_num", 0).el("w_cnt", 7);
		for (int d = 2; d < 9; d++) {
			x.open("w_info").el("time", now.plusDays(d).format(DAY)).el("icon", w.icon(d, 12))
					.el("heat_low", w.low(d)).el("heat_high", w.high(d))
					.el("rain", w.rain).el("humidity", w.humidity).el("wind", w.wind).close("w_info");
		}
		x.close("day_no");
	}

	private static void hour(X x, Wx w, int day, int hour) {
		x.open("w_info").el("time", String.format(Locale.ROOT, "%02d00", hour)).el("icon", w.icon(day, hour))
				.el("heat", w.heat(day, hour)).el("rain", w.rain).el("humidity", w.humidity).el("wind", w.wind)
				.close("w_info");
	}

	// ------------------------------------------------------------------ news

	/** The clips, newest first, each with its update time (yyyy-MM-dd HH:mm, never later than now) in [7]. */
	private List<String[]> news(LocalDateTime now) {
		List<String[]> list = new ArrayList<>();
		for (String[] c : clips) {
			String[] t = c[3].split(":");
			LocalDateTime at = now.toLocalDate().minusDays(Integer.parseInt(c[2]))
					.atTime(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
			String[] n = Arrays.copyOf(c, 8);
			n[7] = (at.isAfter(now) ? now : at).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
			list.add(n);
		}
		list.sort(Comparator.comparing((String[] n) -> n[7]).reversed());
		return list;
	}

	private X newsItem(X x, String[] c, boolean withProgram) {
		if (withProgram) {
			x.el("pro_code", c[0]).el("pro_icon_url", base() + "img/pro" + c[0] + "_icon.png");
		}
		return x.el("update_time", c[7]).el("liveurl_curr_no", 1).el("liveurl_wifi", b64("vod/" + c[1] + ".mp4"))
				.el("liveurl_3g", b64("vod/" + c[1] + "_3g.mp4")).el("liveurl", b64("vod/" + c[1] + ".mp4"))
				.el("img_b", base() + "img/" + c[1] + "_b.png").el("img_s", base() + "img/" + c[1] + "_s.png")
				.el("news_key", c[1]).el("title", c[5]).el("description", c[6]);
	}

	// ------------------------------------------------------------------ helpers

	/** An XML answer: <smart><HEADER>JobCode, ResultCode, ResultMsg</HEADER><BODY>...</BODY></smart>. */
	private static class X {
		final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<smart>");

		X(String job, String code, String msg) {
			open("HEADER").el("JobCode", job).el("ResultCode", code).el("ResultMsg", msg).close("HEADER").open("BODY");
		}

		X open(String name) {
			b.append('<').append(name).append('>');
			return this;
		}

		X close(String name) {
			b.append("</").append(name).append(">\n");
			return this;
		}

		X el(String name, Object value) {
			b.append('<').append(name).append('>').append(esc(String.valueOf(value))).append("</").append(name).append('>');
			return this;
		}

		byte[] done() {
			return b.append("</BODY></smart>\n").toString().getBytes(StandardCharsets.UTF_8);
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String num(double v) {
		return String.format(Locale.ROOT, "%.1f", Math.round(v * 10) / 10.0 + 0.0); // + 0.0 turns -0.0 into 0.0
	}

	/** 1.2.3 -> 1002003; -1 when the version can't be read (the app sends "=.=.=" then). */
	private static int version(String v) {
		String[] p = (v == null ? "" : v).split("\\.");
		int n = 0;
		try {
			for (int i = 0; i < 3; i++) n = n * 1000 + (i < p.length ? Integer.parseInt(p[i]) : 0);
		} catch (NumberFormatException e) {
			return -1;
		}
		return n;
	}

	private String b64(String path) {
		return Base64.getEncoder().encodeToString((base() + path).getBytes(StandardCharsets.UTF_8));
	}

	private String prop(String key) {
		return service.getProperty(key, "").replace("{base}", base());
	}

	private static String[] find(List<String[]> rows, int column, String value) {
		for (String[] r : rows) {
			if (r[column].equals(value)) return r;
		}
		return null;
	}

	private String read(String name) {
		try {
			return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The rows of a data table: one a line, fields split on '|', '#' lines are comments. */
	private List<String[]> table(String name) {
		List<String[]> rows = new ArrayList<>();
		for (String line : read(name).split("\n")) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) rows.add(line.trim().split("\\|", -1));
		}
		return rows;
	}
}
