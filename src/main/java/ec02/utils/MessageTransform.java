/*
 * Turns an Equinox XML message string into an EquinoxProperties object plus a list of E01Data
 * entries. parse first cuts the body of each EquinoxRawData element out of the text by string
 * splitting. It then walks the message with a StAX reader: root attributes fill the properties, a
 * raw data named "db" yields E01Data entries from its message, ext-message, foreign and data
 * children, other raw data become EquinoxRawData objects, and instance elements set state.
 * currentTagState records the current section, and rawDataCount, advanced once per raw data
 * element of any kind, keeps each element matched to its split body.
 */
package ec02.utils;

import ec02.af.data.EquinoxProperties;
import ec02.af.data.EquinoxRawData;
import ec02.af.data.KeyObject;
import ec02.config.ConfigLoader;
import ec02.data.E01Data;
import ec02.enums.ECommandName;
import ec02.enums.EE01MessageType;
import ec02.enums.EEqxMsgStatus;
import ec02.enums.EMsgContentType;
import ec02.exception.ConfigLoaderException;
import ec02.exception.MsgParserException;
import ec02.exception.NumberConversionException;
import ec02.interfaces.constant.IConstant;
import ec02.interfaces.constant.IMessage;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class MessageTransform implements IConstant, IMessage {

	/**
	 * field declaration
	 */

	private String e01MessageId = "";
	/**
	 * The E01Data most recently begun by a message or ext-message element; later data elements
	 * overwrite its data.
	 */
	private E01Data d;
	/**
	 * Numbers each new E01Data from 1; the count is not reset, so it carries over if parse runs
	 * again.
	 */
	private int countE01 = 0;
	private EE01MessageType e01MessageType;
	private EquinoxProperties prop;
	private ArrayList<E01Data> listE01Data;
	/**
	 * Raw data bodies in document order, read by position through rawDataCount.
	 */
	private List<String> rawDataMsgList;
	private String emsg = "";
	private ConfigLoader conf;

	MessageTransform() {
		prop = new EquinoxProperties();
		listE01Data = new ArrayList<E01Data>();
		conf = ConfigLoader.getInstance();
	}

	/**
	 * contructor
	 * 
	 * @param _emsg
	 *            equinox message
	 */
	public MessageTransform(String _emsg) {

		emsg = _emsg;
		prop = new EquinoxProperties();
		listE01Data = new ArrayList<E01Data>();
		conf = ConfigLoader.getInstance();

	}

	/**
	 * method declaration
	 */

	/**
	 * getE01MessageId
	 * 
	 * @return e01MessageId
	 */
	public String getE01MessageId() {
		return e01MessageId;
	}

	/**
	 * getE01MessageType
	 * 
	 * @return e01MessageType
	 */
	public EE01MessageType getE01MessageType() {
		return e01MessageType;
	}

	/**
	 * getEquinoxMessage
	 * 
	 * @return emsg
	 */
	public String getEquinoxMessage() {
		return emsg;
	}

	/**
	 * getE01Data
	 * 
	 * @return list of E01Data
	 */
	public ArrayList<E01Data> getE01Data() {
		return listE01Data;
	}

	/**
	 * getEquinoxProperties
	 * 
	 * @return equinox properties
	 */
	public EquinoxProperties getEquinoxProperties() {
		return prop;
	}

	/**
	 * parse
	 * 
	 * @return equinox properties
	 * @throws MsgParserException
	 */
	public EquinoxProperties parse() throws MsgParserException {
		String currentTagState = "";
		String tmpValue = "";
		String applicationGroup = "";
		EquinoxRawData rawData = null;
		E01Data e01DataTmp = null;
		int rawDataCount = 0, tmpInt = 0;
		/* Split the raw data bodies out of the message */
		getRawDataMessage();
		try {
			XMLInputFactory xmlif = XMLInputFactory.newInstance();
			xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES,
					Boolean.FALSE);
			XMLStreamReader xmlr = xmlif
					.createXMLStreamReader(new StringReader(emsg));
			while (xmlr.hasNext()) {
				// Only start and end tags are handled and character events are skipped, so raw
				// bodies come from rawDataMsgList instead of the stream.
				xmlr.next();
				switch (xmlr.getEventType()) {
				case XMLStreamConstants.START_ELEMENT:
					if ("EquinoxMessage".equals(xmlr.getLocalName())) {
						prop.setFrom(xmlr.getAttributeValue(null, "from"));
						prop.setDiag(xmlr.getAttributeValue(null, "diag"));
						prop.setRet(tmpValue = xmlr.getAttributeValue(null,
								"ret"));
						// A root ret of "4" calls prop.tickTimeout; tmpValue is then reused to
						// hold via.
						if ("4".equals(tmpValue))
							prop.tickTimeout();

						prop
								.setSession(xmlr.getAttributeValue(null,
										"session"));
						prop
								.setTimeout(xmlr.getAttributeValue(null,
										"timeout"));
						prop.setVia(tmpValue = xmlr.getAttributeValue(null,
								"via"));
						try {
							applicationGroup = conf
									.getNodeValue("//Application/@group");
						} catch (ConfigLoaderException cle) {

						}
						// With no group configured, a config error counting as none, the group is
						// the part of via before the first dot, so "app.node.1" gives "app". An
						// empty result becomes "unknown", and via must be present here because it
						// is split directly.
						if (applicationGroup.isEmpty()) {
							// Application group from the first part of "via"
							String[] tmpArray = tmpValue.split("\\.");
							applicationGroup = tmpArray.length > 0 ? tmpArray[0] : "";
						}
						prop.setApplicationName((applicationGroup.isEmpty() ? "unknown"
								: applicationGroup));
					} else if ("EquinoxRawData".equals(xmlr.getLocalName())) {

						if ("db".equals(xmlr.getAttributeValue(null, "name"))) {
							currentTagState = "db";
							e01MessageId = xmlr.getAttributeValue(null,
									"invoke");
							if ((tmpValue = xmlr
									.getAttributeValue(null, "ret")) != null
									&& !tmpValue.isEmpty()) {
								// A ret of "0" looks up EE01MessageType.R0; a value with no such
								// constant throws, and parse reports it as MsgParserException.
								e01MessageType = EE01MessageType.valueOf("R"
										+ tmpValue);
							}
						} else if ("noreply".equalsIgnoreCase(xmlr
								.getAttributeValue(null, "type"))) {
							ECLog.w("found noreply message comming: "
									+ xmlr.getAttributeValue(null, "to"));
							rawDataCount++;
						} else {
							rawData = new EquinoxRawData();
							String eqxRawAttrName = "";
							String eqxRawAttrValue = "";

							// Attributes are stored under their QName text, which is the plain
							// local name when there is no namespace, and are encoded unless
							// incoming decoding is on.
							tmpInt = xmlr.getAttributeCount();
							for (int i = 0; i < tmpInt; i++) {
								eqxRawAttrName = xmlr.getAttributeName(i)
										.toString();
								eqxRawAttrValue = xmlr
										.getAttributeValue(i);
								if (!conf.isIncomingMsgDecode()) {
									eqxRawAttrValue = XML
											.encode(eqxRawAttrValue);
								}
								rawData.addRawDataAttribute(eqxRawAttrName,
										eqxRawAttrValue);
							}

							// ret 0 leaves the raw event type unset
							tmpValue = rawData.getRet();
							// A ret from 1 to 4 sets the event of the matching EEqxMsgStatus
							// constant, such as R2 for "2"; a missing or other ret is only logged.
							if (tmpValue != null && !tmpValue.isEmpty()
									&& RegularMachine.matches("0|1|2|3|4", tmpValue)) {
								if (!tmpValue.equals("0")) {
									EEqxMsgStatus status = EEqxMsgStatus
											.valueOf("R" + tmpValue);
									rawData.setRawEventType(status.getEvent());
								}
							} else
								ECLog.w("invalid raw event type,recieve ret : "
										+ tmpValue);
							currentTagState = xmlr.getLocalName();
						}
					} else if ("db".equals(currentTagState)) {
						// foreign adds its key to e01DataTmp, which only message elements set, so
						// after an ext-message it still targets the last plain message entry.
						if ("foreign".equals(xmlr.getLocalName())) {
							KeyObject tmpObj = new KeyObject();
							tmpObj.setObjectType(xmlr.getAttributeValue(null,
									"objecttype"));
							tmpObj.setKey0(verifyKeyIsIP(xmlr
									.getAttributeValue(null, "key0")));
							tmpObj.setKey1(xmlr.getAttributeValue(null, "key1"));
							tmpObj.setKey2(xmlr.getAttributeValue(null, "key2"));
							tmpObj.setKey3(xmlr.getAttributeValue(null, "key3"));
							tmpObj.setKey4(xmlr.getAttributeValue(null, "key4"));
							e01DataTmp.addKeyObjectToList(tmpObj);
						} else if ("message".equals(xmlr.getLocalName())) {
							rawData = null;
							d = new E01Data(++countE01);
							KeyObject obj = new KeyObject();
							// command is upper-cased and looked up as an ECommandName constant; a
							// missing or unknown command ends parse with MsgParserException.
							d.setCmdName(ECommandName.valueOf(xmlr
									.getAttributeValue(null, "command")
									.toUpperCase()));
							d.setId(xmlr.getAttributeValue(null, "id"));
							d.setResultCode(xmlr.getAttributeValue(null,
									"resultcode"));
							obj.setObjectType(xmlr.getAttributeValue(null,
									"objecttype"));
							obj.setKey0(verifyKeyIsIP(xmlr.getAttributeValue(
									null, "key0")));
							obj.setKey1(xmlr.getAttributeValue(null, "key1"));
							obj.setKey2(xmlr.getAttributeValue(null, "key2"));
							obj.setKey3(xmlr.getAttributeValue(null, "key3"));
							obj.setKey4(xmlr.getAttributeValue(null, "key4"));
							d.addKeyObjectToList(obj);
							d.setDescription(xmlr.getAttributeValue(null,
									"description"));
							tmpValue = xmlr.getAttributeValue(null, "data");
							d.setData(conf.isIncomingMsgDecode() ? tmpValue
									: XML.encode(tmpValue));
							e01DataTmp = d;
							listE01Data.add(e01DataTmp);
						} else if ("data".equals(xmlr.getLocalName())) {
							tmpValue = xmlr.getAttributeValue(null, "value");
							d.setData(conf.isIncomingMsgDecode() ? tmpValue
									: XML.encode(tmpValue));

						} else if ("ext-message".equals(xmlr.getLocalName())) {
							rawData = null;
							d = new E01Data(++countE01);
							// Keys come from one comma-separated key attribute, "a,b,c" giving
							// three, and are not passed through verifyKeyIsIP. data is set only
							// when non-empty.
							d.extendMessage();
							KeyObject obj = new KeyObject();
							d.setCmdName(ECommandName.valueOf(xmlr
									.getAttributeValue(null, "command")
									.toUpperCase()));
							d.setId(xmlr.getAttributeValue(null, "id"));
							d.setResultCode(xmlr.getAttributeValue(null,
									"resultcode"));
							obj.setObjectType(xmlr.getAttributeValue(null,
									"objecttype"));
							tmpValue = xmlr.getAttributeValue(null, "key");
							if (tmpValue != null && !tmpValue.isEmpty()) {
								String[] arr = tmpValue.split(",");
								obj.setKeyObject(arr);
							}
							d.setKeyObject(obj);
							d.setDescription(xmlr.getAttributeValue(null,
									"description"));
							tmpValue = xmlr.getAttributeValue(null, "data");
							if (tmpValue != null && !tmpValue.isEmpty())
								d.setData(conf.isIncomingMsgDecode() ? tmpValue
										: XML.encode(tmpValue));
							listE01Data.add(d);
						}
					} else if ("EquinoxInstance".equals(xmlr.getLocalName())) {
						// The end tag of this section clears nothing. Later start elements not
						// named EquinoxMessage or EquinoxRawData are therefore all read as
						// instance data from their first attribute.
						currentTagState = xmlr.getLocalName();
					} else if ("EquinoxInstance".equals(currentTagState)) {
						// EquinoxInstance Contains
						// value separator "::"
						String instance = xmlr.getAttributeValue(0);
						if (instance.isEmpty())
							prop.setState("IDLE");
						else {
							// "S" sets state S and instance "", and "S::X" sets instance X.
							// "S::X::7" also sets sequence 7, then increments it and calls
							// tickSequenceInstance. "S::" yields one part because trailing empty
							// parts are dropped, and four or more parts are only logged.
							String[] insData = instance.split("::");
							String state = "";
							String nInstance = "";
							String insSeq = "";

							if (insData.length == 1) {
								state = insData[0];
								prop.setState(state);
								prop
										.setInstance(conf
												.isIncomingMsgDecode() ? nInstance
												: XML.encode(nInstance));
							} else if (insData.length == 2) {
								state = insData[0];
								nInstance = insData[1];
								prop.setState(state);
								prop
										.setInstance(conf
												.isIncomingMsgDecode() ? nInstance
												: XML.encode(nInstance));
							} else if (insData.length == 3) {
								state = insData[0];
								nInstance = insData[1];
								prop.setState(state);
								prop
										.setInstance(conf
												.isIncomingMsgDecode() ? nInstance
												: XML.encode(nInstance));
								insSeq = insData[2];
								prop.setInstanceSeq(insSeq);
								prop.increaseInstanceSeq();
								prop.tickSequenceInstance();
							} else {
								ECLog
										.e("invalid instance format :"
												+ instance);
							}
						}
					}
					break;
				case XMLStreamConstants.END_ELEMENT:
					// Closing the db section advances the counter past its body, so later raw data
					// keep their index.
					if ("EquinoxRawData".equals(xmlr.getLocalName())
							&& "db".equals(currentTagState)) {
						currentTagState = "";
						rawDataCount++;
					} else if ("EquinoxRawData".equals(currentTagState)) {
						if ("EquinoxRawData".equals(xmlr.getLocalName())) {
							String tempStr = "";
							// An HTML content type with a val attribute takes its body from val.
							// Otherwise the body is the split text at rawDataCount, such as index
							// 2 for the third raw data after a db and a noreply element.
							if (rawData.hasAttr("val")
									&& EMsgContentType.HTTP_TEXT_HTML
											.getTextValue().equals(
													rawData.getCType())) {
								tempStr = rawData.getRawDataAttribute("val");
								rawData.setRawMessage(tempStr);
							} else {
								tempStr = rawDataMsgList.get(rawDataCount);
								rawData.setRawMessage(tempStr);
							}
							prop.addRawData(rawData);
							currentTagState = "";
							rawDataCount++;
						}
					} else if ("db".equals(currentTagState)) {

						if ("ext-message".equals(xmlr.getLocalName())
								|| "message".equals(xmlr.getLocalName())) {
							// do nothing
						} else if ("foreign".equals(xmlr.getLocalName())) {
							// do nothing
						}
					} else if ("EquinoxInstance".equals(currentTagState)) {

					}
					break;
				}
			}
		} catch (XMLStreamException e) {
			// The whole message text goes into this error. Any other failure, such as an unknown
			// enum name or a missing attribute, is wrapped as is.
			throw new MsgParserException(
					"invalid message, not well-form :" + emsg, e);
		} catch (Exception e) {
			throw new MsgParserException(e);
		}
		return prop;
	}

	/**
	 * Only a key of 32 characters from [01] is rewritten, as four 8-character groups each passed
	 * through NumberConversion.BinaryToDecimal and joined with dots. Any other value, null
	 * included, is returned as given.
	 */
	private String verifyKeyIsIP(String keyValue)
			throws NumberConversionException {
		StringBuilder key0 = new StringBuilder();

		if (keyValue != null && RegularMachine.matches("[01]{32}", keyValue)) {
			key0.append(NumberConversion.BinaryToDecimal(keyValue.substring(0,
					8)));
			key0.append(".");
			key0.append(NumberConversion.BinaryToDecimal(keyValue.substring(8,
					16)));
			key0.append(".");
			key0.append(NumberConversion.BinaryToDecimal(keyValue.substring(
					16, 24)));
			key0.append(".");
			key0.append(NumberConversion.BinaryToDecimal(keyValue.substring(
					24, 32)));
			keyValue = key0.toString();
		}
		return keyValue;
	}

	/**
	 * Each piece after the first split keeps the text after its first ">" up to
	 * "</EquinoxRawData>", and the last piece is also cut at "<EquinoxInstance>". For example,
	 * '<EquinoxRawData t="x">BODY</EquinoxRawData>' gives "BODY" with entities left as written,
	 * and a null or empty message gives an empty list.
	 */
	private void getRawDataMessage() {
		List<String> result = new ArrayList<String>();
		if (ECValidation.isNotNullOrEmpty(emsg)) {
			String[] temp = emsg.split("<EquinoxRawData");
			for (int i = 1, len = temp.length - 1; i <= len; i++) {
				String tempStr = temp[i].substring(temp[i].indexOf(">") + 1);
				if (i == len) {
					temp = tempStr.split("<EquinoxInstance>");
					tempStr = temp[0];
				}
				tempStr = tempStr.split("</EquinoxRawData>")[0];
				result.add(i - 1, tempStr);
			}
		}
		rawDataMsgList = result;
	}

}
