/*
 * A checked exception, with an optional message, declared by wrap, doFinal and transform.
 */
package oracle.security.misc;

public class WrapKeyException extends Exception {
	public WrapKeyException() {
		super();
	}

	public WrapKeyException(String message) {
		super(message);
	}

}
