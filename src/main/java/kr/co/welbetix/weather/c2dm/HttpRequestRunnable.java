package kr.co.welbetix.weather.c2dm;

import android.os.Handler;

import kr.co.welbetix.weather.network.HeaderParser;
import kr.co.welbetix.weather.network.base.Requestor;

/**
 * Sends one request and keeps the answer's ResultCode and ResultMsg; a failed request gives -1 and
 * its message. The handler gets a message when the result is in.
 */
public class HttpRequestRunnable implements Runnable {
	private Handler handler=null;
	private String url=null;
	private int resultCode=-1;
	private String resultMsg="";

	public void setHandler(Handler handler) {
		this.handler=handler;
	}

	public void setUrl(String url) {
		this.url=url;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	@Override
	public void run() {
		HeaderParser parser=new HeaderParser();
		Requestor requestor=new Requestor();
		requestor.setHandler(parser);
		requestor.setUrl(url);
		requestor.send();

		if(requestor.isSuccess()) {
			try {
				// A ResultCode that is missing or not a number becomes -1, the same as a failed
				// request.
				resultCode=Integer.parseInt(parser.getHeader().getResultCode());
			} catch (NumberFormatException e) {
				resultCode=-1;
			}
			resultMsg=parser.getHeader().getResultMsg();
		} else {
			// resultCode stays -1 here, and the message comes from the requestor.
			resultMsg=requestor.getExceptMsg();
		}

		// The message carries no data; the handler reads the result through the getters.
		if(handler!=null)
			handler.sendEmptyMessage(0);
	}
}
