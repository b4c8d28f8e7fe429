package ec02.af.abstracts;

import ec02.utils.ModelClassLoader;

public class AFProxy {
	private AbstractAF	abstractAF		= null;
	private String		afClassPath		= "";
	private Class<? extends AbstractAF>	aAFModel 		= null;
	
	public void setAFPath(String _afClass) {
		afClassPath = _afClass;
	}
	
	@SuppressWarnings("unchecked")
	public void createAFInstance() {
		try {
			aAFModel = (Class<? extends AbstractAF>) Class.forName(afClassPath);
		} catch (ClassNotFoundException e) {

		}
		if(aAFModel == null) {
			try {
				aAFModel = ModelClassLoader.getInstance().loadAbstractAFClass(afClassPath);
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		try {
			abstractAF = aAFModel.newInstance();
		} catch (InstantiationException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
	}
	
	public AbstractAF getAFInstance() {
		return abstractAF;
	}
}
