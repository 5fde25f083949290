/*
 * A checked exception, with an optional message, declared by doFinal and updateInto.
 */
package oracle.security.misc;

public class WrapStateException extends Exception {
	public WrapStateException() {
		super();
	}

	public WrapStateException(String message) {
		super(message);
	}
}
