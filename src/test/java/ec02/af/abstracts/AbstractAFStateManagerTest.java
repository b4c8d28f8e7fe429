/*
 * Checks that a state manager's doAction passes the AF, instance and raw data to its IAFState and
 * returns its result. With no state it returns null, which the string concatenation shows as
 * "null".
 */
package ec02.af.abstracts;

import static org.junit.Assert.assertTrue;

import ec02.TestAF;
import ec02.TestService;
import ec02.af.interfaces.IAFState;

import org.junit.BeforeClass;
import org.junit.Test;

public class AbstractAFStateManagerTest {

	/**
	 * Exists only so the test can set afState, which doAction uses.
	 */
	static class StateManager extends AbstractAFStateManager {
		StateManager(IAFState _state) {
			afState = _state;
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		TestService.start();
	}

	@Test
	public void theStateManagerAnswersWithItsState() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			IAFState waiting = (stateAF, sbInstance, rawData) -> "answered " + rawData.get(0).getRawDataMessage() + " in " + sbInstance;
			return new StateManager(waiting).doAction(af, "waiting", rawDatas) + "|" + new StateManager(null).doAction(af, "waiting", rawDatas);
		};
		String reply = TestService.send(TestService.request("state", "hello", ""));

		assertTrue(reply, reply.contains("val=\"active::answered hello in waiting|null::2\""));
	}
}
