/*
 * Process-wide cache of named tables holding string key-value pairs, created lazily as a singleton
 * together with a background thread that expires whole tables. Each table records its creation
 * time and a timeout in seconds, both fixed by the addCacheEntry call that creates it. Adding,
 * reading or removing entries never refreshes that time, so a table and all its entries vanish
 * together once the timeout passes. The add, get, search and remove methods catch any exception
 * and report failure as null or false.
 */
package ec02.af.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AFCachePool implements Runnable{
	/**
	 * Seconds, so the default is fifteen hours.
	 */
	private static final int	DEFAULT_TIMEOUT	= 54000;
	
	private static AFCachePool _instance = null;
	private Map<String,Table> table = new ConcurrentHashMap<String,Table>();
	
	private class Table {
		private int timeout = DEFAULT_TIMEOUT;
		private long bornTime = System.currentTimeMillis();
		private Map<String, String> data;
			
				
		public Table(String name) {
			data = new HashMap<String, String>();
		}
		
		public void setKey0(String key0) {
		}
		
		public int getTimeout() {

			return timeout;
		}
		
		public Map<String, String> getData() {
			return data;
		}
	}
	
	
	
	public static AFCachePool getInstance() {
		
		// Locking on the class makes creation happen once, so only one pool and one cleanup thread
		// ever start.
		synchronized (AFCachePool.class) {
			if (_instance == null) {
				_instance = new AFCachePool();
				new Thread(_instance).start();
			}
		}
		return _instance;
	}
	
	protected AFCachePool() {
	}
	
	public boolean addCacheEntry(String tableName, String key, String data) {
		return addCacheEntry(tableName, key, data, DEFAULT_TIMEOUT);
	}
	
	/**
	 * secTimeout applies only when this call creates the table; an existing table keeps its
	 * timeout and birth time. A timeout of zero or below means the table never expires.
	 */
	public boolean addCacheEntry(String tableName, String key, String data, int secTimeout) {	
		try {
			Table t = table.get(tableName);			
			if(t!=null){
				t.setKey0(key);
				t.getData().put(key, data);
			}else{
				Table nt = new Table(tableName);
				nt.timeout = secTimeout;
				nt.setKey0(key);
				nt.getData().put(key, data);
				table.put(tableName, nt);
			}	
			return true;
		}catch(Exception e) {
			return false;
		}
	}
	
	private String search(String tableName, String key) {
		try {
			Table t = table.get(tableName);
			if(t==null) {
				return null;
			}
			t.setKey0(key);
			return t.getData().get(key);
		}catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Prefix match: it tries the full key, then drops one trailing character at a time and returns
	 * the first hit, so key 66812 checks 66812, 6681, 668, 66 and 6. Each candidate is printed to
	 * standard output. An empty key or a missing table gives null.
	 */
	public String nearestSearch(String tableName, String key) {
		String buff;
		String found = null;
		try {
			Table t = table.get(tableName);		
			if(t!=null) {
				
				// Longest first
				for(buff = key; buff.length() > 0; buff = buff.substring(0, buff.length()-1)) {
					System.out.println(buff);
					found = search(tableName, buff);
					if(found!=null) {
						return found;
					}
				}
				
				return found;
			}
			return found;
		}catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns the table's own map, so changes made through it change the cache; returns null when
	 * the table does not exist.
	 */
	public Map<String,String> getCacheEntry(String tableName) {
		try {
			Table t = table.get(tableName);
			if(t==null){
				return null;
			}
			return t.getData();	
		}catch(Exception e) {
			return null;
		}
	}
	
	
	public String getCacheEntry(String tableName, String key) {
		
		try {
			Table t = table.get(tableName);
			if(t==null){
				return null;
			}
			t.setKey0(key);
			return t.getData().get(key);
		}catch(Exception e) {
			return null;
		}

	}
	
	/**
	 * Reports true even when the table or key is absent, and false only if an exception was
	 * caught.
	 */
	public boolean removeCacheEntry(String tableName, String key) {
	
		try {
			Table t = table.get(tableName);
			if(t!=null){
				t.setKey0(key);
				t.getData().remove(key);
			}
			
			return true;
		}catch(Exception e) {
			return false;
		}

	}

	/**
	 * Cleanup loop run by the thread started in getInstance: every half second it drops each table
	 * whose age exceeds its timeout. The ConcurrentHashMap iterator tolerates tables being added
	 * meanwhile, and any exception is printed and the loop continues.
	 */
	public void run() {
		while(true) {
			try {
				Iterator<Map.Entry<String, Table>> it = table.entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry<String, Table> entry = it.next();
					// The 1000L makes the product a long, so large timeouts cannot overflow int;
					// with the default 54000 s, a table goes once its age passes 54,000,000 ms.
					if(entry.getValue().getTimeout() > 0 && System.currentTimeMillis() - entry.getValue().bornTime > entry.getValue().getTimeout() * 1000L) {
						it.remove();
					}
				}
				Thread.sleep(500);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
