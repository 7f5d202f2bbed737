/*
 * Parses one program's details into a ProgramNewsInfo and its news items into a list of
 * ProgramNews, on top of the header parse. A pro_code start creates the info object and an item
 * start appends a new news entry. Element ends then route strBuilder text by index in keys:
 * indices 0 to 6 go to the info object and 8 to 17 to the latest news entry.
 */
package kr.co.welbetix.weather.network;

import java.util.ArrayList;

import kr.co.welbetix.weather.dto.ProgramNews;
import kr.co.welbetix.weather.dto.ProgramNewsInfo;

import org.xml.sax.Attributes;

public class ProgramNewsListParser extends HeaderParser {

	private static final String[] keys = new String[] {
		"pro_code",
		"pro_name",
		"pro_time",
		"pro_mc",
		"pro_synopsis",
		"pro_icon_url",
		"items_cnt",
		"item",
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

	/**
	 * Created with the field, so the list spans every document this instance parses.
	 */
	private ArrayList<ProgramNews> mNewsList = new ArrayList<ProgramNews>();
	private ProgramNews mNews;
	private ProgramNewsInfo mProgramInfo;
	
	public ProgramNewsListParser() {
		super(keys);
	}
	
	@Override
	protected void manageElementAtStartElement(String uri, String localName,
			String qName, Attributes attributes) {
		if ("pro_code".equals(localName)) {
			// Program fields are expected after pro_code, because mProgramInfo stays null until
			// one starts; a second pro_code replaces the earlier info rather than keeping both.
			mProgramInfo = new ProgramNewsInfo();
		} else if ("item".equals(localName)) {
			mNews = new ProgramNews();
			mNewsList.add(mNews);
		}
		
		super.manageElementAtStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	protected void manageElementAtEndElement(String uri, String localName,
			String qName) {
		super.manageElementAtEndElement(uri, localName, qName);
		
		final String data = strBuilder.toString();
		
		if (keys[0].equals(localName)) {
			mProgramInfo.setProCode(data);
			
		} else if (keys[1].equals(localName)) {
			mProgramInfo.setProName(data);
			
		} else if (keys[2].equals(localName)) {
			mProgramInfo.setProTime(data);
			
		} else if (keys[3].equals(localName)) {
			mProgramInfo.setProMc(data);
			
		} else if (keys[4].equals(localName)) {
			mProgramInfo.setProSynopsis(data);
			
		} else if (keys[5].equals(localName)) {
			mProgramInfo.setProIconUrl(data);
			
		} else if (keys[6].equals(localName)) {
			mProgramInfo.setItemsCnt(data);
			
		} else if (keys[8].equals(localName)) {
			mNews.setUpdateTime(data);
			
		}else if (keys[9].equals(localName)) {
			mNews.setLiveCurrNo(data);
			
		} else if (keys[10].equals(localName)) {
			mNews.setLiveWifiUrl(data);
			
		} else if (keys[11].equals(localName)) {
			mNews.setLive3GUrl(data);
			
		} else if (keys[12].equals(localName)) {
			mNews.setLiveUrl(data);

		} else if (keys[13].equals(localName)) {
			mNews.setImgBig(data);
			
		} else if (keys[14].equals(localName)) {
			mNews.setImgSmall(data);

		} else if (keys[15].equals(localName)) {
			mNews.setNewsKey(data);
			
		} else if (keys[16].equals(localName)) {
			mNews.setTitle(data);
			
		} else if (keys[17].equals(localName)) {
			mNews.setDescription(data);
			
		} 
	}

	public ArrayList<ProgramNews> getNewsData() {
		return mNewsList;
	}

	/**
	 * Returns null if no pro_code element has been seen.
	 */
	public ProgramNewsInfo getNewsInfoData() {
		return mProgramInfo;
	}

}
