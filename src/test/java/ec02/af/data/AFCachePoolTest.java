/*
 * Stores cache pool entries during one request and reads them in the next one. Checks exact and
 * nearest lookups, a table with timeout 1 that is gone after two seconds, and removal.
 */
package ec02.af.data;

import static org.junit.Assert.assertTrue;

import ec02.TestAF;
import ec02.TestService;

import org.junit.BeforeClass;
import org.junit.Test;

public class AFCachePoolTest {

	@BeforeClass
	public static void start() throws Exception {
		TestService.start();
	}

	@Test
	public void entriesKeptByOneRequestServeTheNext() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			AFCachePool pool = AFCachePool.getInstance();
			return pool.addCacheEntry("route", "668", "south") + "," + pool.addCacheEntry("route", "66", "thai")
					+ "," + pool.addCacheEntry("short", "66", "gone", 1);
		};
		TestService.send(TestService.request("cache-1", "hello", ""));
		// the cleaner drops a table once its timeout (in seconds) has passed, and only then
		Thread.sleep(2000);

		TestAF.action = (af, properties, rawDatas) -> {
			AFCachePool pool = AFCachePool.getInstance();
			// For 6681234 the longest stored prefix is 668, giving south; 6691 matches only 66,
			// giving thai; 77 matches nothing, giving null. The route table holds 2 entries, and
			// short has expired to null. After 668 is removed, 6681234 falls back to 66, giving
			// thai.
			String found = pool.nearestSearch("route", "6681234") + "," + pool.nearestSearch("route", "6691")
					+ "," + pool.getCacheEntry("route", "66") + "," + pool.nearestSearch("route", "77")
					+ "," + pool.getCacheEntry("other", "66") + "," + pool.getCacheEntry("route").size()
					+ "," + pool.getCacheEntry("short", "66");
			pool.removeCacheEntry("route", "668");
			return found + "," + pool.nearestSearch("route", "6681234");
		};
		String reply = TestService.send(TestService.request("cache-2", "hello", ""));

		assertTrue(reply, reply.contains("val=\"active::south,thai,thai,null,null,2,null,thai::2\""));
	}
}
