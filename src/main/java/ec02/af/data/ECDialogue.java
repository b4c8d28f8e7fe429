/*
 * Carries the result of actionProcess: the request's properties plus the response object that
 * AFProxy passes to constructRawData.
 */
package ec02.af.data;

public class ECDialogue {
	private EquinoxProperties		properties;
	private Object					oInstance;
	
	
	public ECDialogue() {
		
	}
	public ECDialogue(EquinoxProperties properties, Object oInstance) {
		setProperties(properties);
		setoInstance(oInstance);
	}

	public void setProperties(EquinoxProperties properties) {
		this.properties = properties;
	}
	public EquinoxProperties getProperties() {
		return this.properties;
	}
	
	public void setoInstance(Object oInstance) {
		this.oInstance = oInstance;
	}
	public Object getoInstance() {
		return this.oInstance ;
	}
}
