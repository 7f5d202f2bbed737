package kr.co.welbetix.weather.dto;

/**
 * Header of a gateway response (JobCode, ResultCode, ResultMsg), filled by HeaderParser.
 */
public class XmlResponseHeaderVo {
	private String mJobCode;
	/**
	 * Kept as text; HttpRequestRunnable parses it and turns a non-number into -1.
	 */
	private String mResultCode;
	private String mResultMsg;

	public void setJobCode(String jobCode) {
		this.mJobCode = jobCode;
	}

	public String getResultCode() {
		return mResultCode;
	}

	public void setResultCode(String resultCode) {
		this.mResultCode = resultCode;
	}

	public String getResultMsg() {
		return mResultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.mResultMsg = resultMsg;
	}
}
