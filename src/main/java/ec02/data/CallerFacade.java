/*
 * Static access point to the shared ConfigLoader, CacheData and ModelFactory instances, plus a
 * process-wide trace flag. Cache and configuration calls are passed straight through. The flag
 * starts false and changes only through openTrace and closeTrace.
 */
package ec02.data;

import ec02.config.ConfigLoader;
import ec02.utils.ModelFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class CallerFacade {
    /**
     * All three shared instances are fetched once, when this class is first initialised.
     */
    private static  ConfigLoader config=ConfigLoader.getInstance();
    private static  CacheData cache=CacheData.getInstance();
    private static  boolean traceEnable=false;
    private static  ModelFactory modelFactory=ModelFactory.getInstance();
    /**
     * Uses the cache's default ttl; adding a value that is already present does nothing.
     */
    public static void addCache(String _value){
            cache.addCache(_value);        
    }
    
    /**
     * A session counts as traced while its key is in the cache, which includes expired keys that
     * have not yet been swept.
     */
    public static boolean hasTraceNumberSession(String _session){
        return cache.isAvailable(_session);
    }
    
    public static boolean isTraceEnable(){
        return traceEnable;
    }
    
    public static void openTrace(){
        traceEnable=true;
    }
    
    public static void closeTrace(){
        traceEnable=false;
    }
    
    public static String getLibraryFunction(){
        return config.getAFLibraryFunction();
    }
    
    public static String getLibraryDirectory(){
        return config.getLibrayDirectory();
    }
    
    public static HashMap<String, HashMap<String, String>> getColdConfig(){
        return config.getColdConfiguration();
    }
    public static HashMap<String,ArrayList<String>> getWarmConfig(){
        return config.getWarmConfiguration();
    }
    
    public static boolean isTraceNumberEnable(){
        return config.isTraceNumberEnable();
    }
    
    public static TraceNumber getTraceNumber(){
        return config.getTraceNumber();
    }
    
    public static boolean isOutgoingMsgEncode(){
        return config.isOutgoingMsgEncode();
    }
    
    public static boolean isOutgoingMsgTrim(){
        return config.isOutgoingMsgTrim();
    }
    
    public static ModelFactory getModelFactory(){
        return modelFactory;
    }
    
    public static ConfigLoader getConfig(){
        return config;
    }
}
