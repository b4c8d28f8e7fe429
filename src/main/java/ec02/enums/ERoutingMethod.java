package ec02.enums;

/**
 * routing method of a service farm
 */
public enum ERoutingMethod {
	RR("round robin"), RC("routing context");

	private String fullMethodName;

	private ERoutingMethod(String _fullMethodName) {
		fullMethodName = _fullMethodName;
	}

	public String getFullMethodName() {
		return fullMethodName;
	}
}
