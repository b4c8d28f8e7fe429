/*
 * Rejects every string: validate returns false for any input.
 */
package ec02.validation;

public class LibraryValidation implements IValidation<String>
{

	@Override
	public boolean validate(String t) 
	{
		return false;
	}

}
