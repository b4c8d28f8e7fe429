package ec02.interfaces;

import ec02.af.data.ECDialogue;
import ec02.af.data.EquinoxProperties;
import ec02.af.data.EquinoxRawData;

import java.util.ArrayList;

/**
 * What an application function (AF) answers to EC02
 */
public interface IEC02 {

	/**
	 * @param xml the configuration that is about to be reloaded
	 * @return true when the AF accepts it
	 */
	public boolean verifyAFConfiguration(String xml);

	/**
	 * the AF's action on a request
	 * 
	 * @return the reply's properties (state, diag, timeout, ret) and the response object for constructRawData
	 */
	public ECDialogue actionProcess(EquinoxProperties properties, ArrayList<EquinoxRawData> rawDatas, Object sbInstance);
}
