/*
 * A checked exception, with an optional message, declared by doFinal and transform.
 */
package oracle.security.misc;

public class WrapDataException extends Exception {
	public WrapDataException() {
		super();
	}

	public WrapDataException(String message) {
		super(message);
	}
}
