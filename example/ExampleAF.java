package example;

import ec02.af.abstracts.AbstractAF;
import ec02.af.data.ECDialogue;
import ec02.af.data.EquinoxProperties;
import ec02.af.data.EquinoxRawData;
import ec02.af.exception.ExtractInstanceException;
import ec02.enums.ELogLevel;
import ec02.utils.AppLog;
import ec02.utils.XML;

import java.util.ArrayList;

/**
 * An application function as a user of EC02 writes it: it answers each request raw data
 * with a response to its orig carrying the request's message, and counts the requests
 * it answered in its instance.
 */
public class ExampleAF extends AbstractAF {

	// the instance string is the number of requests answered so far
	@Override
	public Object extractInstance(String content) throws ExtractInstanceException {
		// A null or empty instance starts the count at 0, e.g. "3" gives {3}. The one-element
		// array lets extractRawData add to the count in place.
		try {
			return new int[] { content == null || content.isEmpty() ? 0 : Integer.parseInt(content) };
		} catch (NumberFormatException ex) {
			// An instance that is not a decimal int becomes ExtractInstanceException instead of
			// NumberFormatException.
			throw new ExtractInstanceException("invalid instance : " + content);
		}
	}

	/**
	 * Adds the size of the whole raw data list, so every raw data in it counts as one.
	 */
	@Override
	public void extractRawData(Object sbInstance, ArrayList<EquinoxRawData> rawDataFullList) {
		((int[]) sbInstance)[0] += rawDataFullList.size();
	}

	@Override
	public ECDialogue actionProcess(EquinoxProperties properties, ArrayList<EquinoxRawData> rawDatas, Object sbInstance) {
		ArrayList<EquinoxRawData> responses = new ArrayList<EquinoxRawData>();
		for (EquinoxRawData request : rawDatas) {
			EquinoxRawData response = new EquinoxRawData();
			response.setTo(request.getOrig());
			response.setName(request.getName());
			response.setType("response");
			response.setCType(request.getCType());
			response.setInvoke(request.getInvoke());
			response.setRawMessage(request.getRawDataMessage());
			responses.add(response);
			// written when the warm configuration holds <AFLOG name="example"> with INFO in its LogLevel
			AppLog.write(ELogLevel.INFO, "example", "answered " + request.getOrig() + " : " + request.getRawDataMessage());
		}
		properties.setState("active");
		return new ECDialogue(properties, responses);
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<EquinoxRawData> constructRawData(Object response) {
		return (ArrayList<EquinoxRawData>) response;
	}

	@Override
	public String composeInstance(Object sbInstance) {
		return String.valueOf(((int[]) sbInstance)[0]);
	}

	// accepts a configuration whose <Library function> names this class
	@Override
	public boolean verifyAFConfiguration(String xml) {
		// Accepts only when the "function" attribute equals this class's fully qualified name.
		return getClass().getName().equals(XML.extractValueFromAttribute(xml, "function"));
	}
}
