/*
 * Every hook but verifyAFConfiguration appends its name to calls, so a test can check the order in
 * which the framework invokes them. actionProcess runs the static action when one is set and
 * writes its answer into the StringBuilder instance; composeInstance then returns that text as the
 * new instance string. A test sets action and then sends a request, so the field is shared by
 * every request in the JVM.
 */
package ec02;

import ec02.af.abstracts.AbstractAF;
import ec02.af.data.ECDialogue;
import ec02.af.data.EquinoxProperties;
import ec02.af.data.EquinoxRawData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The AF of the test configuration. It answers each request raw data with a response carrying
 * the request's message; what else it does is the test's action, whose answer becomes the new instance.
 */
public class TestAF extends AbstractAF {

	public interface Action {
		String run(TestAF af, EquinoxProperties properties, ArrayList<EquinoxRawData> rawDatas) throws Exception;
	}

	/**
	 * Volatile so that a lambda stored by a test thread is seen by whichever thread runs the AF.
	 */
	public static volatile Action action;

	/**
	 * Synchronized because hooks may run on a thread other than the test that reads the list;
	 * tests clear it before a request.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public Object extractInstance(String content) {
		calls.add("extractInstance");
		// A mutable builder lets actionProcess replace the instance text in place, because it gets
		// the instance object and does not return one.
		return new StringBuilder(content);
	}

	@Override
	public void extractRawData(Object sbInstance, ArrayList<EquinoxRawData> rawDataFullList) {
		calls.add("extractRawData");
	}

	@Override
	public ECDialogue actionProcess(EquinoxProperties properties, ArrayList<EquinoxRawData> rawDatas, Object sbInstance) {
		calls.add("actionProcess");
		properties.setState("active");
		// With no action set, the instance keeps the text it was extracted from.
		if (action != null) {
			String answer;
			try {
				answer = action.run(this, properties, rawDatas);
			} catch (Exception ex) {
				// Wrapped because actionProcess declares no checked exceptions.
				throw new RuntimeException(ex);
			}
			((StringBuilder) sbInstance).setLength(0);
			((StringBuilder) sbInstance).append(answer);
		}
		// Each request becomes a response sent back to its orig, with the same name, ctype and
		// message.
		ArrayList<EquinoxRawData> responses = new ArrayList<EquinoxRawData>();
		for (EquinoxRawData request : rawDatas) {
			EquinoxRawData response = new EquinoxRawData();
			response.setTo(request.getOrig());
			response.setName(request.getName());
			response.setType("response");
			response.setCType(request.getCType());
			response.setRawMessage(request.getRawDataMessage());
			responses.add(response);
		}
		return new ECDialogue(properties, responses);
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<EquinoxRawData> constructRawData(Object response) {
		calls.add("constructRawData");
		// The response object is the list that actionProcess built, so this cast holds only while
		// that stays true.
		return (ArrayList<EquinoxRawData>) response;
	}

	@Override
	public String composeInstance(Object sbInstance) {
		calls.add("composeInstance");
		return sbInstance.toString();
	}

	@Override
	public boolean verifyAFConfiguration(String xml) {
		// Accepts every configuration.
		return true;
	}
}
