package oracle.security.misc;

public class PaddingException extends Exception {

	
	
	/**
	 * Constructor takes no argument
	 */
	public PaddingException() 
	{
		super();
	}

	/**
	 * Here is where we pass a string. The string will be stored as the message
	 * for this exception object
	 *
	 * @param s message for the exception object
	 */
	public PaddingException(String s) {
		super(s);
	}

}
