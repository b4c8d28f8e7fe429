/*
 * Serves as the entry point for request messages and configuration reloads. reloadConfig first
 * runs verifyAFConfig, which checks the XML format, asks a fresh instance of the configured
 * application class to accept the XML, and confirms each listed JavaLibrary file exists, and only
 * then asks ConfigLoader to reload. handle processes a request on the caller's thread, while
 * handles runs the same steps through execute on a pool thread and waits for the answer. Both
 * paths record trace-number sessions in the CallerFacade cache, optionally trim incoming and
 * outgoing text, and with debug logging on name the thread after the session and log messages and
 * timings. Failure is signalled by returning null.
 */
package ec02.server;

import ec02.af.abstracts.AbstractAF;
import ec02.config.ConfigLoader;
import ec02.controller.EC02Controller;
import ec02.data.CallerFacade;
import ec02.exception.ConfStrValidationException;
import ec02.interfaces.constant.IConstant;
import ec02.interfaces.constant.IMessage;
import ec02.utils.ECLog;
import ec02.utils.ECStringUtils;
import ec02.utils.ModelFactory;
import ec02.utils.TimeCounter;
import ec02.utils.XML;
import ec02.validation.ConfStrValidation;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.w3c.dom.NodeList;

public class EC02Handler implements IConstant,IMessage {
	
	// Reload Configuration
	public String reloadConfig(String xml) {
		
		// 1. Check parameter
		if ( xml == null || xml.isEmpty() ) {
			// Null is the failure result throughout this class; success of a reload is the string
			// "OK".
			return null;
		}
		
		// 2. Verify and refresh Configuration
		String result = this.verifyAFConfig(xml);
		
		// Short-circuit order matters: the live configuration is reloaded only after verification
		// returned "OK".
		if ( "OK".equals(result) && ConfigLoader.getInstance().reload(xml) ) {
			ECLog.i("reload configuration complete");
			return "OK";
		}
		
		ECLog.w("reload configuration, fail");
		return null;
	}
	
	
	// Verify Configuration
	public String verifyAFConfig(String xml) {
		
		// Stays null unless the application class accepts the XML, so any early exit below reports
		// failure.
		String result = null;
		
		//----------------------------------------------------------------------------
		// 0. Verify format<configuration>
		try {
			ConfStrValidation confValid = new ConfStrValidation();
			// Rejects malformed XML with ConfStrValidationException before any application code is
			// loaded.
			confValid.validate(xml);
		}
		catch ( ConfStrValidationException ex) {
			ECLog.e(ex);
			return null;
		}	
		

		//----------------------------------------------------------------------------
		// 1. Verify <application> class
		try {
			// Builds a new instance of the class named by CallerFacade.getLibraryFunction on every
			// verification.
			ModelFactory model = new ModelFactory();
			model.setModel(CallerFacade.getLibraryFunction());
			model.createModel();
			
			AbstractAF af = model.getModel();
			
			ConfigLoader config = ConfigLoader.getInstance();
			// Hands the application its currently loaded cold and warm settings before it checks
			// the candidate XML.
			af.getUtils().setHmColdconfig(config.getColdConfiguration());
			af.getUtils().setHmWarmConfig(config.getWarmConfiguration());
			
			boolean verify = af.verifyAFConfiguration(xml);
			
			if ( verify ) {
				result = "OK";
			}
			else {
				result = null;
			}
			
			//----------------------------------------------------------------------------
			// 2. JavaLibrary
			if ( ! ("OK".equals(result)) ) {
				return null;
			}
			
			String directory = "";
			NodeList libNodes = null;
			String pathLib = "";
			
			// Library <Library name="test" directory="lib" />
			directory = af.getUtils().getConfigurationValue("//Library/@directory");
			
			// JavaLibrary <JavaLibrary value="test.jar" />
			libNodes = af.getUtils().getConfigurationList("//JavaLibrary");
			
			for( int i=0; i<libNodes.getLength(); i++) {
				
				// e.g. ./library/ec_library.jar
				pathLib = directory + "/" + libNodes.item(i).getAttributes().getNamedItem("value").getNodeValue(); 
				
				// The first missing file fails the whole verification; with no JavaLibrary
				// elements the loop is skipped and "OK" is returned.
				if( !(new File(pathLib).exists() ) ) {
					ECLog.f("Library not found : " + pathLib);
					return null;
				}
			}
			
			//----------------------------------------------------------------------------
			return result;
		}
		catch (Exception ex ){
			// Any other failure, such as a JavaLibrary element without a value attribute or a
			// class that cannot be built, also ends in null.
			ECLog.f(ex);
			return null;
		}
	}
	
	
	public String handle(String reqString, int bufferSize) {
		
		String responseMsg = "";
		
		if ( reqString == null || reqString.isEmpty() ) {
			ECLog.e("incoming message is null or empty");
			return null;
		}
		
		String sessionStr = XML.extractValueFromAttribute(reqString, "session");
		
		// The session is added only when trace numbering is on, the session is not yet tracked and
		// the message carries a trace number.
		if ( CallerFacade.isTraceNumberEnable() 
				&& !CallerFacade.hasTraceNumberSession(sessionStr)
				&& CallerFacade.getTraceNumber().hasNumber(reqString) ) {
			CallerFacade.addCache(sessionStr);
		}
				
		EC02Controller ec02Ctrl = new EC02Controller();
		
		// Trimming happens after the session above was read, so that first lookup uses the
		// untrimmed text.
		if(CallerFacade.getConfig().isIncomingMsgTrim()) {
			reqString = ECStringUtils.trimString(reqString);
		}
		
		// With debug off no timer is created and nothing is logged per message.
		if ( ! ECLog.isDebugEnable() ) {
			
			// log off
			responseMsg = ec02Ctrl.process(reqString, bufferSize);
			
		} else {
			
			// log on
			// I/O processing time
			TimeCounter timeKeeper = new TimeCounter();
			
			// Reads the session again from the possibly trimmed text and repeats the trace-number
			// check with it.
			sessionStr = XML.extractValueFromAttribute(reqString, "session");
			
			if ( CallerFacade.isTraceNumberEnable() 
					&& !CallerFacade.hasTraceNumberSession(sessionStr)
					&& CallerFacade.getTraceNumber().hasNumber(reqString) ) {
				CallerFacade.addCache(sessionStr);
			}
			
			// Renaming the thread tags the debug lines with the session; the name is not reset
			// afterwards.
			Thread.currentThread().setName(sessionStr);
			ECLog.d("\n#====> Incoming Message :" + reqString);
			
			// The TimeCounter overload fills in the total, application and EC02 times logged
			// below.
			responseMsg = ec02Ctrl.process(reqString, bufferSize, timeKeeper);
			
			ECLog.d("\n#====> Outgoing Message is:" + responseMsg);
			
			String timeDescription =
					"\n-->TIME,total Processing Time(msec) : " + timeKeeper.getTotalProcessTime()
					+ "\n-->TIME,application process (msec) :" + timeKeeper.getAFProcessTime()
					+ "\n-->TIME,ec02 process(msec) : " + timeKeeper.getECProcessTime();
			
			ECLog.d(timeDescription);							
		}
				
		// An empty response is reported as null before any outgoing trim.
		if ( responseMsg == null || responseMsg.isEmpty() ) {
			ECLog.w("outgoing message is null or empty");
			return null;
		}
		
		if(CallerFacade.isOutgoingMsgTrim()) {
			responseMsg = ECStringUtils.trimString(responseMsg);
		}
	
		return responseMsg;
	}
	
	
	//----- Threaded processing ----- 
	
