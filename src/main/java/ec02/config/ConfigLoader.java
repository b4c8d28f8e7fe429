/*
 * Holds one service's settings, parsed from a single XML string that has a cold section, read
 * once, and a warm section that can be replaced at runtime. getInstance hands out the one shared
 * object. firstLoad must run first: it stores the group, service and instance names, configures
 * the main log4j file, then fills the cold map and the warm map, flags, service farms, application
 * log settings and trace settings. reload swaps in new XML under the same lock, rebuilds the warm
 * side and the log4j setup, and restores the saved maps and XML if a step throws. XPath lookups
 * are cached per expression until the next reload.
 */
package ec02.config;

import ec02.af.data.ServiceFarm;
import ec02.af.data.ServiceNode;
import ec02.data.AFLogConf;
import ec02.data.TraceNumber;
import ec02.enums.EInstanceMode;
import ec02.enums.ERoutingMethod;
import ec02.exception.ConfigLoaderException;
import ec02.exception.ECValidationException;
import ec02.exception.FileExistException;
import ec02.exception.MessageParserException;
import ec02.exception.ServiceFarmException;
import ec02.interfaces.constant.IConstant;
import ec02.interfaces.constant.ILog;
import ec02.log.LogManager;
import ec02.utils.AppLog;
import ec02.utils.ECLog;
import ec02.utils.ECValidation;
import ec02.utils.FileManager;
import ec02.utils.MessageParser;
import ec02.utils.PlatformEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.PropertyConfigurator;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Store and Manage configuration which use by configuration file and application management convert configuration file
 * to store in this class and convert to other object use by request.
 */
public class ConfigLoader implements ILog,IConstant{

	/**
	 * The only instance, created lazily by getInstance; the constructor is private and clone
	 * always throws, so no second copy is made.
	 */
	private static ConfigLoader configLoader = null;

	/**
	 * Shared parser loaded with the current XML. getNodeValue and getNodeList set an XPath on it,
	 * while firstLoad, reload and restoreConfiguration replace its XML.
	 */
	MessageParser msgParser = new MessageParser(EInstanceMode.STRING);
	
	/**
	 * Maps an XPath expression to its earlier result: a String from getNodeValue or a NodeList
	 * from getNodeList. It is cleared at the start of each reload so answers come from the XML now
	 * loaded.
	 */
	private Map<String, Object> cacheConfig = new ConcurrentHashMap<String, Object>();

	/**
	 * Service farms built from warm service-farm elements; replaced by a new list on each warm
	 * load.
	 */
	private ArrayList<ServiceFarm> serviceFarms = new ArrayList<ServiceFarm>();
	/**
	 * Application log settings gathered from AFLOG elements that have child nodes;
	 * initialAFLogConfiguration consumes them and then swaps in an empty list.
	 */
	private ArrayList<AFLogConf> afLogsConf = new ArrayList<AFLogConf>();
	/**
	 * Maps a log name to its level string, filled by initialAFLogConfiguration and
	 * initialTraceFile. getAFLogLevel and isHasLog throw for names not in it, and entries are only
	 * added or overwritten.
	 */
	private HashMap<String, String> afLogLevel = new HashMap<String, String>();
	/**
	 * Set only when a warm Trace element has a type other than none; stays null until then.
	 */
	private TraceNumber traceObj = null;
	
	/**
	 * Identity passed to firstLoad, also stored in hmEC02Config and used in the main log file
	 * name.
	 */
	private String serviceGroup = "";
	private String serviceName = "";
	private String serviceInstance = "";

	/**
	 * Holds the keys group, service and instance set by firstLoad.
	 */
	private HashMap<String, String> hmEC02Config = new HashMap<String, String>();
	/**
	 * Maps a cold element name to a map of its attribute names and trimmed values, e.g. Library to
	 * its name, function and directory attributes.
	 */
	private HashMap<String, HashMap<String, String>> hmColdconfig = new HashMap<String, HashMap<String, String>>();
	/**
	 * Maps a warm element name to the values of each such element in document order, for elements
	 * that no dedicated branch of loadWarmConfiguration handles.
	 */
	private HashMap<String, ArrayList<String>> hmWarmConfig = new HashMap<String, ArrayList<String>>();

	/**
	 * Copies taken by backupConfiguration and put back by restoreConfiguration when a reload
	 * fails.
	 */
	private HashMap<String, String> hmEC02ConfigBK = new HashMap<String, String>();
	private HashMap<String, HashMap<String, String>> hmColdconfigBK = new HashMap<String, HashMap<String, String>>();
	private HashMap<String, ArrayList<String>> hmWarmConfigBK = new HashMap<String, ArrayList<String>>();
	
	/**
	 * backup of the xpath cache, used when the configuration is restored
	 */
	private Map<String, Object> cacheConfigBK = new ConcurrentHashMap<String, Object>();

	/**
	 * XML currently in force; the BK field keeps the text from before the latest reload.
	 */
	private String configStringXml = "";
	private String configStringXmlBK = "";

