package ec02.data;

/**
 * a log line that the AF sends with its reply (EQLOG raw data)
 */
public class LogData {
	private String name;
	private String log;

	public LogData(String _name, String _log) {
		name = _name;
		log = _log;
	}

	public String getName() {
		return name;
	}

	public String getlog() {
		return log;
	}
}
