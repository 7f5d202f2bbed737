/*
 * Builds a list of ThemeSubInfo, one per item element, alongside the header parse. An item start
 * appends a new entry, and the ends of code, name and addr copy the collected text into it.
 */
package kr.co.welbetix.weather.network;

import java.util.ArrayList;

import kr.co.welbetix.weather.dto.ThemeSubInfo;

import org.xml.sax.Attributes;

public class ThemeListParser extends HeaderParser {
	
	private static final String[] keys = new String[] {
		"item",
		"code",
		"name",
		"addr"
	};
	
	private ArrayList<ThemeSubInfo> mThemeSubInfos;
	private ThemeSubInfo mThemeSubInfo;
	
	public ThemeListParser() {
		super(keys);
		// Made only in the constructor, so a reused parser keeps adding to the same list.
		mThemeSubInfos = new ArrayList<ThemeSubInfo>();
	}

	
	@Override
	protected void manageElementAtStartElement(String uri, String localName,
			String qName, Attributes attributes) {
		if ("item".equals(localName)) {
			mThemeSubInfo = new ThemeSubInfo();
			mThemeSubInfos.add(mThemeSubInfo);
		}
		
		super.manageElementAtStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	protected void manageElementAtEndElement(String uri, String localName,
			String qName) {
		super.manageElementAtEndElement(uri, localName, qName);
		
		final String data = strBuilder.toString();
		
		// Index 0, item, has no setter; a field end before any item would find mThemeSubInfo null.
		if (keys[1].equals(localName)) {
			mThemeSubInfo.setThemeSubCode(data);
			
		} else if (keys[2].equals(localName)) {
			mThemeSubInfo.setThemeSubName(data);
			
		} else if (keys[3].equals(localName)) {
			mThemeSubInfo.setThemeSubAddr(data);
			
		} 
	}
	
	public ArrayList<ThemeSubInfo> getThemeSubInfoList() {
		return mThemeSubInfos;
	}

}
