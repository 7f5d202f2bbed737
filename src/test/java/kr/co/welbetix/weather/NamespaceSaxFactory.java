package kr.co.welbetix.weather;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host set-up: the JDK's SAX parsers made namespace-aware, so that they fill localName as
 * Android's do. The build names this class in the javax.xml.parsers.SAXParserFactory property.
 */
public class NamespaceSaxFactory extends SAXParserFactory {
	/**
	 * newDefaultInstance returns the JDK's built-in factory without reading the
	 * javax.xml.parsers.SAXParserFactory property, so this class is never asked to build itself
	 * again in a loop.
	 */
	private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

	public NamespaceSaxFactory() {
		// Without namespace awareness the JDK hands startElement an empty localName, and handlers
		// that match on localName would see no elements.
		factory.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return factory.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		factory.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return factory.getFeature(name);
	}
}
