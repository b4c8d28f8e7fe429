/*
 * Assembles an outgoing EquinoxMessage XML string from an EquinoxProperties object plus optional
 * log, stat, alarm and E01 command lists. The two-argument constructor copies these from a
 * DataBuffer: the lists, their presence flags, the invoke id, the resource and the application
 * name. buildMessage then writes the header attributes, each stored raw data element, one raw data
 * block per present section and the instance trailer, and keeps the text for getResultMessage. Two
 * static helpers turn a received message, or its properties, into an error or reject response; the
 * reject helper runs a fresh builder.
 */
package ec02.utils;

import ec02.af.data.EquinoxProperties;
import ec02.af.data.EquinoxRawData;
import ec02.af.data.KeyObject;
import ec02.config.ConfigLoader;
import ec02.data.AlarmData;
import ec02.data.CallerFacade;
import ec02.data.E01Data;
import ec02.data.LogData;
import ec02.data.StatData;
import ec02.exception.MessageBuilderException;
import ec02.exception.NumberConversionException;
import ec02.interfaces.constant.IConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageBuilder implements IConstant
{

	/** resulting EquinoxMessage XML **/
	private String resultMessage = "";
	
	/** variable for building message **/
	private EquinoxProperties equinoxProperties;
	/**
	 * Section lists; each is read only when its matching has flag below is true.
	 */
	private List<LogData> logs;
	private List<AlarmData> alarms;
	private List<StatData> stats;
	/**
	 * Written as the invoke attribute of the E01 request; the no-arg constructor keeps
	 * default_invoke unless setE01Invoke is called.
	 */
	private String e01Invoke   = "default_invoke";
	private String e01Resource = "";
	/**
	 * The has flags are set only by the two-argument constructor, so calling the list setters
	 * alone never causes a section to be written.
	 */
	private boolean hasLog 			   = false;
	private boolean hasAlarm 		   = false;
	private boolean hasStat 			   = false;
	private boolean hasE01ListCommand = false;
	private List<E01Data> e01ListCommandDatas;
	private String applicationName = "";
	
	/**
	 * Leaves every flag false, so buildMessage writes only the header, the raw data and the
	 * instance parts; createRejectMessage relies on this.
	 */
	public MessageBuilder()
	{
	}
	
	public MessageBuilder(EquinoxProperties _equinoxProperties, DataBuffer _dataBuffer)
	{
		
		this.equinoxProperties = _equinoxProperties;
		
		// get logs;
		if(hasLog = _dataBuffer.hasLog())
		{
			// The flag is assigned inside the if condition, so it records the buffer's answer and
			// the list is fetched only when that answer is true.
			logs = _dataBuffer.getLog();
		}
		
		// get stats;
		if(hasStat = _dataBuffer.hasStat())
		{
			stats = _dataBuffer.getStat();
		}
		
		// get alarms;
		if(hasAlarm = _dataBuffer.hasAlarm())
		{
			alarms = _dataBuffer.getAlarm();
		}
		
		// get e01 ListCommand;
		e01Invoke = _dataBuffer.getInvoke();
		e01Resource = _dataBuffer.getE01Resource();
		applicationName = _equinoxProperties.getApplicationName();
		// getE01ListCommands must return a non-null list; the same list is kept and later locked
		// in genE01ListCommands.
		hasE01ListCommand = !_dataBuffer.getE01ListCommands().isEmpty();
		e01ListCommandDatas = _dataBuffer.getE01ListCommands();
	}
	
	public void setlogs(List<LogData> logs) 
	{
		this.logs = logs;
	}

	public void setAlarms(List<AlarmData> alarms) 
	{
		this.alarms = alarms;
	}

	public void setStats(List<StatData> stats) 
	{
		this.stats = stats;
	}

	public void buildMessage() throws MessageBuilderException {
		// Building all messages;

		/** variable for building message **/
		StringBuffer builder = new StringBuffer ("<?xml version=\"1.0\" encoding=\"tis-620\" ?>");
		EquinoxRawData rawData = null;
		ArrayList<EquinoxRawData> raws = null;
		Map<String, String> eqxMsgHdrAttr = null;
		// With the update flag off, the timeout attribute is the literal none; otherwise the
		// configured timeout is copied.
		String timeout = equinoxProperties.getTimeoutUpdateFlag() ? equinoxProperties.getTimeout() : "none"; 
		
		builder.append("<EquinoxMessage ");
		builder.append("diag").append("=\"").append(equinoxProperties.getDiag()).append("\" ");
		builder.append("from").append("=\"").append(equinoxProperties.getFrom()).append("\" ");
		builder.append("ret").append("=\"").append(equinoxProperties.retriveRet()).append("\" ");
		builder.append("session").append("=\"").append(equinoxProperties.getSession()).append("\" ");
		builder.append("via").append("=\"").append(equinoxProperties.getVia()).append("\" ");
		builder.append("timeout").append("=\"").append(timeout).append("\" ");
		builder.append(">");

		raws = equinoxProperties.getRawDatas();
		if(raws != null && !raws.isEmpty())
		{
			for(int i = 0,rawSize = raws.size(); i < rawSize; i++)
			{		  
				builder.append("<").append("EquinoxRawData").append(" ");
				rawData = raws.get(i);
				eqxMsgHdrAttr = rawData.getRawDataAttributes();
				for(Map.Entry<String, String> entry : eqxMsgHdrAttr.entrySet())
				{ 
					builder.append(entry.getKey()).append("=\"");
					// Only attribute values are XML-encoded, and only when outgoing encoding is
					// on; keys are written as stored.
					builder.append (CallerFacade.isOutgoingMsgEncode() ? XML.encode(entry.getValue()) : entry.getValue()); 
					builder.append("\" " );
				}
				// A raw element without its own invoke attribute gets invoke=default_invoke, so
				// every written raw element carries one.
				if (!eqxMsgHdrAttr.containsKey("invoke")) {
					builder.append(" invoke=\"default_invoke\" >");
				}
				else {
					builder.append(">");
				}
	
				// The raw message body is appended unescaped, so it must already be valid XML
				// content.
				builder.append(rawData.getRawDataMessage()).append("</").append("EquinoxRawData").append(">");
			}
		} 
		
		// Sections follow a fixed order: log, stat, alarm, then the E01 request, each as its own
		// EquinoxRawData element after the copied ones.
		if(hasLog)
		{
			genlog(builder);
		}
		if(hasStat)
		{
			genStat(builder);
		}
		if(hasAlarm)
		{
			genAlarm(builder);
		}
		if(hasE01ListCommand) 
		{
			genE01(builder);
		}
		
		builder.append("<").append("EquinoxInstance").append(">");
		builder.append("<value val=\"").append(equinoxProperties.getState()).append("::")
					.append(CallerFacade.isOutgoingMsgEncode() ? XML.encode(equinoxProperties.getInstance()) : equinoxProperties.getInstance()).append("::").append(equinoxProperties.getInstanceSeq()).append("\" />")
					.append("</").append("EquinoxInstance").append(">").append("</").append("EquinoxMessage").append(">");
		// The result field is replaced only when every step above completes; an exception earlier
		// leaves the previous message in place.
		resultMessage = builder.toString();
	}
	
	//************************ log *************************************************************
	private void genlog(StringBuffer builder)
	{
		// Log entries go to <applicationName>.E06.0 as a noreply EQLOG element; for example,
		// application name APP gives the to attribute APP.E06.0.
		builder.append("<").append("EquinoxRawData").append(" ");
		builder.append("to").append("=\"").append(applicationName).append(".").append("E06.0").append("\" ");
		builder.append("name").append("=\"").append("EQLOG").append("\" ");
		builder.append("type").append("=\"").append("noreply").append("\" ");
		builder.append(">");
		
		LogData lData = null;
		// The loop holds the list's monitor, so other code synchronizing on the same list cannot
		// change it mid-loop.
		synchronized(logs)
		{
			int logSize = logs.size();
			
			for(int i = 0; i < logSize; i++)
			{
				lData = logs.get(i);
				// Encoding here follows ConfigLoader's setting rather than CallerFacade's, and
				// only the value attribute is encoded, not the name.
				builder.append("<").append("log").append(" ")
					.append("name").append("=\"").append(lData.getName()).append("\" ")
					.append("value").append("=\"").append(ConfigLoader.getInstance().isOutgoingMsgEncode() ? XML.encode(lData.getlog()) : lData.getlog() ).append("\"/>");
			}
		}
		builder.append("</").append("EquinoxRawData").append(">");
		if(ECLog.isDebugEnable()) 
		{
		  ECLog.d("Log called : " + logs.size());
		}
	}
	
	//************************ Alarm **************************************************************	
	private void genAlarm(StringBuffer builder)
	{
		// Alarms go to <applicationName>.E03.0 as a noreply EQALARM element.
		builder.append("<").append("EquinoxRawData").append(" ")
				.append("to").append("=\"").append(applicationName).append(".").append("E03.0").append("\" ")
				.append("name").append("=\"").append("EQALARM").append("\" ")
				.append("type").append("=\"").append("noreply").append("\" ")
				.append(">");
		AlarmData alarmData = null;
		synchronized(alarms)
		{
			int alarmSize = alarms.size();
			
			for(int index = 0; index < alarmSize; index++)
			{
				alarmData = alarms.get(index);
				String str = "";
				// Joins the alarm's value array with |, so [a, b, c] becomes a|b|c and an empty
				// array gives an empty value.
				for(int i = 0; i < alarmData.getValue().length; i++)
				{
					str += alarmData.getValue()[i];
					if(i != alarmData.getValue().length -1) str += "|";
				}
				
				// Severity, category and type are read without null checks, so each alarm must
				// have all three set.
				builder.append("<").append("alarm").append(" ")
					.append("name=\"").append(alarmData.getName()).append("\" ")
					.append("value=\"").append(ConfigLoader.getInstance().isOutgoingMsgEncode() ? XML.encode(str) : str).append("\" ")
					.append("severity=\"").append(alarmData.getAlarmSeverity().getSeverityName()).append("\" ")
					.append("category=\"").append(alarmData.getAlarmCategory().getCategoryName()).append("\" ")
					.append("type=\"").append(alarmData.getAlarmType().getType()).append("\" />");
			}
		}
		builder.append("</").append("EquinoxRawData").append(">");
		if(ECLog.isDebugEnable()) 
		{
		  ECLog.d("Alarm called : " + alarms.size());
		}
		
	}
	
	//************************ stat ************************************************************
	private void genStat(StringBuffer builder)
	{
		// Stats go to <applicationName>.E04.0 as EQSTAT; each entry writes only name and type,
		// without encoding.
		builder.append("<").append("EquinoxRawData").append(" ")
		.append("to").append("=\"").append(applicationName).append(".").append("E04.0").append("\" ")
		.append("name").append("=\"").append("EQSTAT").append("\" ")
		.append("type").append("=\"").append("noreply").append("\" ")
    	.append(">");
		StatData statData = null;
		synchronized(stats)
		{
			int statSize = stats.size();
			
			for(int i = 0; i < statSize; i++)
			{
				statData = stats.get(i);
		    	builder.append("<").append("stats").append(" ").append("name=\"").append(statData.getName()).append("\" ").append("type=\"").append(statData.getType()).append("\"/>");
			}
		}
		builder.append("</").append("EquinoxRawData").append(">");
		if(ECLog.isDebugEnable()) 
		{
		  ECLog.d("Stat called : " + stats.size());
		}
	}
	
	//************************ e01 request **********************************************************
	private void genE01(StringBuffer builder) 
	{
		String e01Rsc = "";
		// A non-empty resource picks the target: APP with resource 2 gives APP.E01.2, while a null
		// or empty resource falls back to APP.E01.0.
		if(e01Resource != null && !e01Resource.isEmpty()) 
			e01Rsc = applicationName + ".E01." + e01Resource;
		else
			e01Rsc = applicationName + ".E01.0";
		
		builder.append("<").append("EquinoxRawData").append(" ");
		builder.append("to").append("=\"").append(e01Rsc).append("\" ");
		builder.append("name").append("=\"db\" ");
		builder.append("ctype").append("=\"db\" ");
		// Unlike the other sections, this block is typed request rather than noreply, and it
		// carries the invoke id held by this builder.
		builder.append("type").append("=\"").append("request").append("\" ");
		builder.append("invoke").append("=\"").append(e01Invoke).append("\" ");
		
		builder.append(">");
		genE01ListCommands(builder);
		builder.append("</").append("EquinoxRawData").append(">");
	}
	
	private void genE01ListCommands(StringBuffer builder)
	{
		// Locks the command list for the whole loop, as the other sections do with their lists.
		synchronized(e01ListCommandDatas) 
		{
			E01Data e01CmdData = null;
			int size = e01ListCommandDatas.size();
			int keySize = 0;
			String e01CmdName = "";
			String e01Id = "";
			
			for(int index = 0; index < size; index++)
			{ 
				e01CmdData = e01ListCommandDatas.get(index);
				e01Id = e01CmdData.getId();
							 
				// Extended commands produce one self-closed ext-message whose key attribute joins
				// every key with commas; keys k0, k1, k2 give chkKey(k0),k1,k2.
				if ( e01CmdData.isExtends() ) {
					
					StringBuilder keys = new StringBuilder();		 
					e01CmdName = e01CmdData.getCmdName();
					KeyObject keyObj = e01CmdData.getKeyObject();
					keySize = keyObj.getKeySize();
					
					// only the first key is converted (IP address to binary form)
					for(int i = 0; i < keySize; i++)
					{
						if(i == 0) keys.append(chkKey(keyObj.getKey(i))); 
						else keys.append(keyObj.getKey(i)); 
				
						if( i != keyObj.getKeySize()-1 ) keys.append(","); 
					}
					builder.append("<ext-message command=\"").append(e01CmdName).append("\" ");
					builder.append("id=\"").append(e01Id).append("\" ");
					builder.append("objecttype=\"").append(e01CmdData.getKeyObject().getObjectType()).append("\" ");
					builder.append("key=\"").append(keys.toString()).append("\" ");
					builder.append("data=\"").append (CallerFacade.isOutgoingMsgEncode() ? XML.encode(e01CmdData.getData()) : e01CmdData.getData()).append("\"/>");
				} else {
					
					// Plain commands nest their key objects. With three of them the output is
					// <message ...><foreign ...><foreign
					// ...><data/></foreign></foreign></message>, with the data element inside the
					// last opened one.
					keySize = e01CmdData.getEKeyObjects().size();
					
					// first key object opens <message>, the rest are nested <foreign> elements
					for ( int i = 0; i < keySize; i++ ) {
						
						if(i == 0) 
						{ 
							builder.append("<message ");
							builder.append("command=\"").append(e01CmdData.getCmdName()).append("\" ");
							builder.append("id=\"").append(e01Id).append("\" ");
						} else builder.append("<foreign ");
									
						builder.append("objecttype =\"").append(e01CmdData.getEKeyObjects().get(i).getObjectType()).append("\" ");
						// Only key0 of each key object passes through chkKey; key1 to key4 are
						// written as given.
						builder.append("key0=\"").append(chkKey(e01CmdData.getEKeyObjects().get(i).getKey0())).append("\" ");
						builder.append("key1=\"").append(e01CmdData.getEKeyObjects().get(i).getKey1()).append("\" ");
						builder.append("key2=\"").append(e01CmdData.getEKeyObjects().get(i).getKey2()).append("\" ");
						builder.append("key3=\"").append(e01CmdData.getEKeyObjects().get(i).getKey3()).append("\" ");
						builder.append("key4=\"").append(e01CmdData.getEKeyObjects().get(i).getKey4()).append("\" ").append(">");
					
						if( i == ( keySize -1) ) { 
							builder.append("<data value=\"").append(CallerFacade.isOutgoingMsgEncode() ? XML.encode(e01CmdData.getData()) : e01CmdData.getData()).append("\"/>");
						}
					}	 
					
					// Closes one foreign element per key object after the first, matching the
					// count opened above.
					for ( int j = 1; j < keySize; j++ ) builder.append("</foreign>"); 
					builder.append("</message>");
				} 
			}
		}
	}
	
	public String getResultMessage() {
		return resultMessage;
	}

	public void setEquinoxProperties(EquinoxProperties equinoxProperties) {
		this.equinoxProperties = equinoxProperties;
	}
	
	public String getE01Invoke() {
		return e01Invoke;
	}

	public void setE01Invoke(String e01Invoke) {
		this.e01Invoke = e01Invoke;
	}

	/** converts an IPv4 address (optionally with /prefix) to its binary string form; other values pass through **/
	private String chkKey(String keyValue) {
		
	  String output = "";    
	  // Plain dotted address: the four parts are converted one by one and concatenated.
	  if(RegularMachine.matches(EC_REGEX_IP, keyValue ))
	  {
	      String[] num = keyValue.split("\\.");
	      StringBuilder resultStr = new StringBuilder();
	      try
	      {
		      // output is set only after all four parts convert, so a part count other than four
		      // or a conversion failure leaves the empty string.
		      if(num.length == 4)
		      {
					resultStr.append(NumberConversion.DecimalToBinary(num[0]));
					resultStr.append(NumberConversion.DecimalToBinary(num[1]));
					resultStr.append(NumberConversion.DecimalToBinary(num[2]));
					resultStr.append(NumberConversion.DecimalToBinary(num[3]));
					output = resultStr.toString();
		      }
	      }
	      catch(NumberConversionException ex)
	      {
	    	  ECLog.w("", ex);
	      }
	  }
	  else if(RegularMachine.matches(EC_REGEX_IP_PREFIX, keyValue))
	  {
	    	// Address with prefix: the address is converted the same way, then cut to its first N
	    	// characters, where N is the number after the slash.
	    	String[] val = keyValue.split("/");
	        String ip = val[0];
	        String subNet = val[1];
	        String[] num = ip.split("\\.");
	        StringBuilder resultStr = new StringBuilder();
	        
	        try
	        {
		    	if(num.length == 4)
		    	{
		    		resultStr.append( NumberConversion.DecimalToBinary( num[0] ));
		    		resultStr.append( NumberConversion.DecimalToBinary( num[1] ));
		    		resultStr.append( NumberConversion.DecimalToBinary( num[2] ));
		    		resultStr.append( NumberConversion.DecimalToBinary( num[3] ));
		    		
		    		output = resultStr.toString().substring(0, Integer.valueOf(subNet));
		    	} 
	        	
 	        }
	        catch(Exception ex)
	        {
	    	   ECLog.w("", ex);
	        }

	  } 
	  else output = keyValue; 
	  
	  return output;
	}
	
	/**
	 * Turns a received message into an error response by regex rewriting; input that fails the
	 * validation check is returned unchanged.
	 */
	public static String createErrorMessage(String strMsg) 
	{			
		if(ECValidation.isNotNullOrEmpty(strMsg)) 
		{	
			// The original sender becomes the new to, and the new from is its first dot-separated
			// part plus .ES00; for example, from="APP.E01.0" yields to APP.E01.0 and from
			// APP.ES00.
			String to = XML.extractValueFromAttribute(strMsg,"from");
			String from = "";
      
			// When no from value is extracted, from stays empty and the replacement below writes
			// an empty from attribute.
			if ( !to.isEmpty()) {
				from = to.split("[.]")[0] + ".ES00";
			}
 
			// A ret of one or two digits becomes 1, request becomes response, and an empty diag
			// becomes ec02 internal error; to and from are replaced only where whitespace
			// surrounds them and the value holds word characters and dots.
			strMsg = strMsg
					.replaceAll("\\sret=['\"][0-9]{1,2}[\"']\\s+", " ret=\"1\" ")
					.replaceAll("type=[\"']request[\"']", " type=\"response\" ") 
					.replaceAll("diag=[\"'][\\s]*[\"']", " diag=\"ec02 internal error\" ")
					.replaceAll("\\sto=['\"][\\w\\d.]*['\"]\\s", " to=\""+ to +"\" ") 
					.replaceAll("\\sfrom=['\"][\\w\\d.]*['\"]\\s", " from=\""+ from +"\" ");
				
	
		}
        
		return strMsg;	            
	}
	
	/**
	 * Mutates bakProp and its raw data in place before building, so the caller's object ends up
	 * holding the reject values.
	 */
	public static String createRejectMessage(EquinoxProperties bakProp) throws MessageBuilderException
	{
		if(bakProp == null)
		{
			throw new MessageBuilderException("equinox property is null"); 
		}
		
		// Reject marks: ret 2, diag application error and from <applicationName>.ES00.
		bakProp.setRet( "2" );
		bakProp.setDiag( "application error" );
		bakProp.setFrom( bakProp.getApplicationName() + ".ES00" );
		
		EquinoxRawData rawData = null;
		// getRawDatas must be non-null here, unlike in buildMessage, which checks for null.
		List<EquinoxRawData> rawDataList = bakProp.getRawDatas();
		int size = rawDataList.size();
		
		for(int index=0; index < size; index++)
		{
			rawData = rawDataList.get(index);
			// Each raw element is addressed back to its orig value and turned into a response; a
			// failure to drop the orig attribute is only logged.
			rawData.setTo(rawData.getOrig());
			rawData.setType("response");
			try
			{
				rawData.removeAttr("orig");
			}
			catch(Exception ex)
			{
				ECLog.w(ex);
			} 
		}
		
		// A fresh builder has no log, stat, alarm or E01 sections, so the reject holds only the
		// header, the rewritten raw data and the instance.
		MessageBuilder msgBuilder = new MessageBuilder();
		msgBuilder.setEquinoxProperties(bakProp);
		msgBuilder.buildMessage();
		
		return msgBuilder.getResultMessage();
	}
}
