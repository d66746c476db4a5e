package com.bit.yangontime.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLParser {

	/**
	 * Parses the XML text; null when it is missing or not XML.
	 */
	public Document getDomElement(String xml) {
		try {
			// Any parse failure, including null xml, is caught and returns null.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The text of the first child element with that tag, or "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		// getElementsByTagName searches all descendants in document order, so item(0) may be
		// nested deeper than a direct child.
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0)
			return "";
		StringBuilder text = new StringBuilder();
		// Only the element's own text and CDATA children are joined; text inside nested elements
		// is skipped.
		for (Node child = n.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
				text.append(child.getNodeValue());
		}
		return text.toString();
	}
}
