package kr.co.welbetix.weather.network.base;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET of one URL; the body stream goes to the SAX reader. Any answer other than 200 is an
 * IOException.
 */
public class HttpRequestor {
	private URL url;

	public HttpRequestor(URL url) {
		this.url = url;
	}

	public InputStream sendGet() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("GET");
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			// Disconnects before throwing, because on a non-200 answer the caller never gets the
			// connection to close.
			connection.disconnect();
			throw new IOException("HTTP " + code);
		}
		return connection.getInputStream();
	}
}
