package ec02.enums;

/**
 * configuration elements that ConfStrValidation checks
 */
public enum EConfiguration {
	Listener, ThreadPool, AutoCpuUtilize, IncomingMsgDecode, OutgoingMsgEncode,
	IncomingMsgTrim, OutgoingMsgTrim, AFLOG, LogMaxFileSize, HiddenInstance
}