	/**
	 * These defaults are also the values loadWarmConfiguration resets to before each parse, so a
	 * flag absent from the XML falls back to them.
	 */
	private boolean isIncomingMsgDecode = true;
	private boolean isOutgoingMsgEncode = true;
	private boolean isIncomingMsgTrim = false;
	private boolean isOutgoingMsgTrim = false;
	private boolean isHiddenInstance = false; 
	private boolean isCustomLogEnable = false;
	private boolean isTraceNumberEnable = false;
	private boolean isServiceFarmEnable = false;
	
	/**
	 * Synchronized so two threads calling this at first use get the same instance.
	 */
	public static synchronized ConfigLoader getInstance() {
		if (configLoader == null) {
			configLoader = new ConfigLoader();
		}

		return configLoader;
	}
	
	private ConfigLoader() {
		super();
	}

	/**
	 * Throws unconditionally so the singleton can't be duplicated by cloning.
	 */
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException(); 
	}

	public boolean isHiddenInstance() {
		return isHiddenInstance;
	}

	public void setHiddenInstance(boolean _isHiddenInstance) {
		this.isHiddenInstance = _isHiddenInstance;
	}

	public boolean isIncomingMsgDecode() {
		return isIncomingMsgDecode;
	}
	
	public boolean isOutgoingMsgEncode() {
		return isOutgoingMsgEncode;
	}
	
	public boolean isIncomingMsgTrim(){
		return isIncomingMsgTrim;
	}
	
	public boolean isOutgoingMsgTrim() {
		return isOutgoingMsgTrim;
	}

	public boolean isTraceNumberEnable() {
		return isTraceNumberEnable;
	}
	
	public TraceNumber getTraceNumber() {
		return this.traceObj;
	}

	public boolean isCustomLogEnable() {
		return isCustomLogEnable;
	}
	
	public boolean isServiceFarmEnable() {
		return isServiceFarmEnable;
	}
	
	/**
	 * Order matters here. The main log is configured first, and because the warm map is not built
	 * yet, the log size is read straight from the XML by XPath. Cold settings are loaded next,
	 * then warm ones. Any exception is logged and yields false, and nothing already set is undone.
	 * Application logs and the trace log are not started by this method.
	 */
	public synchronized boolean firstLoad(String _xml, String _group, String _service, String _instance){
		
		try{
			this.hmEC02Config.put("group", this.serviceGroup = _group);
			this.hmEC02Config.put("service", this.serviceName = _service);
			this.hmEC02Config.put("instance", this.serviceInstance = _instance);
			
			// The assignment keeps configStringXml and the shared parser in step;
			// loadColdConfiguration and loadWarmConfiguration each parse configStringXml with a
			// parser of their own.
			this.msgParser.setXMLMessage(this.configStringXml = _xml);
			
			ConfigLoader.configLoader.initialLogConfiguration(this.configStringXml, _group, _service, _instance);
			ConfigLoader.configLoader.loadColdConfiguration();
			ConfigLoader.configLoader.loadWarmConfiguration();
	
			return true;
		}catch(Exception ex){
			ECLog.e(ex);
			return false;
		}
		
	}
	
	/**
	 * Reload configuration file from service daemon 
	 * this method will load all warm and incoming configuration to system thread safe
	 * If load fail system will not change the configuration
	 * 
	 * @param xml of configurations
	 * 
	 * @return true if this method call success
	 */
	public boolean reload(String xml) {
		
		// Uses the same monitor as firstLoad, getNodeValue and getNodeList, so a lookup never runs
		// while the parser and cache are being swapped.
		synchronized (this) {
			
			boolean isBK = false;
			
			try {
				
				// The copies must exist before anything changes; on false or an exception the
				// reload stops with the old configuration untouched.
				isBK = this.backupConfiguration();
				
			} catch(Exception e) {
				ECLog.e("Can't backup configuration before reload");
				
				return false;
			}
			
			if(!isBK)
				return false;
			
			try {
				
				// Cleared before the XML changes so no XPath result from the old text is served
				// afterwards; the backup still holds the old entries for a restore.
				this.cacheConfig.clear();
				
				this.msgParser.setXMLMessage(this.configStringXml = xml);
				
				// Warm settings must be parsed before reloadLogConfiguration, which reads
				// LogMaxFileSize from the rebuilt warm map. They must also precede
				// initialAFLogConfiguration, which consumes the AFLogConf list filled here.
				this.loadWarmConfiguration();
				this.reloadLogConfiguration();
				
				LogManager.getInstance().initial();
				ConfigLoader.configLoader.initialAFLogConfiguration();
				
				// The trace appender is set up only when the new XML has a Trace element whose
				// type isn't none, since initialTraceFile reads traceObj.
				if (this.isTraceNumberEnable) {
					
					ConfigLoader.configLoader.initialTraceFile();
					
				}
				
				return true;
			} catch(Exception ex) {
				ECLog.e(ex);
				
				//something error so system will restore configuration
				if(isBK) {
					// Puts back the maps, the XPath cache and the XML text saved by
					// backupConfiguration.
					this.restoreConfiguration();
				}
			}
			
			return false;
		}
	}
	
	/**
	 * get log level for associate with a current log4j property format 
	 * @deprecated
	 */
	@Deprecated
	public String getLogLevel(){
		// Builds one pipe-separated string: the first SFLOG value, then each AFLOG level prefixed
		// with A. For example, SFLOG DEBUG and AFLOG INFO|WARN give DEBUG|AINFO|AWARN, and with no
		// SFLOG the result starts with a pipe: |AINFO|AWARN. Only an AFLOG with no child nodes
		// reaches the warm map; one with children becomes an AFLogConf entry instead.
		String logLevel = ""; 
		
		if(isHasWarmKey("SFLOG")){
			logLevel = hmWarmConfig.get("SFLOG").get(0);
		}
		
		if((isHasWarmKey("AFLOG")) && (ECValidation.isNotNullOrEmpty(hmWarmConfig.get("AFLOG").get(0)))) {
			String temp = hmWarmConfig.get("AFLOG").get(0);
			temp = "A"+temp;
			// Each pipe becomes pipe plus A, so after the leading A every level carries the
			// prefix: AINFO|WARN turns into AINFO|AWARN.
			temp = temp.replaceAll("\\|", "\\|A");
			logLevel += "|"+temp;
		}
		
		return logLevel; 
		
	}
	/**
	 * Get configuration warm parameter
	 *
	 * @return Name,Value
	 */
	public HashMap<String, ArrayList<String>> getWarmConfiguration() {
		// Returns the field itself. A failed reload reassigns the field to the backup map, so a
		// reference taken before that no longer tracks later changes.
		return hmWarmConfig;
	}

	/**
	 * Get configuration cold parameter
	 *
	 * @return Name,Attribute:Value
	 */
	public HashMap<String, HashMap<String, String>> getColdConfiguration() {
		return hmColdconfig;
	}

	/**
	 * get data of a desired xpath in business configuration
	 * 
	 * return string at the given Xpath in configuration
	 * 
	 * @param xpath
	 * @return String
	 * @throws ConfigLoaderException
	 */
	public synchronized String getNodeValue(String xpath) throws ConfigLoaderException {
		
		// A hit skips the parser entirely. If the same expression was cached as a NodeList by
		// getNodeList, the cast fails and surfaces as a ConfigLoaderException.
		if(this.cacheConfig.containsKey(xpath)) {
			
			try {
				
				return (String)this.cacheConfig.get(xpath);
				
			} catch(ClassCastException ex) {
				
				throw new ConfigLoaderException("get data error",ex);
				
			}
			
		}
		
		
		// On a cache miss, the shared parser evaluates the XPath against the current XML, and
		// whatever inner text comes back is cached under the expression.
		this.msgParser.setXPath(xpath);

		try {
		this.msgParser.processXPath();
		} catch (MessageParserException ex) {
			ECLog.e(ex);
			throw new ConfigLoaderException("get data error",ex);
		} 
		
		String result = this.msgParser.getInnerText();
		
		this.cacheConfig.put(xpath, result);
		
		return result;
	}

	/**
	 * get data of a desired xpath in business configuration
	 * 
	 * return nodeList at the given Xpath in configuration
	 * 
	 * 
	 * @param xpath
	 * @return NodeList
	 * @throws ConfigLoaderException
	 */
	public synchronized NodeList getNodeList(String xpath) throws ConfigLoaderException {

		// Works like getNodeValue but casts to NodeList; a String cached under the same expression
		// by getNodeValue makes the cast fail.
		if(this.cacheConfig.containsKey(xpath)) {
			
			try {
				
				return (NodeList)this.cacheConfig.get(xpath);
				
			} catch(ClassCastException ex) {
				
				throw new ConfigLoaderException("get data error",ex);
				
			}
			
		}
		
		this.msgParser.setXPath(xpath);

		try {
			
			this.msgParser.processXPath();
			
		} catch (MessageParserException ex) {
			
			throw new ConfigLoaderException("process parser error",ex);
			
		}
		
		NodeList nodes = this.msgParser.getNodeList();
		
		this.cacheConfig.put(xpath, nodes);

		return nodes;
	}

	/**
	 * get group name of a current service instance
	 * 
	 * @return String
	 */
	public String getServiceGroup() {
		return this.serviceGroup;
	}

	/**
	 * get name of a current service instance
	 * 
	 * @return String
	 */
	public String getServiceName(){
		return this.serviceName;
	}

	/**
	 * get instance name of a current service instance
	 * 
	 * @return String
	 */
	public String getServiceInstance() {
		return this.serviceInstance;
	}

	/**
	 * check a key in the warm configuration
	 * 
	 * @param key desire warm configuration key
	 * @return true if the key is mapped in the warm configuration, otherwise return false
	 */
	public boolean isHasWarmKey(String key){
		// Also true when the element appeared several times. Elements with their own branch in
		// loadWarmConfiguration, such as IncomingMsgDecode, Trace, service-farm and AFLOG with
		// child nodes, never appear here.
		return hmWarmConfig.containsKey(key);
	}

	/**
	 * get fully qualify name (packageName.executeClassName) of a called method
	 * 
	 * @return the string of fully qualify name 
	 */
	public String getAFLibraryFunction() {
		// Reads from the attribute map of the cold Library element, which firstLoad loads once and
		// reload never changes.
		return getColdConfiguration().get("Library").get("function");
	}

	/**
	 * get library jar file name (the instance of AFXXXX)
	 * 
	 * @deprecated
	 * @return String the file name
	 */
	@Deprecated
	public String getAFLibraryJarFileName() {
		return getColdConfiguration().get("Library").get("name");
	}

	/**
	 * get library directory
	 * 
	 * @return String the directory
	 */
	public String getLibrayDirectory() {
		return getColdConfiguration().get("Library").get("directory");
	}

	/**
	 * get application log settings loaded from the warm configuration
	 * 
	 * @return ArrayList stack of AFLogConf (log service setting)
	 */
	public ArrayList<AFLogConf> getAFLogConf() {
		// Non-empty only between a warm load and the next initialAFLogConfiguration, which empties
		// it.
		return afLogsConf;
	}

	/**
	 * get application log level string
	 * 
	 * @param logName the name of an application log
	 * @return String the log level (TRACE DEBUG WARNING ERROR etc.)
	 * @throws ConfigLoaderException
	 */
	public String getAFLogLevel(String logName) throws ConfigLoaderException {
		// Names come from AFLOG settings and the fixed trace1 entry; an unknown name is reported
		// by exception, not by a null return.
		if(!afLogLevel.containsKey(logName)){
			throw new ConfigLoaderException("Log Name not found : "+logName);
		}
		
		return this.afLogLevel.get(logName);
	}

	/**
	 * check current log service is provided
	 * 
	 * @param logName
	 * @return true otherwise throw exception
	 * @throws ConfigLoaderException
	 */
	public boolean isHasLog(String logName) throws ConfigLoaderException {
		// Never returns false: a missing name throws instead.
		if(!afLogLevel.containsKey(logName)){
			throw new ConfigLoaderException("cannot found log name : "+logName);
		}
		
		return true;
	}

	/**
	 * Get all provided service farms
	 * 
	 * @return ArrayList<ServiceFarm> - service farm objects 
	 */
	public ArrayList<ServiceFarm> getServiceFarms() {
		return serviceFarms;
	}

	/**
	 * Backup configuration for fail
	 */
	private boolean backupConfiguration() {

		// These are shallow copies, so the inner lists and maps are shared. The warm load clears
		// the live map and puts fresh lists into it, so these copies keep the old values.
		this.hmEC02ConfigBK = (HashMap)this.hmEC02Config.clone();
		this.hmColdconfigBK = (HashMap)this.hmColdconfig.clone();
		this.hmWarmConfigBK = (HashMap)this.hmWarmConfig.clone();
		// A new map is needed because reload clears the live cache right after this call.
		this.cacheConfigBK = new ConcurrentHashMap<String, Object>(this.cacheConfig);
		this.configStringXmlBK = this.configStringXml;
		
		return true;
	}

	/**
	 * Restore the configuration data to before
	 */
	private boolean restoreConfiguration() {
		
		// Reassigns the fields to the saved objects and reloads the old XML into the shared
		// parser, so XPath lookups and cached results agree again.
		this.hmEC02Config = this.hmEC02ConfigBK;
		this.hmColdconfig = this.hmColdconfigBK;
		this.hmWarmConfig = this.hmWarmConfigBK;
		this.cacheConfig = this.cacheConfigBK;
		this.msgParser.setXMLMessage(this.configStringXml = this.configStringXmlBK);
		
		return true;
	}
	
	/**
	 * Initial configlation log4j property for call configurator
	 */
	private void initialLogConfiguration(String configString, String group, String name, String instance) {
		
		// Reads LogMaxFileSize straight from the XML because the warm map isn't built when
		// firstLoad calls this. An unreadable or invalid size falls back to 10GB with a warning.
		String maxFileSize = null;
		this.msgParser.setXMLMessage(configString);
		this.msgParser.setXPath("//configuration/warm/LogMaxFileSize/@value");
		
		try {
			this.msgParser.processXPath();
			maxFileSize = this.msgParser.getInnerText();
			ECValidation.isValidFileSize(maxFileSize);
		} catch (ECValidationException ex) {
			maxFileSize = "10GB";
			ECLog.w(ex.getMessage());
		}catch (MessageParserException e) {
			maxFileSize = "10GB";
			ECLog.w(e.getMessage());
		}
		
		
		
		Properties pro = new Properties();
		
		pro.setProperty("log4j.rootLogger", "ALL,application");
		pro.setProperty("log4j.appender.application", "org.apache.log4j.RollingFileAppender");
		// For group G, service S and instance 1 this gives ./log/G.EC02LIB.S.1.log, relative to
		// the working directory.
		pro.setProperty("log4j.appender.application.File", "./log/"+group+".EC02LIB."+name+"."+instance+".log");
		pro.setProperty("log4j.appender.application.layout", "org.apache.log4j.PatternLayout");
		pro.setProperty("log4j.appender.application.layout.ConversionPattern", "%p|%d{HH:mm:ss}|%t|%x%m%n");
		// Encoding is UTF-8 on Windows and tis-620 elsewhere.
		pro.setProperty("log4j.appender.application.encoding", PlatformEnvironment.isWindowPlatform()?"UTF-8":"tis-620");
		pro.setProperty("log4j.appender.application.maxFileSize", maxFileSize);
						
		PropertyConfigurator.configure(pro);
		
	}
	
	/**
	 * reload configuration of log4j, only the max file size is taken from the warm configuration
	 */
	private void reloadLogConfiguration() {
		
		// Sets the same properties as initialLogConfiguration, but takes the size from the first
		// LogMaxFileSize value in the rebuilt warm map and the names from fields set by firstLoad.
		// Without that key the empty string is validated, and any rejected value becomes 10GB.
		String maxFileSize = "";

		if (this.getWarmConfiguration().containsKey("LogMaxFileSize")) {
			
			maxFileSize = this.getWarmConfiguration().get("LogMaxFileSize").get(0);
			
		}


		try {
			ECValidation.isValidFileSize(maxFileSize);			
		} catch (ECValidationException ex) {
			maxFileSize = "10GB";
			ECLog.w(ex.getMessage());
		}
		
		String encoding = PlatformEnvironment.isWindowPlatform()?"UTF-8":"tis-620";
		Properties pro = new Properties();
		pro.setProperty("log4j.rootLogger", "ALL,application");
		pro.setProperty("log4j.appender.application", "org.apache.log4j.RollingFileAppender");
		pro.setProperty("log4j.appender.application.File", "./log/"+this.serviceGroup+".EC02LIB."+this.serviceName+"."+this.serviceInstance+".log");
		pro.setProperty("log4j.appender.application.layout", "org.apache.log4j.PatternLayout");
		pro.setProperty("log4j.appender.application.layout.ConversionPattern", "%p|%d{HH:mm:ss}|%t|%x%m%n");
		pro.setProperty("log4j.appender.application.encoding", encoding);
		pro.setProperty("log4j.appender.application.maxFileSize", maxFileSize);
		PropertyConfigurator.configure(pro);
		
	}
	
	/**
	 * Initial configuration of  Tracenumber log 
	 */
	public void initialTraceFile() {
		// Expects traceObj to be set, which happens only when a Trace element with a type other
		// than none was loaded. It sets up a trace1 logger with its own file and additivity off,
		// and records trace1 in afLogLevel so isHasLog and getAFLogLevel accept it.
		Properties pro = new Properties();
		pro.setProperty("log4j.logger.trace1", "TRACE,trace1");
		pro.setProperty("log4j.additivity.trace1", "false");
		pro.setProperty("log4j.appender.trace1", "org.apache.log4j.RollingFileAppender");
		pro.setProperty("log4j.appender.trace1.File",this.traceObj.getFullPathFile());
		pro.setProperty("log4j.appender.trace1.layout", "org.apache.log4j.PatternLayout");
		pro.setProperty("log4j.appender.trace1.layout.ConversionPattern", "%p|%d{HH:mm:ss}|%t|%x%m%n");
		pro.setProperty("log4j.appender.trace1.encoding", "tis-620");
		pro.setProperty("log4j.appender.trace1.maxFileSize", "10GB");
		this.afLogLevel.put("trace1", "DEBUG|INFO|WARN|ERROR|FATAL");
		PropertyConfigurator.configure(pro);
	}
	
	/**
	 * initial application log configuration
	 */
	public void initialAFLogConfiguration(){

		// Turns each gathered AFLogConf into log4j properties for one logger and one appender
		// sharing its log name. It then starts the log threads, empties the list and applies all
		// properties in a single configure call.
		Properties pro = new Properties();
		String appenderName = "";
		String targetDir = "";
		String fileName = "";
		String target = "";
		String logPattern ="";
		String encode = "";
		String custom = "";
		String datePattern = "";
		String logLevel = "";
		String[] propertys;
		String rollingInterval = ""; 
		
		for(AFLogConf conf : this.afLogsConf) {

			try{
				// A failed validation logs the problem and skips the entry. An existing target
				// file only triggers an attempt to rotate it, and the entry is still configured.
				ECValidation.validate(conf);
			}catch(ECValidationException ex){
				ECLog.e(ex.getMessage());
				continue;
			}catch(FileExistException ex){
				String file = conf.getProperties("TargetDirectory")+"/"+conf.getProperties("Filename");
				ECLog.w(conf.getLogName()+(FileManager.rotateFile(file) ? " : file name is rotated" : " : file name can't be rotated"));
			}
			
			appenderName = conf.getLogName();			
			logLevel = conf.getProperties("LogLevel");
			targetDir = conf.getProperties("TargetDirectory");
			fileName = conf.getProperties("Filename");
			target = targetDir+"/"+fileName;
			logPattern = conf.getProperties("LogPattern");
			encode = conf.getProperties("Encoding");
			custom = conf.getProperties("Custom");
			datePattern = conf.getProperties("DatePattern");
			rollingInterval = conf.getProperties("RollingInterval");
			
			this.afLogLevel.put(conf.getLogName(), logLevel);
			// The logger gets level TRACE with additivity off, so output goes only to this
			// appender; afLogLevel keeps the configured level for callers to check.
			pro.setProperty("log4j.logger."+conf.getLogName(), "TRACE,"+appenderName);
			pro.setProperty("log4j.additivity."+conf.getLogName(), "false");
			pro.setProperty("log4j.appender."+appenderName+".File", target);
			pro.setProperty("log4j.appender."+appenderName+".layout", "org.apache.log4j.PatternLayout");
			pro.setProperty("log4j.appender."+appenderName+".layout.ConversionPattern", logPattern);
			// An empty Encoding falls back to tis-620, and a RollingInterval that isn't a positive
			// number falls back to 1.
			pro.setProperty("log4j.appender."+appenderName+".encoding", encode.isEmpty()?"tis-620":encode);
			pro.setProperty("log4j.appender."+appenderName+".datePattern",datePattern);
			// The appender class is ec02.log.CustomLogAppender for every entry.
			pro.setProperty("log4j.appender."+appenderName, "ec02.log.CustomLogAppender");
			pro.setProperty("log4j.appender."+appenderName+".TimeInterval", ECValidation.isPositiveNumber(rollingInterval)?rollingInterval:"1");
			
			
			// Custom holds name:value pairs joined by semicolons, built in loadWarmConfiguration.
			// For example, a:b;c:d; sets property a to b and c to d, while a piece without exactly
			// one colon, such as x:y:z, is ignored. These are set after the fixed keys, so they
			// can replace them.
			if(!custom.isEmpty()){
				propertys = custom.split(";");
				
				for(int propertyCount=0;propertyCount<propertys.length;propertyCount++){
					
					String[] property = propertys[propertyCount].split(":");
					
					if(property.length==2)
						pro.setProperty(property[0],property[1]);
					
				}
			}
		}

		// Threads are started from the list before it is replaced, one AppLog thread per entry;
		// the empty list then readies the next warm load.
		this.startAFLog();
		this.afLogsConf = new ArrayList<AFLogConf>();
		PropertyConfigurator.configure(pro);
	}

	/**
	 * start application log working
	 */
	private void startAFLog() {
		
		// Each AppLog receives only the log name, and the started threads are not kept by this
		// class.
		for(AFLogConf afLogConf : this.afLogsConf){
			new Thread(new AppLog(afLogConf.getLogName())).start();
		}
		
	}

	/**
	 * Load function for warm configurations
	 * 
	 * @throws MessageParserException
	 */
	private void loadWarmConfiguration() throws MessageParserException {

		// Walks every child of configuration/warm once. service-farm, AFLOG with child nodes, the
		// four message flags, HiddenInstance and Trace each have a branch; every other element
		// adds its first attribute's value to a list under its name. A separate parser is used so
		// the shared parser's XPath state is left alone.
		HashMap<String, ArrayList<String>> tempWarm = new HashMap<String, ArrayList<String>>();

		ArrayList<String> vals = null;

		MessageParser m = new MessageParser(EInstanceMode.STRING);
		m.setXMLMessage(this.configStringXml);
		m.setXPath("//configuration/warm/*");
		m.processXPath();

		NodeList warmList = m.getNodeList();
		AFLogConf afLog = null; 
		
		// a setting that the configuration no longer holds takes its default again
		this.serviceFarms = new ArrayList<ServiceFarm>();
		this.isIncomingMsgDecode = true;
		this.isOutgoingMsgEncode = true;
		this.isIncomingMsgTrim = false;
		this.isOutgoingMsgTrim = false;
		this.isHiddenInstance = false;
		this.isCustomLogEnable = false;
		this.isTraceNumberEnable = false;
		this.isServiceFarmEnable = false;

		int warmSize = warmList.getLength();
		
		for (int i = 0; i < warmSize; i++) {
			
			// A farm needs a method naming an ERoutingMethod constant plus numeric disable-period
			// and sensitivity-threshold values. A bad method, or a missing or non-numeric number
			// including a node priority, throws an IllegalArgumentException (NumberFormatException
			// is one). The whole farm is then dropped with the invalid-method message.
			if (warmList.item(i).getNodeName().equals("service-farm")) {
				
				String name = "";
				String disablePeriod = "";
				String sensitivityThreshold = "";
				String method = "";
				
				try {
					
					ERoutingMethod eRoutingMethod = null;
					
					NamedNodeMap attrs = warmList.item(i).getAttributes();
					
					for(int attr=0;attr<attrs.getLength();attr++) {
						
						if(attrs.item(attr).getNodeName().equals("name")) {
							
							name = attrs.item(attr).getNodeValue();
							
						} else if(attrs.item(attr).getNodeName().equals("method")){
							
							method = attrs.item(attr).getNodeValue();
							
							//IllegalArgumentException if method is illegal
							eRoutingMethod = ERoutingMethod.valueOf(method);

						} else if(attrs.item(attr).getNodeName().equals("disable-period")){
							
							disablePeriod = attrs.item(attr).getNodeValue();
							
						} else if(attrs.item(attr).getNodeName().equals("sensitivity-threshold")){
							
							sensitivityThreshold = attrs.item(attr).getNodeValue();
							
						}
						
					}
					
					ServiceFarm serviceFarm = new ServiceFarm(eRoutingMethod);
					
					//ServiceFarm holding disablePeriod seconds to milliseconds
					serviceFarm.setDisablePeriod(Integer.parseInt(disablePeriod)*1000);
					serviceFarm.setMethod(eRoutingMethod);
					serviceFarm.setName(name);
					serviceFarm.setSensitivityThreshold(Integer.parseInt(sensitivityThreshold));
					
					NodeList childs = warmList.item(i).getChildNodes();
					
					String id = "";
					String context = "";
					String resource = "";
					String priority = "";
					
					for(int child = 0;child < childs.getLength(); child++) {
						
						ServiceNode serviceNode = new ServiceNode();
						// Seq is the node's index among the farm element's child nodes.
						serviceNode.setSeq(child);
						
						NamedNodeMap childAttrs = childs.item(child).getAttributes();
						
						for(int childAttr=0;childAttr<childAttrs.getLength();childAttr++) {
							
							if(childAttrs.item(childAttr).getNodeName().equals("id")) {
								
								id = childAttrs.item(childAttr).getNodeValue();
								serviceNode.setId(id);
								
							} else if(childAttrs.item(childAttr).getNodeName().equals("context")) {
								
								context = childAttrs.item(childAttr).getNodeValue();
								serviceNode.setContext(context);
								
							} else if(childAttrs.item(childAttr).getNodeName().equals("priority")) {
								
								priority = childAttrs.item(childAttr).getNodeValue();
								serviceNode.setPriority(Integer.parseInt(priority));
								
							} else if(childAttrs.item(childAttr).getNodeName().equals("resource")) {
								
								resource = childAttrs.item(childAttr).getNodeValue();
								serviceNode.setResource(resource);
								
							}
							
						}
						
						// A node the farm refuses is logged by id and skipped; the farm itself is
						// still added.
						try {
							
							serviceFarm.registServiceNode(serviceNode);
							
						}catch(ServiceFarmException ex) {
							
							ECLog.e("regist node fail :" + serviceNode.getId());
							
						}
						
					}
					
					this.serviceFarms.add(serviceFarm);
					// Set once at least one farm is built; stays false when every farm is dropped.
					this.isServiceFarmEnable = true;
					
				} catch(IllegalArgumentException ex) {
					
					ECLog.e("service farm, invalid method :" + method);
					
				}
				
			} else if(warmList.item(i).getNodeName().equalsIgnoreCase("AFLOG") && warmList.item(i).hasChildNodes()){

				// The name attribute is required on this branch. An AFLOG with no child nodes at
				// all goes to the generic branch instead.
				String logName = warmList.item(i).getAttributes().getNamedItem("name").getNodeValue();

				afLog = new AFLogConf();
				afLog.setLogName(logName);

				NodeList nodes = warmList.item(i).getChildNodes();
				Node node = null;
				NamedNodeMap propAttribute  = null;
				
				String propName = "";
				String propValue = "";

				for(int nl=0; nl < nodes.getLength(); nl++){

					node =  nodes.item(nl);

					// Text and other non-element children are skipped. Each element with a value
					// attribute becomes a property named after the element, e.g. an Encoding
					// element with value UTF-8 gives Encoding = UTF-8.
					if(Node.ELEMENT_NODE == node.getNodeType()){
						
						propName = node.getNodeName();

						if(node.getAttributes().getNamedItem("value")!=null){
							
							propValue = node.getAttributes().getNamedItem("value").getNodeValue();
							afLog.addProperty(propName, propValue);
							
						}else{

							// Custom has no value of its own. Each child carrying both name and
							// value appends name:value; to one string, e.g. name a and value b
							// give a:b;, which initialAFLogConfiguration splits again.
							if(propName.equalsIgnoreCase("Custom")){
								
								NodeList props = node.getChildNodes();
								StringBuilder property = new StringBuilder();
								
								for(int propsIndex=0;propsIndex<props.getLength();propsIndex++){
									
									propAttribute = props.item(propsIndex).getAttributes();

									if(propAttribute.getNamedItem("name")!=null && propAttribute.getNamedItem("value")!=null){
										property.append(propAttribute.getNamedItem("name").getNodeValue());
										property.append(":");
										property.append(propAttribute.getNamedItem("value").getNodeValue());
										property.append(";");
									}
								}
								

								afLog.addProperty(propName, property.toString());
								continue;
							}

							ECLog.w("atrribute invalid value : "+propName);
						}
					}
				}


				
				this.afLogsConf.add(afLog);
				// Set by any AFLOG with child nodes, even one whose properties later fail
				// validation.
				this.isCustomLogEnable = true;
				
			} else if(warmList.item(i).getNodeName().equals("IncomingMsgDecode")){
				
				// Only the exact text true turns a flag on; True or yes leave it off.
				this.isIncomingMsgDecode = warmList.item(i).getAttributes().getNamedItem("value").getNodeValue().equals("true");
				
			} else if(warmList.item(i).getNodeName().equals("OutgoingMsgEncode")){

				this.isOutgoingMsgEncode = warmList.item(i).getAttributes().getNamedItem("value").getNodeValue().equals("true");

			} else if(warmList.item(i).getNodeName().equals("IncomingMsgTrim")){
				
				this.isIncomingMsgTrim = warmList.item(i).getAttributes().getNamedItem("value").getNodeValue().equals("true");
				
			} else if(warmList.item(i).getNodeName().equals("OutgoingMsgTrim")){

				this.isOutgoingMsgTrim = warmList.item(i).getAttributes().getNamedItem("value").getNodeValue().equals("true");
				
			} else if(warmList.item(i).getNodeName().equals("HiddenInstance")){

				this.isHiddenInstance = warmList.item(i).getAttributes().getNamedItem("value").getNodeValue().equals("true");
				
			} else if(warmList.item(i).getNodeName().equals("Trace")){
				
				NamedNodeMap attr = warmList.item(i).getAttributes();
				
				// A type of none, compared case-sensitively, keeps tracing off and leaves traceObj
				// as it was. Any other type requires directory and filename attributes.
				String type = attr.getNamedItem("type").getNodeValue();
				
				if (!"none".equals(type)) {
					this.isTraceNumberEnable = true;
					String directory= attr.getNamedItem("directory").getNodeValue();
					String fileName = attr.getNamedItem("filename").getNodeValue();
					
					this.traceObj = new TraceNumber();
					this.traceObj.setType(type);
					this.traceObj.setDirectory(directory);
					this.traceObj.setFileName(fileName);
				
					
					NodeList traceValues = warmList.item(i).getChildNodes();
					
					int traceSeq = 0;
					
					Node traceValue = null;
					
					// Each child's value attribute is added to traceObj in document order.
					while (traceSeq < traceValues.getLength()) {
						traceValue = traceValues.item(traceSeq).getAttributes().getNamedItem("value");
						this.traceObj.addNumber(traceValue.getNodeValue());
						traceSeq++;
					}
				}
			}else{
				
				// Repeated elements keep every value: two Foo elements with values a and b map Foo
				// to the list a, b. The value is the first attribute in the element's attribute
				// map, whatever its name.
				if(tempWarm.containsKey(warmList.item(i).getNodeName())){
					
					vals = tempWarm.get(warmList.item(i).getNodeName());
					vals.add(warmList.item(i).getAttributes().item(0).getNodeValue());
					
				}
				else{
					
					vals = new ArrayList<String>();
					vals.add(warmList.item(i).getAttributes().item(0).getNodeValue());
					tempWarm.put(warmList.item(i).getNodeName(), vals);
					
				}
			}
			
		}

		// The live map is refilled only after the whole walk, so an exception partway leaves the
		// previous warm values. Clearing it instead of replacing it keeps the same map object that
		// getWarmConfiguration hands out.
		hmWarmConfig.clear();
		for(Map.Entry<String, ArrayList<String>> entry : tempWarm.entrySet()){
			
			hmWarmConfig.put(entry.getKey(), entry.getValue());
			
		}

	}

	/**
	 * Load function for cold configurations
	 * 
	 * @throws MessageParserException
	 */
	private void loadColdConfiguration() throws MessageParserException {
		// Runs only from firstLoad, so cold settings stay fixed across reloads. Each child of
		// configuration/cold other than EnvProperty becomes an entry keyed by element name,
		// holding its attributes with trimmed values; a later element with the same name replaces
		// an earlier one.
		MessageParser msgParser = new MessageParser(EInstanceMode.STRING);

		msgParser.setXMLMessage(this.configStringXml);
		msgParser.setXPath("//configuration/cold/*");

		msgParser.processXPath();
		HashMap<String, String> hmConfig = null;
		NodeList coldList = msgParser.getNodeList();
		NodeList propChildNode = null;
		int coldSize = coldList.getLength();

		for (int i = 0; i < coldSize; i++) {
			
			if(!coldList.item(i).getNodeName().equals("EnvProperty")){
				
				hmConfig = new HashMap<String, String>();
				
				for(int j = 0; j < coldList.item(i).getAttributes().getLength();j++)
					hmConfig.put(coldList.item(i).getAttributes().item(j).getNodeName(),
								 coldList.item(i).getAttributes().item(j).getNodeValue().trim());
				
				hmColdconfig.put(coldList.item(i).getNodeName(),hmConfig);
				
			} else{
			
				// EnvProperty children are applied as JVM system properties
				propChildNode = coldList.item(i).getChildNodes(); 
				
				// Only children with both name and value are applied, e.g. name a.b and value c
				// run System.setProperty("a.b", "c"); other children are skipped without a
				// message.
				for(int propChildNo = 0;propChildNo < propChildNode.getLength();propChildNo++) {
					if(propChildNode.item(propChildNo).getAttributes().getNamedItem("name")!=null && propChildNode.item(propChildNo).getAttributes().getNamedItem("value")!=null){
						String propName = propChildNode.item(propChildNo).getAttributes().getNamedItem("name").getNodeValue();
						String propValue = propChildNode.item(propChildNo).getAttributes().getNamedItem("value").getNodeValue();
						System.setProperty(propName, propValue);
					}
				}
			}
		}
		
	}

}
