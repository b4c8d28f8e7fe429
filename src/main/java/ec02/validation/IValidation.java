/*
 * Contract for checking a value of type T; a failure may be thrown as ConfStrValidationException.
 */
package ec02.validation;

import ec02.exception.ConfStrValidationException;

public interface IValidation<T> 
{
	public boolean validate(T t) throws ConfStrValidationException;
}
