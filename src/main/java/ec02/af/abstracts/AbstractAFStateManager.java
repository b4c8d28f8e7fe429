/*
 * Delegates an action to whatever IAFState a subclass has placed in afState and returns its string
 * result, or logs an error and returns null when none is set.
 */
package ec02.af.abstracts;

import ec02.af.data.EquinoxRawData;
import ec02.af.interfaces.IAFState;
import ec02.utils.ECLog;

import java.util.ArrayList;

public abstract class AbstractAFStateManager {

	protected IAFState afState;
	
	public final String doAction(AbstractAF af,Object sbInstance, ArrayList<EquinoxRawData> rawData) {
		if (afState == null) {
			ECLog.e("state class is null");
			return null;
		}
		return afState.doAction(af,sbInstance, rawData);
	}

}
