package oracle.sysman.assistants.util.initParam;

/**
 * Thrown when a value read as a boolean is neither true nor false; the message is that value.
 */
public class BooleanFormatException extends IllegalArgumentException
{
	public BooleanFormatException(String value)
	{
		super(value);
	}
}
