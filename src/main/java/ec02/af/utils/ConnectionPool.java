/*
 * Lazily creates one shared instance that maps service farms by their getName() value. Registering
 * a second farm under the same name replaces the first, and looking up an unknown name returns
 * null.
 */
package ec02.af.utils;

import ec02.af.data.ServiceFarm;

import java.util.HashMap;
import java.util.Map;

/**
 * the service farms of the warm configuration, by name
 */
public class ConnectionPool {

	private static ConnectionPool connectionPool = null;

	private Map<String, ServiceFarm> serviceFarms = new HashMap<String, ServiceFarm>();

	private ConnectionPool() {
	}

	/**
	 * Synchronized so that two threads arriving first cannot each create a separate instance.
	 */
	public static synchronized ConnectionPool getInstance() {
		if (connectionPool == null) {
			connectionPool = new ConnectionPool();
		}
		return connectionPool;
	}

	public void registServiceFarm(ServiceFarm _serviceFarm) {
		serviceFarms.put(_serviceFarm.getName(), _serviceFarm);
	}

	public ServiceFarm getServiceFarm(String _name) {
		return serviceFarms.get(_name);
	}
}
