/*
 * Holds one parsed record of the incoming message: a key-object list, result code, description,
 * data, an extend flag, a command name and either a mid or an id. Every constructor starts with an
 * empty key-object list. The text getters for result code, description and data turn null into an
 * empty string.
 */
package ec02.data;

import ec02.af.data.KeyObject;
import ec02.enums.ECommandName;

import java.util.ArrayList;

/**
 * All Data Stored in XML Message
 */
public class E01Data {
	private ArrayList<KeyObject> keyObjects = null;
	private String resultCode = null;
	private String description = null;
	private String data = null;
	private boolean isExtend = false;
	private ECommandName cmdName = null;
	private String mid = null;
	private String id = null;

	/**
	 * The number is stored as its decimal text, for example 7 becomes "7"; id stays null.
	 */
	public E01Data(int _mid) {
		mid = String.valueOf(_mid);
		keyObjects = new ArrayList<KeyObject>();
	}

	public E01Data(String _id) {
		id = _id;
		keyObjects = new ArrayList<KeyObject>();
	}
	
	public E01Data() {
		keyObjects = new ArrayList<KeyObject>();
	}
	
	public String getMid() {
		return mid;
	}

	/**
	 * Returns the first key object, or null when the list is empty.
	 */
	public KeyObject getKeyObject() {
		return keyObjects.size() > 0 ? keyObjects.get(0) : null;
	}

	/**
	 * Replaces the whole list with a new one holding only this object, unlike addKeyObjectToList,
	 * which appends.
	 */
	public void setKeyObject(KeyObject _keyObject) {
		keyObjects = new ArrayList<KeyObject>();
		keyObjects.add(_keyObject);
	}

	public void addKeyObjectToList(KeyObject _keyObject) {
		keyObjects.add(_keyObject);
	}

	public void extendMessage() {
		isExtend = true;
	}

	public boolean isExtends() {
		return isExtend;
	}

	/**
	 * Returns the list itself, so changes made through it change this record.
	 */
	public ArrayList<KeyObject> getEKeyObjects() {
		return keyObjects;
	}

	public void setKeyObjects(ArrayList<KeyObject> _eKeyObjects) {
		keyObjects = _eKeyObjects;
	}

	public String getData() {
		return data == null ? "" : data;
	}

	public void setData(String _data) {
		data = _data;
	}

	public String getResultCode() {
		return resultCode == null ? "" : resultCode;
	}

	public void setResultCode(String _resultCode) {
		resultCode = _resultCode;
	}

	public String getDescription() {
		return description == null ? "" : description;
	}

	public void setDescription(String _description) {
		description = _description;
	}

	/**
	 * Unlike the other text getters there is no empty-string fallback; cmdName must have been set
	 * before this is called.
	 */
	public String getCmdName() {
		return cmdName.getCommandName();
	}

	public void setCmdName(ECommandName _cmdName) {
		cmdName = _cmdName;
	}

	public String getId() {
		return id;
	}

	public void setId(String _id) {
		id = _id;
	}

}
