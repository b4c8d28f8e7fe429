/*
 * Holds an ordered list of string keys and an optional object type in one map. Each key is stored
 * under its position as a decimal string ("0", "1", ...) and the type under "objectType".
 * Constructors and setKeyObject fill positions starting at 0. The fixed getters and getKey read
 * them back, and getObjectAndKey joins the type and keys with "|".
 */
package ec02.af.data;

import ec02.interfaces.constant.IConstant;

import java.util.HashMap;

public class KeyObject implements IConstant {
	
	private HashMap<String,String> contents=null;
	
	/**
	 * Returned by getKey0 through getKey4 when a position is absent, whereas getKey(int) and
	 * getObjectType return an empty string instead.
	 */
	private final String defaultValue="NULL";
	
	public KeyObject() {
		contents=new HashMap<String, String>();
	}
	
	public KeyObject(String... values) {
		contents=new HashMap<String, String>();
		
		String value="";
		
		for(int i=0;i<values.length;i++) {
			value=values[i];
			contents.put(String.valueOf(i), value);
        }
		
	}
    
    public KeyObject(String objectType, String[] keys) {
    	
    	contents=new HashMap<String, String>();
		
		contents.put("objectType", objectType);
		
		String value="";
		
		for(int i=0;i<keys.length;i++) {
			value=keys[i];
			contents.put(String.valueOf(i), value);
        }
	}    

	public String getObjectType() {
		String val=contents.get("objectType");
		return ( val==null ? "" : val);
	}

	public void setObjectType(String objectType) {
		contents.put("objectType", objectType);
	}

	public String getKey0() {
		String val=contents.get("0");
		return ( val==null ? defaultValue : val);
	}

	public void setKey0(String key0) {
		contents.put("0", key0);
	}

	public String getKey1() {
		String val=contents.get("1");
		return ( val==null ? defaultValue : val);
	}

	public void setKey1(String key1) {
		contents.put("1", key1);
	}

	public String getKey2() {
		String val=contents.get("2");
		return ( val==null ? defaultValue : val);
	}

	public void setKey2(String key2) {
		contents.put("2", key2);
	}

	public String getKey3() {
		String val=contents.get("3");
		return ( val==null ? defaultValue : val);
	}

	public void setKey3(String key3) {
		contents.put("3", key3);
	}
	
	public String getKey4() {
		String val=contents.get("4");
		return ( val==null ? defaultValue : val);
	}

	public void setKey4(String key4) {
		contents.put("4", key4);
	}

	public String getKey(int index) {
		String val=contents.get(String.valueOf(index));
		return ( val==null ? "" : val);
	}

	public void setKey(String key, String value) {
		contents.put(key, value);
	}
	
	/**
	 * Overwrites positions 0 to keys.length-1 and leaves any higher positions set earlier in
	 * place.
	 */
	public void setKeyObject(String[] keys) {
		for(int i=0;i<keys.length;i++) {
			String value=keys[i];
			contents.put(String.valueOf(i), value);
        }
	}
	
	public String[] getKeySet() {
		// The array length is the entry count minus objectType, and positions are read from 0
		// upward, so a position with no stored value yields null in that slot.
		String[] value=new String[this.getKeySize() ];
		
		for(int i=0;i<this.getKeySize() ;i++) {
			value[i]=contents.get(String.valueOf(i));
        }
		return value;
	}
		
	public String getObjectAndKey() {
		StringBuilder tempStr =null;

		String index="";
		
		if(contents.containsKey("objectType")) {
			tempStr=new StringBuilder( contents.get("objectType") );
		}else {
			tempStr=new StringBuilder("");
		}
		
		// Scans indices 0 to size-1 and skips absent ones. For type "T" with keys "a" and "b", the
		// map holds three entries, indices 0 to 2 are tried, and the result is "T|a|b".
		for(int cntSize=0;cntSize < contents.size();cntSize++) {

			index=String.valueOf(cntSize) ;
			
			if( contents.containsKey(index) ) {
				tempStr.append("|").append(contents.get(index));			
			}
		}
				
		return tempStr.toString();
	}
    
    public int getKeySize() {
    	return (contents.size() - (contents.containsKey("objectType") ? 1 : 0));
    }
}
