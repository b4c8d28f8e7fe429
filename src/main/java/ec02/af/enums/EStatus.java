/*
 * Maps two receive states to a boolean, true for Recieve and false for NonRecieve.
 */
package ec02.af.enums;

public enum EStatus {
	Recieve(true), NonRecieve(false);

	private boolean status;

	private EStatus(boolean _status) {
		status = _status;
	}

	public boolean getStatus() {
		return status;
	}
}
