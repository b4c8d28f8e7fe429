/*
 * Holds a log name and named string properties; both getters return an empty string rather than
 * null when nothing is set.
 */
package ec02.data;

import java.util.HashMap;

public class AFLogConf {
	private String logName;
	private HashMap<String, String> props=new HashMap<String,String>();
	public void addProperty(String propName,String propValue){
		props.put(propName, propValue);
	}
	public String getProperties(String propName){
		return props.containsKey(propName)?props.get(propName):"";
	}
	public void setLogName(String _logName){
		logName=_logName;
	}
	public String getLogName(){
	    return logName==null?"":logName;	
	}
}
