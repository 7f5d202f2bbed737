/*
 * Feeds small XML feeds through the app's Requestor and its SAX parsers, and checks what each
 * parser keeps. send serves one document from a local HTTP server on a free port, wraps the body
 * in a smart root with a UTF-8 declaration, and stops the server once the request has run.
 * isSuccess then shows whether the whole document parsed. The last test calls HttpRequestRunnable
 * directly, once against a refused port and once against the gateway with an unknown job code.
 */
package kr.co.welbetix.weather.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.helpers.DefaultHandler;

import kr.co.welbetix.weather.Host;
import kr.co.welbetix.weather.c2dm.HttpRequestRunnable;
import kr.co.welbetix.weather.network.base.Requestor;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {
	/** Serves one feed on a local port and reads it with the app's Requestor and the given parser. */
	static Requestor send(DefaultHandler parser, String body) throws IOException {
		// Port 0 lets the system choose a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Every response wraps the given body in the same smart root, so the tests pass only
			// the inner elements.
			byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><smart>" + body + "</smart>").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		try {
			Requestor requestor = new Requestor();
			requestor.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml");
			requestor.setHandler(parser);
			requestor.send();
			return requestor;
		} finally {
			// The server is stopped even if send throws; the Requestor's result stays readable
			// afterwards.
			server.stop(0);
		}
	}

	@Test
	public void headerCodesAndSplitTextReachTheInitMap() throws IOException {
		InitParser init = new InitParser();
		assertTrue(send(init, "<HEADER><JobCode>1001</JobCode><ResultCode>202</ResultCode><ResultMsg>새 버전|market://details?id=a&amp;b=1</ResultMsg></HEADER>"
				+ "<BODY><urls><pro_list>http://h/list.xml?a=1&amp;b=2</pro_list></urls></BODY>").isSuccess());
		assertEquals("202", init.getUrlMap().get("ResultCode"));
		assertEquals("새 버전|market://details?id=a&b=1", init.getUrlMap().get("ResultMsg"));
		assertEquals("http://h/list.xml?a=1&b=2", init.getUrlMap().get("pro_list"));
		assertEquals("202", init.getHeader().getResultCode());
	}

	@Test
	public void answerWithoutItemsGivesEmptyLists() throws IOException {
		String error = "<HEADER><ResultCode>404</ResultCode><ResultMsg>unknown</ResultMsg></HEADER><BODY></BODY>";
		NewsListParser news = new NewsListParser();
		ProgramListParser programs = new ProgramListParser();
		ThemeListParser places = new ThemeListParser();
		WorldWeatherParser world = new WorldWeatherParser();
		WeatherListParser forecast = new WeatherListParser();
		// An error header with an empty body still parses successfully for every one of these
		// parsers.
		for (DefaultHandler parser : new DefaultHandler[] { news, programs, places, world, forecast })
			assertTrue(send(parser, error).isSuccess());
		assertEquals("404", news.getHeader().getResultCode());
		assertEquals(0, news.getNewsData().size());
		assertEquals(0, programs.getProgramData().size());
		assertEquals(0, places.getThemeSubInfoList().size());
		assertEquals(0, world.getData().size());
		// With no days in the feed, the forecast parser leaves mSub null instead of an empty
		// object.
		assertNull(forecast.mSub); // the forecast screen's "no data"
	}

	@Test
	public void misplacedElementFailsTheWholeFeed() throws IOException {
		// a field before its item
		assertFalse(send(new NewsListParser(), "<BODY><title>t</title><item><title>u</title></item></BODY>").isSuccess());
		// a program field before pro_code
		assertFalse(send(new ProgramNewsListParser(), "<BODY><pro_name>n</pro_name><pro_code>0200</pro_code></BODY>").isSuccess());
		// the theme layout's bare icon read as an area forecast
		assertFalse(send(new WeatherListParser(), "<BODY><icon>1</icon><day_no><w_info><icon>2</icon></w_info></day_no></BODY>").isSuccess());
	}

	@Test
	public void themeSummaryEndsAtTheFirstDay() throws IOException {
		WeatherListParser theme = new WeatherListParser("THEME_WEATHER");
		assertTrue(send(theme, "<BODY><icon>3</icon><heat>5.0</heat><day_no><w_cnt>1</w_cnt>"
				+ "<w_info><time>0900</time><icon>7</icon><heat>1.0</heat></w_info></day_no><tomorrow_icon>9</tomorrow_icon></BODY>").isSuccess());
		assertEquals("3", theme.mWeather.getTodayIcon());
		assertEquals("5.0", theme.mWeather.getTodayHeat());
		assertNull(theme.mWeather.getTomorrowIcon());
		assertEquals("7", theme.mSub.getSubDetail(0).getIcon());
		assertEquals("1.0", theme.mSub.getSubDetail(0).getHeat());
	}

	@Test
	public void wholeCountryDaysCountPerCity() throws IOException {
		WholeWeatherListParser whole = new WholeWeatherListParser();
		String area = "<area><area_no>%d</area_no><day_no><date_time>1</date_time></day_no><day_no><date_time>2</date_time></day_no></area>";
		assertTrue(send(whole, "<BODY>" + String.format(area, 1) + String.format(area, 2) + "</BODY>").isSuccess());
		// The day count restarts for each city, so the second city's two days are typed 0 and 1,
		// not 2 and 3.
		assertEquals("0", whole.mWeatherList.get(1).getSub(0).getDayType());
		assertEquals("1", whole.mWeatherList.get(1).getSub(1).getDayType());
	}

	@Test
	public void worldParserReusedReadsOnlyTheNewDocument() throws IOException {
		WorldWeatherParser world = new WorldWeatherParser();
		send(world, "<BODY><w_info><time>1</time></w_info><w_info><time>2</time></w_info></BODY>");
		// The second parse replaces the first document's two entries instead of adding to them,
		// leaving one entry with time 3.
		assertTrue(send(world, "<BODY><w_info><time>3</time></w_info></BODY>").isSuccess());
		assertEquals(1, world.getData().size());
		assertEquals("3", world.getData().get(0).getTime());
	}

	@Test
	public void pushRequestFailureGivesNonZeroCode() {
		HttpRequestRunnable refused = new HttpRequestRunnable();
		refused.setUrl("http://127.0.0.1:1/smart/?JOBCODE=1004");
		refused.run();
		// A refused connection gives -1 and a message that contains the request URL, while the
		// gateway answers an unknown job code with 900 and its own message.
		assertEquals(-1, refused.getResultCode());
		assertTrue(refused.getResultMsg(), refused.getResultMsg().contains("JOBCODE=1004"));

		HttpRequestRunnable unknown = new HttpRequestRunnable();
		unknown.setUrl(Host.server().gateway() + "?JOBCODE=1111");
		unknown.run();
		assertEquals(900, unknown.getResultCode());
		assertEquals("unknown JOBCODE", unknown.getResultMsg());
	}
}
