package ec02.data;

/**
 * a statistic that the AF sends with its reply (EQSTAT raw data)
 */
public class StatData {
	private String name;
	private String type;

	public StatData(String _name, String _type) {
		name = _name;
		type = _type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
