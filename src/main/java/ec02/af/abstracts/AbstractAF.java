/*
 * Base type for an AF model: it holds the request's EquinoxProperties and its own
 * EquinoxUtilities, and declares the four conversion hooks that AFProxy.execute calls around
 * actionProcess. These hooks parse the instance, extract raw data, build outgoing raw data from
 * the response and compose the instance string back.
 */
package ec02.af.abstracts;

import ec02.af.data.EquinoxProperties;
import ec02.af.data.EquinoxRawData;
import ec02.af.exception.ComposeInstanceException;
import ec02.af.exception.ConstructRawDataException;
import ec02.af.exception.ExtractInstanceException;
import ec02.af.exception.ExtractRawDataException;
import ec02.af.utils.EquinoxUtilities;
import ec02.interfaces.IEC02;

import java.util.ArrayList;

public abstract class AbstractAF implements IEC02 {

	private EquinoxProperties equinoxProperties;
	private EquinoxUtilities equinoxUtilities;
	
	{
		// Runs for every subclass instance before any constructor body, so getUtils never returns
		// null.
		equinoxUtilities = new EquinoxUtilities();
	}
	
	public void setEquinoxProperties(EquinoxProperties _equinoxProperties) {
		equinoxProperties = _equinoxProperties;		
	}
	
	public EquinoxUtilities getUtils() {
		return equinoxUtilities;
	}
	
	public EquinoxProperties getEquinoxProperties() {
		return equinoxProperties;
	}
	
	public abstract Object extractInstance(String content) throws ExtractInstanceException;

	public abstract void extractRawData(Object sbInstance, ArrayList<EquinoxRawData> rawDataFullList) throws ExtractRawDataException;

	public abstract ArrayList<EquinoxRawData> constructRawData(Object response) throws ConstructRawDataException;

	public abstract String composeInstance(Object sbInstance) throws ComposeInstanceException;

}
