/*
 * Reads the common response header of an XML reply into an XmlResponseHeaderVo, which is also
 * stored in dataMap under HEADER. Starting an element clears the shared strBuilder, characters
 * appends text to it, and ending an element copies that text into the matching header field.
 * Subclasses extend these hooks and read strBuilder after calling super.
 */
package kr.co.welbetix.weather.network;

import kr.co.welbetix.weather.dto.XmlResponseHeaderVo;
import kr.co.welbetix.weather.network.base.DefaultParser;
import kr.co.welbetix.weather.util.CommonUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HeaderParser extends DefaultParser {

	public static String HEADER = "HEADER";
	private XmlResponseHeaderVo mHeader;


	private static String JobCode = "JobCode";
	private static String ResultCode = "ResultCode";
	private static String ResultMsg = "ResultMsg";


	private static String[] keys = new String[] {
		JobCode,
		ResultCode,
		ResultMsg
	};

	public HeaderParser() {
		super(keys);
	}
	
	public HeaderParser(String[] other_keys) {
		// Joins the subclass's element names with the three header names, so DefaultParser gets
		// both sets.
		super(CommonUtil.stringJoin(other_keys, keys));
	}

	@Override
	protected void manageStartDocument() {
		mHeader = new XmlResponseHeaderVo();
		dataMap.put(HEADER, mHeader);
	}
	
	@Override
	protected void manageElementAtStartElement(String uri, String localName, String qName, Attributes attributes) {		
		// Clearing here means that at an element's end the builder holds only text that arrived
		// since the latest element start, e.g. <ResultCode>0</ResultCode> leaves "0".
		strBuilder.delete(0, strBuilder.length());
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		strBuilder.append(ch, start, length);
	}

	@Override
	protected void manageElementAtEndElement(String uri, String localName,
			String qName) {
				
		if (JobCode.equals(localName)) {
			mHeader.setJobCode(strBuilder.toString());
			
		} else if (ResultCode.equals(localName)) {
			mHeader.setResultCode(strBuilder.toString());

		} else if (ResultMsg.equals(localName)) {
			mHeader.setResultMsg(strBuilder.toString());
		}
	}

	
	public XmlResponseHeaderVo getHeader() {
		return mHeader;
	}
}
