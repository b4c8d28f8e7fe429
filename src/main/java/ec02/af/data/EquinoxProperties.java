/*
 * Holds one request's Equinox metadata, namely return code, diagnostics, timeout, session, via,
 * from, state, instance text and sequence, plus the list of raw data messages. Defaults such as
 * "unknown" and a timeout of "10" apply until a setter replaces them. AFProxy hands the instance
 * string and raw data list to the AF.
 */
package ec02.af.data;

import ec02.utils.ECValidation;

import java.util.ArrayList;
import java.util.List;

public class EquinoxProperties implements Cloneable {
	private String	ret				= "0";
	private String	diag			= "";
	private String	timeout			= "10";
	private String	session			= "unknown";
	private String	via				= "unknown";
	private String	from			= "unknown";

	/**
	 * One-way flags: timeoutUpdateDisable and tickTimeout only move them away from their defaults,
	 * and no method here resets them.
	 */
	private boolean	timeoutUpdateFlag	= true;
	private boolean	timeoutFlag			= false;

	private List<EquinoxRawData>	rawDatas;

	private String	instance		= "";
	private String	state			= "unknown";
	private String	applicationName	= "unknown";
	private String	instanceSeq		= "1";
	private boolean	hasSeqIns		= false;

	public EquinoxProperties() {
		this.rawDatas = new ArrayList<EquinoxRawData>();
	}

	/**
	 * Copies only session, via and application name; every other field takes its default and the
	 * raw data list starts empty.
	 */
	public EquinoxProperties(EquinoxProperties _prop) {

		this.rawDatas = new ArrayList<EquinoxRawData>();
		this.session = _prop.getSession();
		this.via = _prop.getVia();
		this.applicationName = _prop.getApplicationName();
	}
	
	/**
	 * hasSeqIns starts false and only this method changes it.
	 */
	public void tickSequenceInstance() {
		hasSeqIns = true;
	}
	
	public boolean hasSequenceInstance() {
		return hasSeqIns;
	}
	
	public String getInstanceSeq() {
		return instanceSeq;
	}
	
	public void setInstanceSeq(String instanceSeq) {
		this.instanceSeq =instanceSeq;
	}
	
	public void tickTimeout() {
		timeoutFlag = true;
	}
	
	public boolean getTimeoutUpdateFlag() {
		return timeoutUpdateFlag;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	
	public boolean isTimeout() {
		return timeoutFlag;
	}
	public void timeoutUpdateDisable() {
		timeoutUpdateFlag = false;
	}
	
	public String getApplicationName() {
		return applicationName;
	}
	
	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public String getState() {
		return state;
	}

	public void setState(String _state) {
		this.state = _state;
	}

	public void setSession(String _session) {
		this.session = _session;
	}

	/**
	 * Returns the same value as retriveRet.
	 */
	@Deprecated
	public String getRet() {
		return this.ret;		
	}
	
	public String retriveRet() {
		return this.ret;
	}

	public void setRet(String _ret) {
		this.ret = _ret;
	}

	public String getDiag() {
		return diag;
	}

	public void setDiag(String diag) {
		this.diag = diag;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getSession() {
		return session;
	}

	public String getVia() {
		return via;
	}

	public void setVia(String via) {
		this.via = via;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * getRawDatas casts the list to ArrayList, so an ArrayList must be passed here. Passing null
	 * makes addRawData skip silently and getRawDataSize return -1.
	 */
	public void setRawData(List<EquinoxRawData> raws) {
		this.rawDatas = raws;
	}

	public void addRawData(EquinoxRawData data) {
		if (rawDatas != null) {
			rawDatas.add(data);
		}
	}

	public ArrayList<EquinoxRawData> getRawDatas() {
		return (ArrayList<EquinoxRawData>) rawDatas;
	}

	/**
	 * Returning -1 tells a missing list apart from an empty one, which gives 0.
	 */
	public int getRawDataSize() {
		return this.rawDatas != null ? this.rawDatas.size() : -1;
	}

	/**
	 * Object.clone copies fields shallowly, so a clone shares the raw data list with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Adds one only when ECValidation accepts the value as non-empty and positive, so "1" becomes
	 * "2"; any other value is left unchanged.
	 */
	public void increaseInstanceSeq() {
		if(ECValidation.isNotNullOrEmpty(instanceSeq) && ECValidation.isPositiveNumber(instanceSeq)) {
			instanceSeq = String.valueOf(Integer.parseInt(instanceSeq) + 1);
		}
	}
};
