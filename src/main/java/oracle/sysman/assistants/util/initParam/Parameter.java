package oracle.sysman.assistants.util.initParam;

import java.io.IOException;
import java.io.Writer;

/**
 * Base for all init file entries. A commented entry is written as text only and ignored by name
 * lookups and deletes.
 */
public abstract class Parameter implements Cloneable
{
	/*
	 *  Get the name of this paramter.
 	 */
	public abstract String getName();

	/*
	 *  Set the name of this paramter. One word, without spaces. Or we get an error saving.
 	 */
	public abstract void setName(String name);

	/*
 	 *  Get the value of this paramter.
 	 */
	public abstract String getValue();

	/*
	 *  Set the value of this paramter.
 	 */
	public abstract void setValue(String value);

	public abstract boolean isCommented();

	/*
	 *  Tag this param as commented.
 	 */
	public abstract void commentIt();

	/*
 	 *  Save this parameter to the writer
 	 */
	public abstract void save(Writer bufwriter) throws IOException;

	/**
	 * Field-by-field copy; subclasses with mutable state override this.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}
}
