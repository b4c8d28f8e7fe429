/*
 * Tests ServiceFarm routing: the configured farms as the AF reaches them through ConnectionPool,
 * then selection by longest matching context, then by priority, then rotation among equal nodes,
 * and finally suspension of a round-robin node after errors.
 */
package ec02.af.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec02.TestAF;
import ec02.TestService;
import ec02.af.utils.ConnectionPool;
import ec02.enums.ERoutingMethod;
import ec02.exception.ServiceFarmException;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceFarmTest {

	@BeforeClass
	public static void start() throws Exception {
		TestService.start();
	}

	// a farm of _method, with the settings of a <service-farm>; each node is "context:priority:resource"
	private static ServiceFarm farm(ERoutingMethod _method, int _disablePeriod, int _threshold, String... _nodes) throws ServiceFarmException {
		ServiceFarm farm = new ServiceFarm(_method);
		farm.setDisablePeriod(_disablePeriod);
		farm.setSensitivityThreshold(_threshold);
		for (int seq = 0; seq < _nodes.length; seq++) {
			// A limit of -1 keeps empty fields, so ":1:ra" gives an empty context.
			String[] values = _nodes[seq].split(":", -1);
			ServiceNode node = new ServiceNode();
			node.setSeq(seq);
			node.setId("n" + seq);
			node.setContext(values[0]);
			node.setPriority(Integer.parseInt(values[1]));
			node.setResource(values[2]);
			farm.registServiceNode(node);
		}
		return farm;
	}

	@Test
	public void theConfiguredFarmsRouteTheAFsRequests() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			ServiceFarm rr = ConnectionPool.getInstance().getServiceFarm("rr");
			ServiceFarm rc = ConnectionPool.getInstance().getServiceFarm("rc");
			// rr alternates between its two nodes, so the first and third ids match and the second
			// differs.
			return rr.getService().getId() + "," + rr.getService().getId() + "," + rr.getService().getId()
					+ "," + rc.getService("6681234").getId();
		};
		String reply = TestService.send(TestService.request("farm", "hello", ""));
		// Takes the answer found between active:: and ::2.
		String[] ids = reply.replaceAll(".*val=\"active::([^:]*)::2\".*", "$1").split(",");

		assertEquals(reply, 4, ids.length);
		assertNotEquals(ids[0], ids[1]);
		assertEquals(ids[0], ids[2]);
		assertEquals("rc-668-first", ids[3]);
	}

	@Test
	public void routingContextTakesTheLongestContextThenPriorityUseAndSeq() throws Exception {
		ServiceFarm farm = farm(ERoutingMethod.RC, 0, 5, "66:1:r0", "668:1:r1", "668:1:r2", "668:0:r3", "669:1:r4");

		// 6681 matches both 66 and 668; 668 is longer, and n3 has the lowest priority value among
		// the 668 nodes.
		assertEquals("n3", farm.getService("6681").getId());
		farm.unRegistServiceNode(farm.getService("6681"));
		// With n3 gone, n1 and n2 share priority 1 and alternate, starting with the lower seq.
		assertEquals("n1", farm.getService("6681").getId());
		assertEquals("n2", farm.getService("6681").getId());
		assertEquals("n1", farm.getService("6681").getId());
		// 667 matches only the 66 node.
		assertEquals("n0", farm.getService("667").getId());
		try {
			farm.getService("77");
			fail("no node has a context that 77 starts with");
		} catch (ServiceFarmException expected) {
		}
		try {
			farm.getService();
			fail("a routing context farm has no round robin");
		} catch (ServiceFarmException expected) {
		}
		// a context is available while a node serves it, and a resource name is no context
		assertTrue(farm.isAvailableContext("669"));
		assertFalse(farm.isAvailableContext("r4"));
		farm.unRegistServiceNode(farm.getService("669"));
		assertFalse(farm.isAvailableContext("669"));
	}

	@Test
	public void aNodePastTheErrorThresholdIsSuspendedForTheDisablePeriod() throws Exception {
		ServiceFarm farm = farm(ERoutingMethod.RR, 300, 1, ":1:ra", ":1:rb");

		// One error does not yet reach threshold 1, so both nodes still alternate.
		farm.manageError("ra");
		assertNotEquals(farm.getService().getId(), farm.getService().getId());
		// The second error suspends ra, so only n1 is returned.
		farm.manageError("ra");
		// more errors while it is suspended suspend it no further
		farm.manageError("ra");
		for (int i = 0; i < 3; i++) {
			assertEquals("n1", farm.getService().getId());
		}
		// Waits past disable period 300.
		Thread.sleep(1000);
		int n0 = 0;
		for (int i = 0; i < 6; i++) {
			n0 += farm.getService().getId().equals("n0") ? 1 : 0;
		}
		// Once ra is back it alternates with rb again, giving 3 of 6 calls.
		assertEquals("the node is back in the queue once", 3, n0);

		// With one node left, every call returns that node.
		farm.unRegistServiceNode(farm.getService());
		assertEquals(farm.getService().getId(), farm.getService().getId());
	}
}
