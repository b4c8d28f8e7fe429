/*
 * Parses an XML message into a DOM and evaluates an XPath against it. The message comes from a
 * string or from a file, according to the mode fixed at construction. Callers set the message or
 * file path and the XPath, then call one of the process methods. Each process method reparses the
 * source and leaves its result in nodeList and innerText for the getters. The token, regex and
 * contains variants run processXPath first and then narrow innerText, while
 * processWithRexExpression matches a regex against the normalised message text itself.
 */
package ec02.utils;

import ec02.enums.EInstanceMode;
import ec02.exception.MessageParserException;
import ec02.interfaces.constant.IConstant;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class MessageParser implements IConstant {
	private Document document;
	private String xmlMessage;
	private String xmlFilePath;
	private String xmlXPath;
	private NodeList nodeList;
	private String innerText;
	private EInstanceMode instanceMode = EInstanceMode.STRING;

	public MessageParser(EInstanceMode _instanceMode) {
		instanceMode = _instanceMode;
	}

	public void setXMLMessage(String _xmlMessage) {
		// Null or blank input is ignored and any earlier message is kept. Otherwise tabs and line
		// breaks are removed everywhere, text values included, and whitespace between tags is
		// dropped, so "<a>\n  <b/>\n</a>" becomes "<a><b/></a>".
		if (_xmlMessage != null && !_xmlMessage.trim().isEmpty()) {
			xmlMessage = _xmlMessage.replaceAll("\t|\r|\n", "").replaceAll(
					">\\s*<", "><");
		}
	}

	public void setXMLFile(String _xmlFilePath) {
		xmlFilePath = _xmlFilePath;
	}

	public void setXPath(String _xmlXPath) {
		xmlXPath = _xmlXPath;
	}

	public NodeList getNodeList() {
		return nodeList;
	}

	public String getInnerText() {
		return innerText;
	}

	private void parseXMLMessage() throws MessageParserException {
		try {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			// external entities are not resolved while parsing messages
			builderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			builderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();

			switch (instanceMode) {
			case STRING:
				if (xmlMessage != null && !xmlMessage.isEmpty()) {
					document = builder.parse(new ByteArrayInputStream(
							xmlMessage.getBytes("UTF-8")));
				} else
					throw new MessageParserException("xml message is null");
				break;
			case FILE:
				if (xmlFilePath != null && !xmlFilePath.isEmpty()) {
					processFile();
					document = builder.parse(new ByteArrayInputStream(
							xmlMessage.getBytes("UTF-8")));
				} else
					throw new MessageParserException(
							"file path is invalid");
				break;
			default:
				break;
			}

		} catch (FileNotFoundException ex) {
			throw new MessageParserException("file not found :" + xmlFilePath);
		} catch (Exception ex) {
			throw new MessageParserException("parseXMLMessage error", ex);
		}
	}

	public void processXPath() throws MessageParserException {
		parseXMLMessage();
		// These are reset only after parsing succeeds, so a lookup with no match leaves an empty
		// node list and innerText "" instead of the previous values.
		nodeList = null;
		innerText = "";
		try {
			if (xmlXPath != null && !xmlXPath.isEmpty()) {
				XPath xpath = XPathFactory.newInstance().newXPath();
				XPathExpression expr = xpath.compile(xmlXPath);
				nodeList = (NodeList) expr.evaluate(document,
						XPathConstants.NODESET);
				// Only the first node counts, and getNodeValue gives the value of attribute and
				// text nodes but null for elements, so paths such as "//b/text()" or "//b/@id" are
				// needed.
				if (nodeList.getLength() > 0)
					innerText = nodeList.item(0).getNodeValue();
			} else
				throw new MessageParserException("xpath is empty");
		} catch (XPathExpressionException ex) {
			throw new MessageParserException(
					"xpath expression is invalid : " + xmlXPath, ex);
		} catch (DOMException ex) {
			throw new MessageParserException("process xpath error : "
					+ xmlXPath, ex);
		}
	}

	/**
	 * Key mode needs the key and both delimiters non-blank: "a=1;b=2;a=3" with key "a", "=" and
	 * ";" gives "1", because the first pair for a key wins and tokens like "a=1=2" that split into
	 * other than two parts are skipped. Index mode applies when the key or key delimiter is blank:
	 * "x,y,z" with "," and index 2 gives "z", and an index out of range gives "".
	 */
	public void processXPathWithToken(String _key, String _delimiterOfKey,
			String _delimiterOfData, int _indexOfData) throws MessageParserException {
		processXPath();
		if (_key != null && !_key.trim().equals("")
				&& _delimiterOfKey != null && !_delimiterOfKey.trim().equals("")
				&& _delimiterOfData != null && !_delimiterOfData.trim().equals("")) {
			// StringTokenizer treats each character of the data delimiter as a separator, whereas
			// the key delimiter and the index-mode delimiter are regular expressions.
			StringTokenizer stData = new StringTokenizer(innerText, _delimiterOfData);
			String data;
			String[] keyAndValue;
			HashMap<String, String> hmResult = new HashMap<String, String>();
			while (stData.hasMoreTokens()) {
				data = stData.nextToken();
				keyAndValue = data.split(_delimiterOfKey);
				if (keyAndValue != null && keyAndValue.length == 2) {
					if (hmResult.containsKey(keyAndValue[0]) == false) {
						if (keyAndValue[0] != null
								&& !keyAndValue[0].equals(""))
							hmResult.put(keyAndValue[0], keyAndValue[1]);
					}
				}
			}
			if (hmResult.containsKey(_key))
				innerText = hmResult.get(_key);
			else
				innerText = "";
		} else if ((_key == null || _key.trim().equals("")
				|| _delimiterOfKey == null || _delimiterOfKey.trim().equals(""))
				&& _delimiterOfData != null && !_delimiterOfData.trim().equals("")) {
			String[] data = innerText.split(_delimiterOfData);
			if (data != null && data.length > 0
					&& _indexOfData >= 0 && data.length > _indexOfData)
				innerText = data[_indexOfData];
			else
				innerText = "";
		}
	}

	public void processXPathWithRexExpression(String _regexPattern,
			String _strRemove) throws MessageParserException {
		processXPath();
		// The first match is kept, then every match of _strRemove inside it is deleted: "id=42;"
		// with "id=\\d+" and "id=" gives "42", and no match gives "".
		Pattern p = Pattern.compile(_regexPattern);
		Matcher m = p.matcher(innerText);
		if (m.find()) {
			innerText = (m.group()).replaceAll(_strRemove, "");
		} else {
			innerText = "";
		}
	}

	public void processXPathWithContains(String _strContains) throws MessageParserException {
		processXPath();
		// A hit replaces innerText with the search string itself, and a miss keeps the full XPath
		// value. An empty search string always hits.
		if (innerText.indexOf(_strContains) >= 0) {
			innerText = _strContains;
		}
	}

	public boolean processWithRexExpression(String _regexPattern,
			String _strRemoveAll) throws MessageParserException {
		// Parsing runs first, so a missing or malformed source still throws, and in FILE mode it
		// is also what loads xmlMessage. The regex then runs on the normalised text, not on an
		// XPath result.
		parseXMLMessage();
		boolean isMatch = false;
		innerText = "";
		if (xmlMessage != null && !(xmlMessage.trim().equals(""))) {
			Pattern p = Pattern.compile(_regexPattern);
			Matcher m = p.matcher(xmlMessage);
			if (m.find()) {
				innerText = (m.group()).replaceAll(_strRemoveAll, "");
				isMatch = true;
			}
		}
		return isMatch;
	}

	private void processFile() throws FileNotFoundException {
		String xml = "";
		File file = new File(xmlFilePath);
		Scanner sc = null;
		sc = new Scanner(file);
		while (sc.hasNextLine()) {
			// nextLine drops line terminators and the lines are joined with nothing between them,
			// so text split over two lines is glued together.
			xml += sc.nextLine();
		}
		sc.close();
		this.setXMLMessage(xml);
	}
}
