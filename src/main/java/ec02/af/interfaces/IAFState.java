/*
 * Defines one state's action, which takes the AF, instance and raw data and returns a string.
 */
package ec02.af.interfaces;

import ec02.af.abstracts.AbstractAF;
import ec02.af.data.EquinoxRawData;

import java.util.ArrayList;

public interface IAFState {

	public String doAction(AbstractAF af, Object sbInstance, ArrayList<EquinoxRawData> rawData);
}
