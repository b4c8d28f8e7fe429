/*
 * Static pass-through to the configuration accessors of the ConfigLoader instance captured when
 * this class is first initialised; it offers a subset of CallerFacade's configuration calls,
 * without cache or trace.
 */
package ec02.data;

import ec02.config.ConfigLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigData {
    private static  ConfigLoader config=ConfigLoader.getInstance();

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
}
