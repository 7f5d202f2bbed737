/*
 * Builds a list of WeatherNews from a reply whose news entries are item elements, while
 * HeaderParser still fills the header. An item start appends a new WeatherNews, and each later
 * field element's end copies strBuilder into the matching setter on that latest entry.
 */
package kr.co.welbetix.weather.network;

import java.util.ArrayList;

import kr.co.welbetix.weather.dto.WeatherNews;

import org.xml.sax.Attributes;

public class NewsListParser extends HeaderParser {
	
	private static final String[] keys = new String[] {
		"item",
		"pro_code",
		"pro_icon_url",
		"update_time",
		"liveurl_curr_no",
		"liveurl_wifi",
		"liveurl_3g",
		"liveurl",
		"img_b",
		"img_s",
		"news_key",
		"title",
		"description"
	};
	
	private ArrayList<WeatherNews> mNewsList;
	private WeatherNews mNews;

	public NewsListParser() {
		super(keys);
		// The list is made only here, so reusing one parser for a second document appends to the
		// earlier entries.
		mNewsList = new ArrayList<WeatherNews>();
	}
	
	@Override
	protected void manageElementAtStartElement(String uri, String localName,
			String qName, Attributes attributes) {
		if ("item".equals(localName)) {
			mNews = new WeatherNews();
			mNewsList.add(mNews);
		}
		
		// The entry is added before super clears strBuilder; the item element's own end matches no
		// field and is ignored.
		super.manageElementAtStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	protected void manageElementAtEndElement(String uri, String localName,
			String qName) {
		super.manageElementAtEndElement(uri, localName, qName);
		
		// Example: <item><title>Rain</title></item> creates an entry, clears the builder at title,
		// collects "Rain", and keys[11] passes it to setTitle.
		final String data = strBuilder.toString();
		
		// Field elements must follow an item start, since mNews is null until then.
		if (keys[1].equals(localName)) {
			mNews.setProCode(data);
			
		} else if (keys[2].equals(localName)) {
			mNews.setProIconUrl(data);
			
		} else if (keys[3].equals(localName)) {
			mNews.setUpdateTime(data);
			
		} else if (keys[4].equals(localName)) {
			mNews.setLiveCurrNo(data);
			
		} else if (keys[5].equals(localName)) {
			mNews.setLiveWifiUrl(data);
			
		} else if (keys[6].equals(localName)) {
			mNews.setLive3GUrl(data);
			
		} else if (keys[7].equals(localName)) {
			mNews.setLiveUrl(data);

		} else if (keys[8].equals(localName)) {
			mNews.setImgBig(data);
			
		} else if (keys[9].equals(localName)) {
			mNews.setImgSmall(data);

		} else if (keys[10].equals(localName)) {
			mNews.setNewsKey(data);
			
		} else if (keys[11].equals(localName)) {
			mNews.setTitle(data);
			
		} else if (keys[12].equals(localName)) {
			mNews.setDescription(data);
			
		} 
		
	}

	public ArrayList<WeatherNews> getNewsData() {
		return mNewsList;
	}

}
