/*
 * Keeps string keys, each with a creation time and a time-to-live, in one lazily created shared
 * instance. run loops on whichever thread calls it, waking every five seconds to drop keys older
 * than their ttl. Adding a key that is already present does nothing, so its original time and ttl
 * stand.
 */
package ec02.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheData implements Runnable {

	private class Info {
		private String key = "";
		private long bornTime = 0;
		/**
		 * The default ttl is 604800 seconds times 1000, in milliseconds, which is seven days.
		 */
		private long ttl = 604800 * 1000L;

		public Info(String _value) {
			key = _value;
			bornTime = System.currentTimeMillis();
		}

		public Info(String _value, long _ttl) {
			key = _value;
			bornTime = System.currentTimeMillis();
			ttl = _ttl;
		}

		public boolean isAlive() {
			// The comparison is strict, so an entry is still alive at exactly ttl milliseconds of
			// age.
			if (System.currentTimeMillis() - bornTime > ttl) {
				return false;
			} else {
				return true;
			}
		}

		public String getKey() {
			return key;
		}

	}

	private Map<String, Info> data = new ConcurrentHashMap<String, Info>();

	private static CacheData cacheObj = null;

	public static CacheData getInstance() {
		if (cacheObj == null) {
			cacheObj = new CacheData();
		}
		return cacheObj;
	}

	public void addCache(String _value) {
		if (data.containsKey(_value)) {
			return;
		}
		Info info = new Info(_value);
		data.put(_value, info);
	}

	public void addCache(String _value, long ttl) {
		if (data.containsKey(_value)) {
			return;
		}
		Info info = new Info(_value, ttl);
		data.put(_value, info);
	}

	/**
	 * This checks presence only, not isAlive, so an expired key still counts as available until
	 * the next sweep removes it, up to five seconds later.
	 */
	public boolean isAvailable(String _key) {
		return data.containsKey(_key);
	}

	// every 5 seconds, removes expired entries
	@Override
	public void run() {
		while (true) {
			try {
				// Expired keys are gathered in a first pass and removed in a second.
				List<String> temp = new ArrayList<String>();
				Thread.sleep(5000);
				for (Map.Entry<String, CacheData.Info> entry : data.entrySet()) {
					if (!entry.getValue().isAlive()) {
						if (data.containsKey(entry.getValue().getKey())) {
							temp.add(entry.getValue().getKey());
						}
					}
				}
				for (String key : temp) {
					data.remove(key);
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
