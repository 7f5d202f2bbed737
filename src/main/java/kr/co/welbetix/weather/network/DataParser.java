/*
 * SAX parser subclass of DefaultParser whose document-start, element-start and element-end hooks
 * are all empty, so it records nothing of what it parses.
 */
package kr.co.welbetix.weather.network;

import kr.co.welbetix.weather.network.base.DefaultParser;

import org.xml.sax.Attributes;

public class DataParser extends DefaultParser {  

	@Override
	protected void manageStartDocument() {
	}
	
	@Override
	protected void manageElementAtStartElement(String uri, String localName,
			String qName, Attributes attributes) {
		
	}

	@Override
	protected void manageElementAtEndElement(String uri, String localName,
			String qName) {
			
	}

	
}
