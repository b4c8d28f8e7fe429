/*
 * Wraps one GlobalData, built from a DataBuffer and optionally a list of E01Data, and passes each
 * setter call unchanged to it. getGlobalData returns that same instance, so values set through the
 * proxy can be read back from it.
 */
package ec02.af.data;

import ec02.af.enums.EStatus;
import ec02.data.E01Data;
import ec02.enums.EE01MessageType;
import ec02.utils.DataBuffer;

import java.util.List;

public class GlobalDataProxy {
	
	/**
	 * Assigned in either constructor and never replaced, so every setter below writes to the same
	 * object.
	 */
	private GlobalData globalData=null;
	
	
	public GlobalDataProxy(DataBuffer dataBuffer,List<E01Data> _e01Datas) {
		globalData=new GlobalData(dataBuffer, _e01Datas);
	}
	
	public GlobalDataProxy(DataBuffer dataBuffer) {
		globalData=new GlobalData(dataBuffer);
	}
	
	public GlobalData getGlobalData() {
		return globalData;
	}
	
	public void setCmdName(String cmdName) {
		globalData.setCmdName(cmdName);
	}
	
	public void setDescription(String _description ) {
		globalData.setDescription(_description);
	}
	
	public void setResultCode(String _resultCode) {
		globalData.setResultCode(_resultCode);
	}

	public void setData(String _data) {
		globalData.setData(_data);
	}

	public void setStatus(EStatus _eStatus ) {
		globalData.setStatus(_eStatus);
	}
	
	public void setMessageId(String _messageId) {
		globalData.setMessageId(_messageId);
	}
	
	public void setMessageType(EE01MessageType _ee01MessageType) {
		globalData.setMessageType(_ee01MessageType);
	}
	
}
