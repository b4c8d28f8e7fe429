/*
 * Plain holder for one node's settings (sequence, id, context, priority, resource), each
 * defaulting to 0 or an empty string. It also keeps a use count with no setter, which only
 * increaseRequestCount raises.
 */
package ec02.af.data;

/**
 * a node of a <service-farm>
 */
public class ServiceNode {
	private int seq = 0;
	private String id = "";
	private String context = "";
	private int priority = 0;
	private String resource = "";
	private int amountOfUse = 0;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int _seq) {
		seq = _seq;
	}

	public String getId() {
		return id;
	}

	public void setId(String _id) {
		id = _id;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String _context) {
		context = _context;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int _priority) {
		priority = _priority;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String _resource) {
		resource = _resource;
	}

	/**
	 * Uses String.equals on the stored resource, so the match is case-sensitive and a null
	 * argument gives false.
	 */
	public boolean isResource(String _resource) {
		return resource.equals(_resource);
	}

	public void increaseRequestCount() {
		amountOfUse++;
	}

	public int getAmountOfUse() {
		return amountOfUse;
	}
}
