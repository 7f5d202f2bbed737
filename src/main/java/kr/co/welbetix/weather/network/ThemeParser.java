/*
 * Builds a list of ThemeInfo from item elements, alongside the header parse. Each item start
 * appends a new ThemeInfo; the ends of code, name, img and detail then copy strBuilder into it as
 * code, name, image URL and detail URL.
 */
package kr.co.welbetix.weather.network;

import java.util.ArrayList;

import kr.co.welbetix.weather.dto.ThemeInfo;

import org.xml.sax.Attributes;

public class ThemeParser extends HeaderParser {

	private static final String[] keys = new String[] {
		"item",
		"code",
		"name",
		"img",
		"detail"
	};
	
	private ArrayList<ThemeInfo> mThemesInfo;
	private ThemeInfo mThemeInfo;

	public ThemeParser() {
		super(keys);

		mThemesInfo = new ArrayList<ThemeInfo>();
	}
	
	@Override
	protected void manageElementAtStartElement(String uri, String localName,
			String qName, Attributes attributes) {
		if ("item".equals(localName)) {
			mThemeInfo = new ThemeInfo();
			mThemesInfo.add(mThemeInfo);
		}
		
		// Called after adding the entry, so the base class clears strBuilder for this element's
		// text.
		super.manageElementAtStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	protected void manageElementAtEndElement(String uri, String localName,
			String qName) {
		super.manageElementAtEndElement(uri, localName, qName);
		
		final String data = strBuilder.toString();
		
		if (keys[1].equals(localName)) {
			mThemeInfo.setThemeCode(data);
			
		} else if (keys[2].equals(localName)) {
			mThemeInfo.setThemeName(data);
			
		} else if (keys[3].equals(localName)) {
			mThemeInfo.setThemeImgUrl(data);
			
		} else if (keys[4].equals(localName)) {
			mThemeInfo.setThemeDetailUrl(data);
			
		} 
	}

	/**
	 * Returns the live list in document order, not a copy.
	 */
	public ArrayList<ThemeInfo> getThemeInfoList() {
		return mThemesInfo;
	}

}