	private ExecutorService executorService = Executors.newScheduledThreadPool(16);
	
	/**
	 * Submits execute to the instance's 16-thread pool and blocks on future.get, so the caller
	 * still waits; an exception thrown inside execute reaches the caller wrapped in
	 * ExecutionException.
	 */
	public String handles (final String requestMessage, final int bufferSize, final boolean isMultiThreading) throws InterruptedException, ExecutionException {
		
		Future<String> future = null;
		 
		try {
			future = executorService.submit(new Callable<String>() {
				
				@Override
				public String call() throws Exception {
					return execute(requestMessage, bufferSize);
				}
			});
		}
		catch (Exception ex) {
			ECLog.e(ex);
		}
		
		return future.get();
	}
	
	/**
	 * Follows the same steps as handle on a pool thread, but collects every outcome in
	 * responseMessage and returns it once at the end.
	 */
	private String execute(String requestMessage, int bufferSize) {

		String responseMessage = "";
		
		if ( requestMessage != null && !requestMessage.isEmpty() ) {
			String sessionStr = XML.extractValueFromAttribute(requestMessage, "session");
			
			if ( CallerFacade.isTraceNumberEnable() 
					&& !CallerFacade.hasTraceNumberSession(sessionStr)
					&& CallerFacade.getTraceNumber().hasNumber(requestMessage) ) {
				
				CallerFacade.addCache(sessionStr);
			}
			
			if( CallerFacade.getConfig().isIncomingMsgTrim() ) {
				
				requestMessage = ECStringUtils.trimString(requestMessage);
			}

			
			EC02Controller ec02Ctrl = new EC02Controller();
			
			if ( ! ECLog.isDebugEnable() ) {
				responseMessage = ec02Ctrl.process(requestMessage, bufferSize);	
			}
			else {
				// I/O processing time
				TimeCounter timeKeeper = new TimeCounter();
				
				sessionStr = XML.extractValueFromAttribute(requestMessage, "session");
				
				if ( CallerFacade.isTraceNumberEnable() 
						&& !CallerFacade.hasTraceNumberSession(sessionStr)
						&& CallerFacade.getTraceNumber().hasNumber(requestMessage) ) {
					
					CallerFacade.addCache(sessionStr);
				}
				
				Thread.currentThread().setName(sessionStr);
				 
				ECLog.d("\n#====> Incoming Message :" + requestMessage);
				
				responseMessage = ec02Ctrl.process(requestMessage, bufferSize, timeKeeper);
				
				ECLog.d("\n#====> Outgoing Message is:" + responseMessage);
				
				String timeDescription =
						"\n-->TIME,total Processing Time(msec) : " + timeKeeper.getTotalProcessTime()
						+ "\n-->TIME,application process (msec) :" + timeKeeper.getAFProcessTime()
						+ "\n-->TIME,ec02 process(msec) : " + timeKeeper.getECProcessTime();
				
				ECLog.d(timeDescription);							
			}			
			
			if ( responseMessage == null || responseMessage.isEmpty() ) {
				ECLog.w("outgoing message is null or empty");
				// Here an empty response becomes null and still passes through the outgoing-trim
				// step below when that option is on.
				responseMessage = null;
			}

			if( CallerFacade.isOutgoingMsgTrim() ) {
				
				responseMessage = ECStringUtils.trimString(responseMessage);
			}
			
		}
		else {
			ECLog.e("incoming message is null or empty");
			responseMessage = null;
		}
		
		return responseMessage;
	}
}
