/*
 * Extends the header parse by copying the text of every element named in its own keys into a
 * string map, stored in dataMap under URL. The map and an AlertVo are recreated at each document
 * start, after the header object.
 */
package kr.co.welbetix.weather.network;

import java.util.HashMap;

import kr.co.welbetix.weather.dto.AlertVo;

public class InitParser extends HeaderParser {
	
	public static String URL = "URL";
	public static String ALERT = "ALERT";
	private HashMap<String, String> urlMap;
	private AlertVo alertVo;
	

	public static String ProgramList = "pro_list";
	public static String LatestNews = "latest_news";
	public static String RecommendNews = "recommand_news";

	/**
	 * Hides HeaderParser's private keys; ResultCode and ResultMsg are listed here too, so their
	 * text lands both in the header object and in the URL map.
	 */
	private static String[] keys = new String[] {
		"icon", "heat", "rain", "humidity", "wind",
		"no", "title", "description", "link",
		"liveurl_curr_no", "liveurl_wifi", "liveurl_3g", "liveurl", 
		"scheduleurl", "specialurl",
		ProgramList,
		LatestNews,
		RecommendNews,
		"theme",
		"area_info",
		"ResultCode", "ResultMsg"
	};

	public InitParser() {
		super(keys);
	}

	
	public HashMap<String, String> getUrlMap() {
		return urlMap;
	}


	public AlertVo getAlertVo() {
		return alertVo;
	}


	@Override
	protected void manageStartDocument() {
		super.manageStartDocument();
		urlMap = new HashMap<String, String>();
		alertVo = new AlertVo();
		dataMap.put(URL, urlMap);
		
	}

	@Override
	protected void manageElementAtEndElement(String uri, String localName,String qName) {
		super.manageElementAtEndElement(uri, localName, qName);
		
		// A name that repeats in the document keeps only its last text in the map.
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equals(localName)) {
				urlMap.put(localName , strBuilder.toString());				
			}
		}	
	}

	
}
