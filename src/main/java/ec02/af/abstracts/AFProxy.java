/*
 * Loads an AF implementation by class name, wires the request's data into it and runs its
 * processing steps in a fixed order, keeping the results for the caller. The calls must come in
 * order. First createModel, or setAFPath followed by createAFInstance. Then prepareModelObject,
 * then execute, because each step uses the object or properties the previous one stored in
 * abstractAF. After execute, the dialogue, the new raw data and the new instance string are read
 * through the three getters. They start as null and keep their previous value if execute throws
 * before the step that sets them.
 */
package ec02.af.abstracts;

import ec02.af.data.ECDialogue;
import ec02.af.data.EquinoxProperties;
import ec02.af.data.EquinoxRawData;
import ec02.af.data.GlobalData;
import ec02.af.exception.ComposeInstanceException;
import ec02.af.exception.ConstructRawDataException;
import ec02.af.exception.ExtractInstanceException;
import ec02.af.exception.ExtractRawDataException;
import ec02.data.CallerFacade;
import ec02.utils.DataBuffer;
import ec02.utils.ECLog;
import ec02.utils.ModelClassLoader;
import ec02.utils.TimeCounter;

import java.util.ArrayList;

public class AFProxy {
	private AbstractAF	abstractAF		= null;
	private String		afClassPath		= "";
	private Class<? extends AbstractAF>	afModelClass 		= null;
	private ECDialogue	ecDialogue		= null;
	private ArrayList<EquinoxRawData>	newRawDatas	= null;
	private String		newInstance		= null;
	
	public void setAFPath(String _afClass) {
		afClassPath = _afClass;
	}
	
	@SuppressWarnings("unchecked")
	public void createAFInstance() {
		try {
			// The application class path is tried first, and a ClassNotFoundException is ignored
			// so that the model class loader below gets its chance.
			afModelClass = (Class<? extends AbstractAF>) Class.forName(afClassPath);
		} catch (ClassNotFoundException e) {

		}
		// Falls back to ModelClassLoader only while no class has been loaded yet.
		if(afModelClass == null) {
			try {
				afModelClass = ModelClassLoader.getInstance().loadAbstractAFClass(afClassPath);
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		try {
			// Needs a public no-argument constructor; the AF's instance initializer then gives the
			// new object its own EquinoxUtilities.
			abstractAF = afModelClass.newInstance();
		} catch (InstantiationException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
	}
	
	public AbstractAF getAFInstance() {
		return abstractAF;
	}
	
	// creates the AF that <Library function> names
	public void createModel() {
		setAFPath(CallerFacade.getLibraryFunction());
		createAFInstance();
	}
	
	/**
	 * Injects the request's properties and shared data into the AF and its utilities; cold and
	 * warm configuration are fetched from CallerFacade at the time of this call.
	 */
	public void prepareModelObject(DataBuffer _dataBuffer, GlobalData _globalData, EquinoxProperties _equinoxProperties) {
		abstractAF.setEquinoxProperties(_equinoxProperties);
		abstractAF.getUtils().setGlobalData(_globalData);
		abstractAF.getUtils().setDataBuffer(_dataBuffer);
		abstractAF.getUtils().setHmColdconfig(CallerFacade.getColdConfig());
		abstractAF.getUtils().setHmWarmConfig(CallerFacade.getWarmConfig());
	}
	
	// runs the AF on the request; _timeKeeper is null outside debug
	public void execute(TimeCounter _timeKeeper) throws ExtractInstanceException, ExtractRawDataException, ConstructRawDataException, ComposeInstanceException {
		EquinoxProperties properties = abstractAF.getEquinoxProperties();
		
		// The steps run in this order because each uses an earlier result: the parsed instance
		// object goes to extractRawData, actionProcess and composeInstance.
		Object instance = abstractAF.extractInstance(properties.getInstance());
		stamp(_timeKeeper, "extractInstance");
		
		abstractAF.extractRawData(instance, properties.getRawDatas());
		stamp(_timeKeeper, "extractRawData");
		
		ecDialogue = abstractAF.actionProcess(properties, properties.getRawDatas(), instance);
		stamp(_timeKeeper, "actionProcess");
		
		// Outgoing raw data is built from the object actionProcess placed in the dialogue, not
		// from the parsed instance.
		newRawDatas = abstractAF.constructRawData(ecDialogue.getoInstance());
		stamp(_timeKeeper, "constructRawData");
		
		// The same instance object the earlier steps received is turned back into the new instance
		// string.
		newInstance = abstractAF.composeInstance(instance);
		stamp(_timeKeeper, "composeInstance");
	}
	
	/**
	 * Logs the step name with the period TimeCounter reports for the current time, and does
	 * nothing when no counter is given.
	 */
	private void stamp(TimeCounter _timeKeeper, String _step) {
		if (_timeKeeper != null) {
			ECLog.d("-->TIME," + _step + " (msec) : " + _timeKeeper.getPeriodTimeMillis(System.currentTimeMillis()));
		}
	}
	
	public ECDialogue getECDialogue() {
		return ecDialogue;
	}
	
	public ArrayList<EquinoxRawData> getNewEquinoxRawData() {
		return newRawDatas;
	}
	
	public String getNewEquinoxInstance() {
		return newInstance;
	}
}
