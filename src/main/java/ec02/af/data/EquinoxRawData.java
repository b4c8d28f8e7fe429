/*
 * One raw data message: a body string, an event type, a return value given at construction and a
 * map of string attributes. The named accessors for to, name, ctype, invoke, ret, orig and type
 * are shortcuts onto fixed keys of that same map. So they and the generic attribute methods read
 * and write the same entries.
 */
package ec02.af.data;

import java.util.HashMap;
import java.util.Map;

public class EquinoxRawData {
	private Map<String, String> rawDataAttr;
	private String rawEventType = "Unknown";
	private String rawDataMessage = "";
	private String eqxMsgRet = "";

	public EquinoxRawData() {
		rawDataAttr = new HashMap<String, String>();
	}

	/**
	 * eqxMsgRet can only be set here; the no-argument constructor leaves it empty.
	 */
	public EquinoxRawData(String _eqxMsgRet) {

		rawDataAttr = new HashMap<String, String>();
		eqxMsgRet = _eqxMsgRet;
	}
	
	public String getEqxMessageRet() {
		return eqxMsgRet;
	}

	public void setTo(String to) {
		rawDataAttr.put("to", to);
	}

	/**
	 * Getters turn a missing key, or one stored with a null value, into an empty string; use
	 * hasAttr to tell an absent attribute from an empty one.
	 */
	public String getTo() {
		String val = rawDataAttr.get("to");
		return val == null ? "" : val;
	}

	public void setName(String name) {
		rawDataAttr.put("name", name);
	}

	public String getName() {
		String val = rawDataAttr.get("name");
		return val == null ? "" : val;
	}

	public void setCType(String CType) {
		rawDataAttr.put("ctype", CType);
	}

	public String getCType() {
		String val = rawDataAttr.get("ctype");
		return val == null ? "" : val;
	}

	public String getRawEventType() {
		return rawEventType;
	}

	public void setRawEventType(String _rawEventType) {
		rawEventType = _rawEventType;
	}
	
	/**
	 * Merges into the existing map: keys missing from the argument are kept, and duplicate keys
	 * are overwritten.
	 */
	public void setRawDataAttributes(Map<String, String> map) {
		rawDataAttr.putAll(map);
	}
	
	/**
	 * Returns the live map, so edits through it change this object.
	 */
	public Map<String, String> getRawDataAttributes() {
		return rawDataAttr;
	}

	public String getRawDataAttribute(String key) {
		String val = rawDataAttr.get(key);
		return val == null ? "" : val;		
	}

	public void addRawDataAttribute(String key, String value) {
		rawDataAttr.put(key, value);
	}

	public void setRawMessage(String value) {
		rawDataMessage = value;
	}

	public String getRawDataMessage() {
		return rawDataMessage;
	}
	
	public void setInvoke(String invoke) {
		rawDataAttr.put("invoke", invoke);
	}
	public String getInvoke() {
		String invoke = rawDataAttr.get("invoke");
		return invoke == null ? "" : invoke;
	}
	public String getRet() {		
		String ret = rawDataAttr.get("ret");
		return ret == null ? "" : ret;
	}

	public void setRet(String _ret) {
		rawDataAttr.put("ret", _ret);
	}

	public String getOrig() {
		String orig = rawDataAttr.get("orig");
		return orig == null ? "" : orig;		
	}

	public void setOrig(String _orig) {
		rawDataAttr.put("orig", _orig);
	}

	public String getType() {
		String type = rawDataAttr.get("type");
		return type == null ? "" : type;
	}

	public void setType(String _type) {
		rawDataAttr.put("type", _type);
	}

	public boolean hasAttr(String attr) {
		return rawDataAttr.containsKey(attr);
	}

	public void putAttribute(String _key, String _value) {
		rawDataAttr.put(_key, _value);
	}

	
	/**
	 * Unlike the setters, removal is strict: a missing key raises a checked Exception that names
	 * it.
	 */
	public void removeAttr(String attr) throws Exception {
		if (hasAttr(attr)) {
			rawDataAttr.remove(attr);
		} else {
			throw new Exception("attribute not available :" + attr);
		}
	}
}
