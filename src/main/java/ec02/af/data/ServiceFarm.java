/*
 * Picks a ServiceNode for a request in one of two ways: round robin through a rotating queue (RR),
 * or the longest matching context prefix (RC), where ties go to the lowest priority value, then
 * the least use, then the lowest seq. Registration records each node's context, priority and
 * resource in the information map under keys such as "3@priority". manageError counts errors per
 * node under "seq@threshold" keys, and once a counter reaches the sensitivity threshold it takes
 * that node out. A helper ServiceFarm sharing the same map or queue then sleeps on its own thread
 * and puts the node back.
 */
package ec02.af.data;

import ec02.enums.ERoutingMethod;
import ec02.exception.ServiceFarmException;
import ec02.interfaces.constant.IConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceFarm implements Runnable,IConstant {
	
	private String name=null;
	
	/**
	 * Milliseconds a suspended node stays out, passed to Thread.sleep in run.
	 */
	private int disablePeriod=0;
	
	/**
	 * Compared with each node's error counter in manageError; at the default of 0, the first error
	 * for a resource already suspends its nodes.
	 */
	private int sensitivityThreshold=0;
	
	private ERoutingMethod method=ERoutingMethod.RR;
	
	private Map<Integer,ServiceNode> nodes;
	
	private Map<String, Object> information;
	
	/**
	 * Created only by the RR constructor or passed into the RR restore constructor, so queue-based
	 * calls need a farm built for RR.
	 */
	private Queue<ServiceNode> serviceQueue;
	
	private ServiceNode _suspendNode;
	
	public ServiceFarm(ERoutingMethod _method) {
		nodes=new ConcurrentHashMap<Integer, ServiceNode>();
		information=new ConcurrentHashMap<String, Object>();
		method=_method;
		
		if(ERoutingMethod.RR.equals(_method)) {
			this.serviceQueue= new LinkedBlockingQueue<ServiceNode>();
		}
	}
	
	/**
	 * Builds an RC restore task that shares the caller's nodes and information maps, so the node
	 * that run puts back is seen by the calling farm.
	 */
	public ServiceFarm(Map<Integer, ServiceNode> _nodes, Map<String, Object> _information, ServiceNode _serviceNode,ERoutingMethod _eRoutingMethod,int _disablePeriod ) {
		super();
		this.nodes = _nodes;
		this.information = _information;
		this._suspendNode = _serviceNode;
		this.method=_eRoutingMethod;
		this.disablePeriod=_disablePeriod;
	}	
	
	/**
	 * RR counterpart of the constructor above, sharing the caller's queue instead of its node map.
	 */
	public ServiceFarm(Queue<ServiceNode> _serviceQueue, Map<String, Object> _information, ServiceNode _serviceNode,ERoutingMethod _eRoutingMethod,int _disablePeriod ) {
		super();
		this.serviceQueue = _serviceQueue;
		this.information = _information;
		this._suspendNode = _serviceNode;
		this.method=_eRoutingMethod;
		this.disablePeriod=_disablePeriod;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ERoutingMethod getMethod() {
		return method;
	}

	public void setMethod(ERoutingMethod method) {
		this.method = method;
	}

	public int getDisablePeriod() {
		return disablePeriod;
	}

	public void setDisablePeriod(int _disablePeriod) {
		this.disablePeriod = _disablePeriod;
	}

	public int getSensitivityThreshold() {
		return sensitivityThreshold;
	}

	public void setSensitivityThreshold(int _sensitivityThreshold) {
		this.sensitivityThreshold = _sensitivityThreshold;
	}

	public void registServiceNode(ServiceNode _serviceNode) throws ServiceFarmException {
		// Seq identifies the node in both the map and the information keys, so a second node with
		// the same seq is rejected before anything is stored.
		if( this.nodes.containsKey(_serviceNode.getSeq() ) ) {
			throw new ServiceFarmException("dupplicate node id : " + _serviceNode.getSeq() );
		}
		
		// A new node joins the tail of the queue and is served after the nodes already waiting.
		if( ERoutingMethod.RR.equals(this.method) ) {
			this.serviceQueue.add(_serviceNode);
		}
		
		this.nodes.put(_serviceNode.getSeq(), _serviceNode);
		
		String contextKey=_serviceNode.getSeq()+"@context";
		String priorityKey=_serviceNode.getSeq()+"@priority";
		String resourceKey=_serviceNode.getSeq()+"@resource";
		
		String context=_serviceNode.getContext();
		int priority=_serviceNode.getPriority();
		String resource=_serviceNode.getResource();
		
		this.information.put(contextKey, context);
		this.information.put(priorityKey, priority);
		this.information.put(resourceKey, resource);
		
	}
	
	public ServiceNode getService() throws ServiceFarmException{
		isValidMethod(ERoutingMethod.RR);
		return roundRobin();
	}
	
	public ServiceNode getService(String _context) throws ServiceFarmException {
		isValidMethod(ERoutingMethod.RC);
		
		if(_context ==null || _context.isEmpty() ) {
			throw new ServiceFarmException("context is null or empty");
		}
		
		return routingContext(_context);
	}
	
	public void unRegistServiceNode(ServiceNode _serviceNode) {
		ServiceNode serviceNode=this.nodes.remove(_serviceNode.getSeq());		
		// In RR the node also leaves the queue; in RC, removal from the map is enough because
		// routingContext reads only the map.
		if( ERoutingMethod.RR==method ) {
			this.serviceQueue.remove(serviceNode);
		}
	}
	
	private void suspendService(int _serviceId) {
		
		ServiceNode serviceNode=this.nodes.get(_serviceId);	
		
		// RC hides the node by removing it from the map that routingContext scans. RR removes it
		// only from the queue and starts a restore thread only if it was still there, so a node
		// already suspended is not restored twice.
		if( ERoutingMethod.RC==method ) {
			this.nodes.remove(_serviceId);
			new Thread( new ServiceFarm(this.nodes,this.information,serviceNode,ERoutingMethod.RC,this.disablePeriod) ).start();
		}else if( ERoutingMethod.RR==method && this.serviceQueue.remove(serviceNode) ) {
			new Thread( new ServiceFarm(this.serviceQueue,this.information,serviceNode,ERoutingMethod.RR,this.disablePeriod) ).start();	
		}
		
	}

	private Map<String,Integer> increaseError(String _resource) {	
		Map<String,Integer> selectId= new HashMap<String, Integer>();
		int seq=0;
		
		// Each node with a matching resource gets its own counter, which starts at 0 on the first
		// error and grows by one after that, so with a threshold of 2 the third error suspends the
		// node.
		for( Map.Entry<Integer,ServiceNode> node : this.nodes.entrySet() ) {			
			if( node.getValue().isResource(_resource) ) {
				seq=node.getValue().getSeq();
				String key=String.valueOf(seq) +"@threshold";
				selectId.put( key, seq);
				
				if(this.information.containsKey(key) ) {
					int amount=(Integer)this.information.get(key);
					this.information.put(key, ++amount);
				}else {
					this.information.put(key, 0);
				}
				
			}
		}		
		return selectId;
	}
	
	public void manageError(String resource) {
		Map<String,Integer> keys=increaseError(resource);
		String key="";
		
		for(Map.Entry<String, Integer> entry : keys.entrySet() ) {
			key=entry.getKey();
			int errorAmount=(Integer)this.information.get(key);
			
			if(errorAmount >= this.sensitivityThreshold ) {
				suspendService(entry.getValue());
			}
			
		}
	}
	
	public boolean isAvailableContext(String context) {
		for( ServiceNode node : this.nodes.values() ) {
			if( node.getContext() != null && node.getContext().equals(context) ) {
				return true;
			}
		}
		return false;
	}
	
	// Returns the keys of all nodes whose context equals the longest matching prefix of the given context.
	private static List<Integer> getNearestContext(Integer[] keysSet,List<String> contextList, String context) throws ServiceFarmException {
		if(contextList == null) {
			throw new ServiceFarmException("context list is null");
		}
		
		if(keysSet == null) {
			throw new ServiceFarmException("key set is null");
		}
		
		int contextSize=contextList.size();
		int keysSize=keysSet.length;
		
		if(contextSize != keysSize) {
			throw new ServiceFarmException("context not compatible with key");
		}
		
		boolean found=false;
		List<Integer> result=new ArrayList<Integer>();
		int contextLen=context.length();
		String serviceContext="";
		
		// Shortens the requested context one character at a time from its full length. At the
		// first length where any node context equals the prefix, all such nodes are collected and
		// the search stops. For "abc" with node contexts "ab", "a" and "ab", "abc" finds nothing
		// and "ab" returns the keys at positions 0 and 2.
		OUTER: for(int contextIndex=contextLen; contextIndex >0; contextIndex-- ) {
			context=context.substring(0, contextIndex);
			for(int contextListIndex=0; contextListIndex < contextSize; contextListIndex++) {
				serviceContext=contextList.get(contextListIndex);
				
				if( serviceContext != null && !serviceContext.isEmpty() && serviceContext.equals(context) ) {
					found=true;
					result.add(keysSet[contextListIndex]);
				}
			}
			if(!found) {
				continue OUTER;
			}else {
				break OUTER;
			}
			
		}
		
		// No prefix, down to a single character, matched any node.
		if(result.size() < 1) {
			throw new ServiceFarmException("not founded context");
		}
		
		return result;
	}
	
	private List<Integer> chkPriority(List<Integer> selectServices) {
		
		List<Integer> results=new ArrayList<Integer>();
		int tmpServiceId=0;
		String key="";
		int priority=Integer.MAX_VALUE;
		int tmpPriority=0;
		int serviceSize=selectServices.size();
		
		for(int cntServiceId=0; cntServiceId < serviceSize; cntServiceId++) {
			tmpServiceId=selectServices.get(cntServiceId);
			
			key=String.valueOf(tmpServiceId) +"@priority";
			
			tmpPriority=(Integer)this.information.get(key);
			
			// Keeps every service that shares the smallest priority value; finding a smaller value
			// restarts the list.
			if( tmpPriority < priority ) {
				priority=tmpPriority;
				results.clear();
				results.add(tmpServiceId);
			}else if(tmpPriority == priority) {
				results.add(tmpServiceId);
			}
		}
		
		return results;
	}
	
	private List<Integer> chkLeastUtilize(List<Integer> selectServices) {
		
		List<Integer> results=new ArrayList<Integer>();
		int tmpServiceId=0;
		int useNo=Integer.MAX_VALUE;
		int tmpUseNo=0;
		int serviceSize=selectServices.size();
		
		for(int cntServiceId=0; cntServiceId < serviceSize; cntServiceId++) {
			tmpServiceId=selectServices.get(cntServiceId);
			
			ServiceNode node=this.nodes.get(tmpServiceId);
			
			tmpUseNo=node.getAmountOfUse();
			
			// Same tie handling as chkPriority, using each node's getAmountOfUse count.
			if( tmpUseNo < useNo ) {
				useNo=tmpUseNo;
				results.clear();
				results.add(tmpServiceId);
			}else if(tmpUseNo == useNo) {
				results.add(tmpServiceId);
			}
		}
		
		return results;
	}
	
	private int chkSequenceService(List<Integer> selectServices) {
		int serviceId=Integer.MAX_VALUE;
		int serviceSize=selectServices.size();
		int tmpValue=0;
		for(int cntNo=0; cntNo < serviceSize; cntNo++) {
			// Returns the smallest seq; routingContext reaches this only with two or more
			// candidates left.
			if( ( tmpValue=selectServices.get(cntNo) ) < serviceId ) {
				serviceId=tmpValue;
			}
		}
		return serviceId;
	}
	
	private ServiceNode roundRobin() throws ServiceFarmException{
		// Takes the head and appends it back at the tail, so nodes are served in turn; an empty
		// queue means no node is currently in rotation.
		ServiceNode service=this.serviceQueue.poll();
		
		if(service ==null) {
			throw new ServiceFarmException("service unavailable");
		}
		
		this.serviceQueue.add(service);
		return service;
	}
	
	private ServiceNode routingContext(String _context) throws ServiceFarmException {
		List<String> contextList=new ArrayList<String>();
		ServiceNode service=null;
		int index=0;
		Integer[] keySet=new Integer[this.nodes.size()];
		
		// keySet and contextList are filled in the same order, so index i in both refers to the
		// same node, which getNearestContext relies on.
		for( Map.Entry<Integer, ServiceNode> entry  : this.nodes.entrySet() ) {
			service=entry.getValue();
			keySet[index]=service.getSeq();
			contextList.add(index,service.getContext() );
			index++;
		}
		
		List<Integer> resultService=getNearestContext(keySet,contextList,_context);
		int serviceId=0;
		
		// Narrows the candidates step by step and stops as soon as one remains: nearest context,
		// then lowest priority value, then least use, then lowest seq.
		if(resultService.size() == 1 ) {
			serviceId=resultService.get(0);
			service=this.nodes.get(serviceId);
		}else if( (resultService=chkPriority(resultService) ).size() == 1 ){
			serviceId=resultService.get(0);
			service=this.nodes.get(serviceId);
		}else if( (resultService=chkLeastUtilize(resultService) ).size() == 1 ){
			serviceId=resultService.get(0);
			service=this.nodes.get(serviceId);
		}else {
			serviceId=chkSequenceService(resultService);
			service=this.nodes.get(serviceId);
		}
		
		if(service == null) {
			throw new ServiceFarmException("service not available");
		}
		
		service.increaseRequestCount();
		return service;
	}
	
	private void isValidMethod(ERoutingMethod _method) throws ServiceFarmException {
		if(this.method!=_method) {
			throw new ServiceFarmException("unsupport method : " + this.method.getFullMethodName() );
		}
	}
	
	// Puts the suspended node back into service once the disable period has passed.
	@Override
	public void run() {
		try {
			// After the sleep, the counter is reset to -1, so the next error raises it to 0, the
			// same value a node gets on its first error.
			Thread.sleep(this.disablePeriod);			
			int seq=_suspendNode.getSeq();
			String key=seq+ "@threshold";
			this.information.put(key, -1);
			
			// RC restores the node through the shared node map and RR through the shared queue; an
			// interruption during the sleep skips both and leaves the node out.
			if( ERoutingMethod.RC.equals(this.method) )	{
				this.nodes.put(seq, _suspendNode);
			}else if( ERoutingMethod.RR.equals(this.method) ){
				this.serviceQueue.add(_suspendNode);
			}
			
		} catch (InterruptedException e) {
			
		}
	}
		

}
