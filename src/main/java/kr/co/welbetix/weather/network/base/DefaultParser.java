/*
 * Base SAX handler that watches only the tag names given at construction. It tracks whether the
 * parser is inside each watched element and passes start and end events for those tags to subclass
 * hooks. startDocument clears the shared result map and the flags, so one instance can be reused
 * for several parses. Subclasses fill dataMap, and callers read it through getDataMap after
 * parsing.
 */
package kr.co.welbetix.weather.network.base;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public abstract class DefaultParser extends DefaultHandler {
	protected HashMap<String, Object> dataMap = new HashMap<String, Object>();

	/**
	 * Keyed by watched tag name; true between that tag's start and end events, false otherwise.
	 */
	protected HashMap<String, Boolean> booleanTag = new HashMap<String, Boolean>();
	protected StringBuilder strBuilder = new StringBuilder();

	protected String[] keys;
	public DefaultParser() {
		// With no keys, no tag is ever watched, so the hooks for elements never fire.
		keys = new String[0];
	}

	public DefaultParser(String[] keys) {
		this.keys = keys;
	}

	@Override
	public void startDocument() {
		dataMap.clear();
		booleanTag.clear();

		for (String key : keys) {
			booleanTag.put(key, false);
		}

		manageStartDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,	Attributes attributes) {

		if(booleanTag.containsKey(localName)) {
			booleanTag.put(localName, true);

			manageElementAtStartElement(uri, localName, qName, attributes);

		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {

		if(booleanTag.containsKey(localName)) {

			booleanTag.put(localName, false);

			manageElementAtEndElement(uri, localName, qName);

		}
	}

	public HashMap<String, Object> getDataMap() {
		return dataMap;
	}

	protected abstract void manageElementAtEndElement(String uri, String localName, String qName);
	protected abstract void manageElementAtStartElement(String uri, String localName, String qName, Attributes attributes);
	protected abstract void manageStartDocument();
}
