/*
 * Fetches a URL and, when a SAX handler is set, parses the response through it; without a handler
 * the request is only sent and its body is ignored. Callers set the url and the optional handler,
 * call send, then check isSuccess and getExceptMsg. Both are reset at the start of every send.
 */
package kr.co.welbetix.weather.network.base;

import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Requestor {
	private DefaultHandler handler;		//요청 정보를 처리할 핸들러
	private String url;					//요청 url
	private boolean success = true;		//요청 성공 여부
	private String mExceptMsg = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public DefaultHandler getHandler() {
		return handler;
	}

	public void setHandler(DefaultHandler handler) {
		this.handler = handler;
	}

	public void send() {
		success = true;
		mExceptMsg = "";
		try {
			HttpRequestor requestor = new HttpRequestor(new URL(url));
			if(handler != null) {
				XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
				// 외부 엔티티는 읽지 않음
				xmlReader.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						// Each external entity resolves to empty input instead of being fetched.
						return new InputSource(new StringReader(""));
					}
				});
				xmlReader.setContentHandler(handler);
				xmlReader.parse(new InputSource(requestor.sendGet()));

			} else {
				requestor.sendGet();
			}
		} catch(Exception e) {
			// Any failure lands here, including a malformed URL, a request error or a parse error;
			// the message keeps the url for reporting.
			success = false;
			mExceptMsg = e.getMessage() + " \nurl : " + url;
			e.printStackTrace();
		}
	}

	public boolean isSuccess() {
		return success;
	}
	public String getExceptMsg() {
		return mExceptMsg;
	}
}
