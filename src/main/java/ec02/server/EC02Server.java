/*
 * Starts the service process. main takes four positional arguments, group, service, instance and
 * configuration XML, runs Initialize, then starts MainThread and returns. Initialize starts
 * RegularMachine, sets the default locale, loads the configuration, logs the version, checks that
 * the application class loads, and then optionally sets up custom AF logging, the trace-number
 * file with its CacheData thread, and service-farm registration in ConnectionPool. A failed step
 * logs a fatal message and the process exits with status 0.
 */
package ec02.server;

import ec02.af.data.ServiceFarm;
import ec02.af.utils.ConnectionPool;
import ec02.config.ConfigLoader;
import ec02.data.CacheData;
import ec02.data.CallerFacade;
import ec02.interfaces.constant.IConstant;
import ec02.interfaces.constant.IMessage;
import ec02.utils.ECLog;
import ec02.utils.RegularMachine;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("ALL")
public final class EC02Server implements IConstant, IMessage
{
	
	
	/**
	 * main exits before Initialize unless all four arguments are present, so these defaults are
	 * always overwritten by the time Initialize reads them.
	 */
	private static String serviceGroup = "defaultGroup";
	
	private static String serviceName = "defaultService";
	
	private static String serviceInstance = "defaultInstance";
	
	private static String xmlConfigString = "";
	
	private
	EC02Server()
	{
		
	}
	
	/**
	 * Throwing here keeps the class from being copied through clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{ 
		throw new CloneNotSupportedException();
	}
	
	//Expects the parameters group, service, instance and configuration XML.
    //If they are missing, the usage is written to ./log/ec_console and the process exits.
    public static void main(String arg []) throws IOException
    {
    	try
    	{
    		serviceGroup = arg[0];
			serviceName = arg[1];
			serviceInstance = arg[2];
			xmlConfigString = arg[3];
    	}
    	catch (ArrayIndexOutOfBoundsException e)
    	{
    		// On a missing argument, standard output and error are sent to ./log/ec_console in
    		// append mode; if that file cannot be opened, the error is swallowed and the usage
    		// line goes to the existing stdout.
    		PrintStream consoleStream = null;
    		FileOutputStream fileOutPut = null; 
    		try
    		{  
    			fileOutPut = new FileOutputStream("./log/ec_console",true); 
    			consoleStream = new PrintStream(fileOutPut); 
    			
				System.setOut(consoleStream);
				System.setErr(consoleStream);   
			}
    		catch (Exception e1)
    		{
			}
			System.out.println("Java main need: <group> <service> <instance> <configXmlString>");
			System.setOut(System.out);
			System.setErr(System.out);
			if (fileOutPut != null)
			{
				fileOutPut.close(); 
			}
			if (consoleStream != null)
			{
				consoleStream.close(); 
			}
			// The process stops with status 0 even though the arguments were incomplete.
			System.exit(0);
		}
    	
		if(!Initialize())
		{
			ECLog.f("initialize service, fail");
			System.exit(0);
		}	
		
		startMainThread();
		
		ECLog.i("application level ready");
    }
    
    private static boolean Initialize()
    {
    	try
		{
			RegularMachine.start();
			
			// Set before configuration loading so later locale-sensitive formatting and parsing
			// use US conventions.
			Locale.setDefault(Locale.US);
			
			// initial configuration
			ConfigLoader config = ConfigLoader.getInstance();
			// Everything after this line reads the configuration, so a failed first load stops
			// initialization here.
			if(!config.firstLoad(xmlConfigString, serviceGroup, serviceName, serviceInstance))
			{
				ECLog.f("Load configuration Error");
				return false;
			}		
			
			displayVersion();
			
			// Class.forName throws ClassNotFoundException when the configured application class
			// cannot be loaded; the handler below logs it and Initialize returns false.
			verifyApplicationFunction();
				
			if(config.isCustomLogEnable())
			{
			    config.initialAFLogConfiguration();
			}
			
			if( config.isTraceNumberEnable() )
			{
			    config.initialTraceFile();
			    // CacheData runs on its own thread, started only when trace numbering is enabled,
			    // the same condition under which the handler adds sessions to the cache.
			    new Thread(CacheData.getInstance()).start();
			}
			
			if(config.isServiceFarmEnable())
			{
				List<ServiceFarm> farms = config.getServiceFarms();
				ConnectionPool connectionPool = ConnectionPool.getInstance();
				
				for(ServiceFarm farm : farms)
				{
					// Each configured service farm is registered with the shared ConnectionPool
					// instance.
					connectionPool.registServiceFarm(farm);
				}
			}
			
			return true;
		}
		catch (ClassNotFoundException ex)
		{
			ECLog.f("class not found : " + ex.getMessage(), ex);
			return false;
		}
		catch (Exception ex)
		{
			ECLog.f(ex);
			return false;
		}
    }
    
    private static void verifyApplicationFunction() throws ClassNotFoundException
    {
    	if(Class.forName(CallerFacade.getLibraryFunction()) == null)
    	{
    	    throw new ClassNotFoundException();
    	}
    }
    
    private static void startMainThread()
    {
		// main returns after this start, leaving MainThread to keep the service running.
		Thread t = new Thread(new MainThread());
        
        t.start();
    }
    
    private static void displayVersion()
    {
    	// Uses the String constructor, which only reads the classpath manifest and skips the jar
    	// directory scan.
    	ECLog.i(new Version("").display());
    }
}
