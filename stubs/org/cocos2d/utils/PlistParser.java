// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.nodes.CCDirector;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a property list of the app's assets: dict as HashMap, array as ArrayList, string,
 * integer as Integer, real as Double, true and false as Boolean.
 */
public class PlistParser {
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parse(String assetName) {
		try (InputStream in = CCDirector.theApp.getAssets().open(assetName)) {
			Element plist = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			return (HashMap<String, Object>) value(firstElement(plist.getFirstChild()));
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read the property list " + assetName, e);
		}
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
			node = node.getNextSibling();
		return (Element) node;
	}

	private static Object value(Element e) {
		String tag = e.getTagName(), text = e.getTextContent().trim();
		switch (tag) {
		case "dict":
			HashMap<String, Object> dict = new HashMap<String, Object>();
			for (Element key = firstElement(e.getFirstChild()); key != null;) {
				Element value = firstElement(key.getNextSibling());
				dict.put(key.getTextContent(), value(value));
				key = firstElement(value.getNextSibling());
			}
			return dict;
		case "array":
			ArrayList<Object> array = new ArrayList<Object>();
			for (Element item = firstElement(e.getFirstChild()); item != null; item = firstElement(item.getNextSibling()))
				array.add(value(item));
			return array;
		case "integer":
			return Integer.valueOf(text);
		case "real":
			return Double.valueOf(text);
		case "true":
			return Boolean.TRUE;
		case "false":
			return Boolean.FALSE;
		default:
			return e.getTextContent();
		}
	}
}
