/*
 * Bundles what an application reaches during a request: the cold and warm configuration maps, and
 * the GlobalData and DataBuffer set on it. Each is stored by reference, and its getter returns
 * null until the matching setter runs. XPath lookups bypass these maps and go to the shared
 * ConfigLoader.
 */
package ec02.af.utils;

import ec02.af.data.GlobalData;
import ec02.config.ConfigLoader;
import ec02.exception.ConfigLoaderException;
import ec02.utils.DataBuffer;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.NodeList;

/**
 * What an AF reaches through getUtils(): the configuration, and the request's GlobalData and DataBuffer
 */
public class EquinoxUtilities {

	/**
	 * Two-level map: an outer key leads to its own key/value map of strings.
	 */
	private HashMap<String, HashMap<String, String>> hmColdconfig;
	/**
	 * Each key maps to a list of string values.
	 */
	private HashMap<String, ArrayList<String>> hmWarmConfig;
	private GlobalData globalData;
	private DataBuffer dataBuffer;

	public void setHmColdconfig(HashMap<String, HashMap<String, String>> _hmColdconfig) {
		hmColdconfig = _hmColdconfig;
	}

	public HashMap<String, HashMap<String, String>> getHmColdconfig() {
		return hmColdconfig;
	}

	public void setHmWarmConfig(HashMap<String, ArrayList<String>> _hmWarmConfig) {
		hmWarmConfig = _hmWarmConfig;
	}

	public HashMap<String, ArrayList<String>> getHmWarmConfig() {
		return hmWarmConfig;
	}

	/**
	 * Goes to ConfigLoader.getInstance() on every call, so the result reflects whatever
	 * configuration the loader holds then, not the maps stored here.
	 */
	public String getConfigurationValue(String _xpath) throws ConfigLoaderException {
		return ConfigLoader.getInstance().getNodeValue(_xpath);
	}

	/**
	 * Returns the DOM nodes that match the XPath, and any ConfigLoaderException from the loader
	 * passes through unchanged.
	 */
	public NodeList getConfigurationList(String _xpath) throws ConfigLoaderException {
		return ConfigLoader.getInstance().getNodeList(_xpath);
	}

	public void setGlobalData(GlobalData _globalData) {
		globalData = _globalData;
	}

	public GlobalData getGlobalData() {
		return globalData;
	}

	public void setDataBuffer(DataBuffer _dataBuffer) {
		dataBuffer = _dataBuffer;
	}

	public DataBuffer getDataBuffer() {
		return dataBuffer;
	}
}
