package ec02.data;

import java.util.ArrayList;
import java.util.List;

/**
 * the numbers of <Trace>: a session whose request holds one of them logs to the trace file
 */
public class TraceNumber {
	private String type = "";
	private String directory = "";
	private String fileName = "";
	private List<String> numbers = new ArrayList<String>();

	public void setType(String _type) {
		type = _type;
	}

	public void setDirectory(String _directory) {
		directory = _directory;
	}

	public void setFileName(String _fileName) {
		fileName = _fileName;
	}

	public void addNumber(String _number) {
		numbers.add(_number);
	}

	public String getFullPathFile() {
		return directory + "/" + fileName;
	}

	public boolean hasNumber(String _message) {
		if (_message == null) {
			return false;
		}
		for (String number : numbers) {
			if (_message.contains(number)) {
				return true;
			}
		}
		return false;
	}
}
