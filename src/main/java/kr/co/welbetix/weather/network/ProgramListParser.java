/*
 * Collects VodProgram entries, one per item element, while HeaderParser fills the header. Each
 * item start appends a new VodProgram, and the end of pro_code, pro_name, pro_list or pro_img_url
 * copies the collected text into that latest entry.
 */
package kr.co.welbetix.weather.network;

import java.util.ArrayList;

import kr.co.welbetix.weather.dto.VodProgram;

import org.xml.sax.Attributes;

public class ProgramListParser extends HeaderParser {
	
	private static final String[] keys = new String[] {
		"program",
		"item",
		"items_cnt",
		"pro_code",
		"pro_name",
		"pro_list",
		"pro_img_url"
	};
	
	private ArrayList<VodProgram> mProgramList;
	private VodProgram mProgram;

	public ProgramListParser() {
		super(keys);
		mProgramList = new ArrayList<VodProgram>();
	}
	
	@Override
	protected void manageElementAtStartElement(String uri, String localName,
			String qName, Attributes attributes) {
		if ("item".equals(localName)) {
			mProgram = new VodProgram();
			mProgramList.add(mProgram);
		}
		
		super.manageElementAtStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	protected void manageElementAtEndElement(String uri, String localName,
			String qName) {
		super.manageElementAtEndElement(uri, localName, qName);
		
		final String data = strBuilder.toString();
		
		// Only keys 3 to 6 are mapped; the ends of program, item and items_cnt leave the entry
		// unchanged, and pro_list text is kept as the list URL.
		if (keys[3].equals(localName)) {
			mProgram.setProCode(data);
			
		} else if (keys[4].equals(localName)) {
			mProgram.setProName(data);
			
		} else if (keys[5].equals(localName)) {
			mProgram.setProListUrl(data);
			
		} else if (keys[6].equals(localName)) {
			mProgram.setProImgUrl(data);
		} 
		
	}

	public ArrayList<VodProgram> getProgramData() {
		return mProgramList;
	}

}
