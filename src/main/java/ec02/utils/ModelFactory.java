/*
 * Creates an instance of a model class chosen by name at run time and keeps it as the current
 * model. Callers take the shared factory from getInstance, pass a fully qualified class name to
 * setModel, call createModel, then read the instance with getModel, which stays null until a
 * creation succeeds.
 */
package ec02.utils;

import ec02.af.abstracts.AbstractAF;
import ec02.exception.ModelFactoryException;

public class ModelFactory 
{

	private static ModelFactory factory = null;
	private String modelName = null;
	private AbstractAF currentModel = null;
	
	public static ModelFactory getInstance()
	{
		if(factory == null)
			factory = new ModelFactory();
		return factory;
	}
	
	/**
	 * assign model Name
	 * @param model model name (implement ec02.af.abstracts.AbstractAF )
	 */
	public void setModel(String model)
	{
		modelName = model;
	}

	public void createModel() throws ModelFactoryException
	{
		Class<? extends AbstractAF> afModelClass = null;
		try 
		{
			afModelClass = (Class<? extends AbstractAF>) Class.forName(modelName);	
		} 
		catch (ClassNotFoundException e)
		{
			// do nothing
		}
		
		// The default class path lookup failed, so ModelClassLoader is tried next; a failure there
		// becomes a ModelFactoryException.
		if(afModelClass == null)
		{
			try 
			{
				afModelClass = ModelClassLoader.getInstance().loadAbstractAFClass(modelName);
			} 
			catch (ClassNotFoundException ex) 
			{
				throw new ModelFactoryException("cannot initial class : " +ex.getMessage());
			} 
		}
		
		if(afModelClass != null)
		{
			try {
				// The class needs a public no-argument constructor; any reflection failure is
				// rethrown with its message and leaves the previous model in place.
				AbstractAF af = afModelClass.getConstructor().newInstance();
				currentModel = af;
			} catch (Exception ex) {
				throw new ModelFactoryException(ex.getMessage() );
			}
		}
		else
		{
			throw new ModelFactoryException("error,cannot create model");
		}
		
	}
	
	public AbstractAF getModel()
	{
		return currentModel;
	}
	
	
}
