/*
 * Turns one incoming XML request into a response string by running the user application over the
 * parsed data. The request is parsed into equinoxProperties, which is cloned into
 * bakEquinoxProperties before anything changes it. The parsed E01 records are wrapped in
 * GlobalData, and AFProxy runs the model against them. The application's dialogue is then merged
 * into the incoming properties and built into a reply, which must fit the buffer size. Parse
 * failures yield an error message, while application or build failures yield a reject message
 * built from the backup. Both fields are overwritten on every call, and the helper methods read
 * them, so they only work after parsing has run.
 */
package ec02.controller;

import ec02.af.data.ECDialogue;
import ec02.af.data.EquinoxProperties;
import ec02.af.data.EquinoxRawData;
import ec02.af.data.GlobalData;
import ec02.af.data.GlobalDataProxy;
import ec02.af.enums.EStatus;
import ec02.af.abstracts.AFProxy;
import ec02.data.E01Data;
import ec02.exception.EC02ControllerException;
import ec02.exception.ECValidationException;
import ec02.exception.MessageBuilderException;
import ec02.exception.MsgParserException;
import ec02.interfaces.constant.IConstant;
import ec02.interfaces.constant.IMessage;
import ec02.utils.DataBuffer;
import ec02.utils.ECLog;
import ec02.utils.ECUtils;
import ec02.utils.ECValidation;
import ec02.utils.MessageBuilder;
import ec02.utils.MessageTransform;
import ec02.utils.TimeCounter;
import ec02.utils.XML;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EC02Controller implements IConstant, IMessage {
	/**
	 * a properties object that contain equinox envelope all data
	 */
	private EquinoxProperties equinoxProperties;
	/**
	 * Clone of the incoming properties, taken before the application runs.
	 * createNewEquinoxProperties takes via, session and application name from it, and reject
	 * messages are built from it, because equinoxProperties itself is changed when the reply is
	 * built.
	 */
	private EquinoxProperties bakEquinoxProperties;

	/**
	 * The caller's TimeCounter is only used on the debug path; the non-debug path passes null to
	 * the application.
	 */
	public String process(String _reqMsg, int _bufferSize,
			TimeCounter _timeKeeper) {

		return execute(_reqMsg, _bufferSize, _timeKeeper);
	}

	public String process(String _reqMsg, int _bufferSize) {

		return execute(_reqMsg, _bufferSize, new TimeCounter());
	}

	/**
	 * 
	 * Prepare Data and call user's application, then send response back
	 * 
	 * @param _reqMsg
	 * @param _bufferSize
	 * @param _timeKeeper
	 * @return
	 */
	private String execute(String _reqMsg, int _bufferSize,
			TimeCounter _timeKeeper) {
		// set up data for passing to the user's application that needed
		MessageTransform msgTrn = new MessageTransform(_reqMsg);
		// If parsing fails, no properties object exists, so the error reply is built from the raw
		// request text.
		try {
			// transform a xml message to properties obejct
			equinoxProperties = msgTrn.parse();
		} catch (MsgParserException ex) {
			ECLog.e(ex);
			// Each key in this map names an attribute to be looked up in the raw request; it is
			// seeded with null so an attribute that is absent stays null.
			Map<String, String> attrs = new HashMap<String, String>();
			attrs.put("session", null);
			attrs.put("from", null);
			attrs.put("via", null);
			XML.extractValueFromAttribute(_reqMsg, attrs);
			String via = "";
			EquinoxProperties errorProp = new EquinoxProperties();

			errorProp.setDiag("invalid incoming msg");
			errorProp.setVia((via = attrs.get("via")));
			String appName = ECUtils.getApplicationName(via);

			// The sender is the application name derived from via, with ".ES00" appended, the same
			// form used for normal replies.
			errorProp.setFrom(appName + "." + "ES00");
			errorProp.setRet("1");
			errorProp.setState("idle");
			errorProp.setSession(attrs.get("session"));
			return MessageBuilder.createErrorMessage(_reqMsg);
		}
		// back up incoming properties object for the response message.
		try {
			// Must run before the application executes, so the backup holds the values as they
			// arrived. If cloning fails, only a warning is logged and the field keeps whatever it
			// held before.
			bakEquinoxProperties = (EquinoxProperties) equinoxProperties
					.clone();
		} catch (CloneNotSupportedException ex) {
			ECLog.w("cannot back up equinox properties", ex);
		}

		// Register User data(xml) a buffer that the user's application can
		// access a data.
		DataBuffer dataBuffer = new DataBuffer();
		GlobalData globalData = createGlobalData(msgTrn, dataBuffer);

		AFProxy application = new AFProxy();
		String responseMessage = "";
		try {
			// Both branches run the same sequence (create model, prepare, execute, collect
			// dialogue, raw data and instance, build the reply). The debug branch also logs the
			// properties and records application timing.
			if (ECLog.isDebugEnable()) {
				/*
				 * <Debug mode: log incoming/outgoing data and time the
				 * application>
				 */
				displayData("INCOMING DATA");
				application.createModel();
				application.prepareModelObject(dataBuffer, globalData,
						equinoxProperties);
				_timeKeeper.afStart();
				_timeKeeper.getPeriodTimeMillis(System.currentTimeMillis());
				application.execute(_timeKeeper);
				_timeKeeper.stampApplicationTime();
				// ================================================
				// New request
				ECDialogue eprop = application.getECDialogue();
				// ================================================
				// New RawData(s)
				List<EquinoxRawData> raws = application.getNewEquinoxRawData();
				// ================================================
				// New Instance
				String newIns = application.getNewEquinoxInstance();

				// generate a new equinox properties to send back
				EquinoxProperties pr_new = createNewEquinoxProperties(eprop,
						raws, newIns);
				// By this point equinoxProperties is the same object as pr_new, so this log shows
				// the outgoing values, not the incoming ones.
				displayData("OUTGOING DATA");
				responseMessage = createResponseMessage(pr_new, dataBuffer);
			} else {
				/*
				 * <Non-Debug mode>
				 */
				application.createModel();
				application.prepareModelObject(dataBuffer, globalData,
						equinoxProperties);
				// No timer on this path; the application receives null.
				application.execute(null);
				// ================================================
				// New request
				ECDialogue eprop = application.getECDialogue();
				// ================================================
				// New RawData(s)
				List<EquinoxRawData> raws = application.getNewEquinoxRawData();
				// ================================================
				// New Instance
				String newIns = application.getNewEquinoxInstance();
				// generate a new equinox properties to send back
				EquinoxProperties pr_new = createNewEquinoxProperties(eprop,
						raws, newIns);
				responseMessage = createResponseMessage(pr_new, dataBuffer);
			}
			/*
			 * ===================================================== response
			 * message limited buffer size
			 */
			if (responseMessage.length() < _bufferSize) {
				return responseMessage;
			} else {
				ECLog.e("Failed,response message is limited size(bytes) - outgoing message size : "
						+ _bufferSize + " - " + responseMessage.length());
				return MessageBuilder.createRejectMessage(bakEquinoxProperties);
			}
		} catch (Exception mainEx) {
			ECLog.e("application error", mainEx);
			try {
				return MessageBuilder.createRejectMessage(bakEquinoxProperties);
			} catch (MessageBuilderException buildMsgExp) {
				ECLog.e("Failed,create reject message", buildMsgExp);
				return MessageBuilder.createErrorMessage(_reqMsg);
			}
		} catch (Throwable w) {
			ECLog.f("Error occur", w);
			return MessageBuilder.createErrorMessage(_reqMsg);
		}
	}

	/**
	 * Derived a list of parsed data from a MessageTransform to the external
	 * buffer and set a buffer to the data wrapper; GlobalData
	 * 
	 * 
	 * @param _xmlObj
	 * @param _dataBuffer
	 * @return
	 */
	private GlobalData createGlobalData(MessageTransform _xmlObj,
			DataBuffer _dataBuffer) {
		GlobalDataProxy globalDataProxy = null;
		List<E01Data> e01Datas = _xmlObj.getE01Data();
		// With no E01 records, the proxy only wraps the buffer, and message id, type and status
		// are left unset.
		if (e01Datas == null || e01Datas.isEmpty()) {
			globalDataProxy = new GlobalDataProxy(_dataBuffer);
		} else {
			// With exactly one record, its command name, description, result code and data are
			// also copied to top-level fields. With several records, only the list is handed over.
			if (e01Datas.size() == 1) {
				// create GlobalDataProxy with data buffer
				globalDataProxy = new GlobalDataProxy(_dataBuffer, e01Datas);
				// set GlobalDataProxy's field, CmdName,Description,ResultCode,Data
				globalDataProxy.setCmdName(e01Datas.get(0).getCmdName());
				globalDataProxy.setDescription(e01Datas.get(0).getDescription());
				globalDataProxy.setResultCode(e01Datas.get(0).getResultCode());
				globalDataProxy.setData(e01Datas.get(0).getData());				
			} else {
				globalDataProxy = new GlobalDataProxy(_dataBuffer, e01Datas);
			}
			// set GlobalDataProxy's field, messageId,messageType,status=Recieve
			globalDataProxy.setMessageId(_xmlObj.getE01MessageId());
			globalDataProxy.setMessageType(_xmlObj.getE01MessageType());
			globalDataProxy.setStatus(EStatus.Recieve);
		}
		return globalDataProxy.getGlobalData();
	}

	/**
	 * generate equinox properties;
	 * 
	 * @param _eprop
	 * @param _raws
	 * @param _ins
	 * @return
	 * @throws EC02ControllerException
	 * @throws ECValidationException
	 */
	private EquinoxProperties createNewEquinoxProperties(ECDialogue _eprop,
			List<EquinoxRawData> _raws, String _ins)
			throws EC02ControllerException, ECValidationException {
		// A null dialogue throws, which execute turns into a reject message.
		if (_eprop == null) {
			throw new EC02ControllerException("ECDialogue is null");
		}
		// ===================================================
		// Equinox Prop
		EquinoxProperties pr_new = null;
		// From the application's properties, only diag, timeout, state and ret are taken. Via,
		// session and application name come from the backup of the incoming message.
		if ((pr_new = _eprop.getProperties()) != null) {
			String via = bakEquinoxProperties.getVia();
			String session = bakEquinoxProperties.getSession();
			String applicationName = bakEquinoxProperties.getApplicationName();
			String diag = pr_new.getDiag();
			String timeout = pr_new.getTimeout();
			String state = pr_new.getState();
			String ret = pr_new.retriveRet();
			// The incoming properties object is reused and changed in place, so any field not set
			// below keeps its incoming value.
			pr_new = equinoxProperties;
			pr_new.setVia(via);
			pr_new.setSession(session);
			pr_new.setDiag(diag);
			pr_new.setApplicationName(applicationName);
			pr_new.setFrom(bakEquinoxProperties.getApplicationName() + "."
					+ "ES00");
			// A null or empty state becomes idle, with a warning.
			if (state != null && !state.isEmpty()) {
				pr_new.setState(state);
			} else {
				state = "idle";
				pr_new.setState(state);
				ECLog.w("state not set");
			}
			// An idle state forces ret to "10", whatever the application set. For example, state
			// "IDLE" with ret "5" sends "10". Otherwise the application's ret is used, or "0" when
			// it is empty.
			if ("idle".equalsIgnoreCase(state)) {
				pr_new.setRet("10");
			} else if (ret != null && !ret.isEmpty()) {
				pr_new.setRet(ret);
			} else {
				pr_new.setRet("0");
			}
			// An empty or missing timeout defaults to "10".
			if (timeout != null && !timeout.isEmpty()) {
				pr_new.setTimeout(timeout);
			} else {
				pr_new.setTimeout("10");
			}
			// Raw data is validated before it is attached, and a validation failure becomes a
			// reject message. An empty list is stored as null.
			if (_raws != null && !_raws.isEmpty()) {
				ECValidation.validate(_raws);
				pr_new.setRawData(_raws);
			} else {
				pr_new.setRawData(null);
			}
			pr_new.setInstance(_ins);
			return pr_new;
		} else {
			throw new EC02ControllerException("outgoing Equinox properties not found");
		}
	}

	/**
	 * display incoming or outgoing message and user set attributes
	 * 
	 * @param description
	 */
	private void displayData(String description) {
		String buffer = "=== >> " + description;
		buffer += "\n-->applicationName  :  " + equinoxProperties.getApplicationName();
		buffer += "\n-->session  : "
				+ equinoxProperties.getSession();
		buffer += "\n-->via  : " + equinoxProperties.getVia();
		buffer += "\n-->from  : " + equinoxProperties.getFrom();
		buffer += "\n-->diag  : " + equinoxProperties.getDiag();
		buffer += "\n-->state  : " + equinoxProperties.getState();
		buffer += "\n-->timeout  : "
				+ equinoxProperties.getTimeout();
		buffer += "\n\n-->rawdata(s)  : "
				+ (equinoxProperties.getRawDataSize() > 0 ? String.valueOf(equinoxProperties.getRawDataSize())
						: "no raw data");
		// Raw entries are listed only when there is at least one, numbered from 0, with each
		// entry's attributes shown on their own lines.
		if (equinoxProperties.getRawDataSize() > 0) {
			int index = 0;
			for (EquinoxRawData rawData : equinoxProperties.getRawDatas()) {
				buffer += "\n-->raw data index : " + (index++);
				buffer += "\n\t-->raw event type : " + rawData.getRawEventType();
				buffer += "\n\t-->messsage : " + rawData.getRawDataMessage();
				for (Map.Entry<String, String> attr : rawData
						.getRawDataAttributes().entrySet()) {
					buffer += "\n\t-->" + attr.getKey() + " : "
							+ attr.getValue();
				}
			}
		}
		ECLog.d(buffer);
	}

	/**
	 * generate messsage from equinox properties
	 * 
	 * @param _pr_new
	 * @param _dataBuffer
	 * @return
	 * @throws MessageBuilderException
	 */
	private String createResponseMessage(EquinoxProperties _pr_new,
			DataBuffer _dataBuffer) throws MessageBuilderException {
		// The builder combines the properties with the user data buffer that the application
		// filled.
		MessageBuilder msgBuilder = new MessageBuilder(_pr_new, _dataBuffer);
		msgBuilder.buildMessage();
		return msgBuilder.getResultMessage();
	}
}
