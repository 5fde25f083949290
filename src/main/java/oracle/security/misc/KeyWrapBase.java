/*
 * Declares the operations a wrap cipher engine offers: setup through init or initWithParams, then
 * streaming update or updateInto calls, and a closing doFinal or one-shot transform. The shown
 * subclass builds its cipher inside initWithParams, so its data calls depend on a prior init.
 */
package oracle.security.misc;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Base class for key wrap cipher implementations.
 */
public abstract class KeyWrapBase {
	protected abstract void setMode(String mode) throws NoSuchAlgorithmException;

	/**
	 * The default throws InvalidKeyException for any key, so callers fail unless a subclass
	 * overrides it.
	 */
	protected int getKeySize(Key key) throws InvalidKeyException {
		throw new InvalidKeyException("GetKeySize is not supported");

	}

	/**
	 * The default fails for every key with InvalidKeyException.
	 */
	protected byte[] wrap(Key key) throws WrapKeyException,
			InvalidKeyException {
		throw new InvalidKeyException("KeyWrap is not supported");
	}

	/**
	 * Unlike wrap, the default unwrap reports no support as NoSuchAlgorithmException.
	 */
	protected Key unwrap(byte[] wrappedKey, String algorithm, int keyType)
			throws InvalidKeyException, NoSuchAlgorithmException {
		throw new NoSuchAlgorithmException("KeyUnwrap is not supported");
	}

	protected abstract void initWithParams(int mode, Key key,
			WrapParameters params, SecureRandom random) throws Exception;

	protected abstract void init(int mode, Key key, SecureRandom random)
			throws Exception;

	protected abstract int doFinal(byte[] inBuf, int inOff, int inLen,
			byte[] outBuf, int outOff) throws WrapStateException,
			WrapKeyException, WrapDataException;

	protected abstract byte[] transform(byte[] inBuf, int inOff,
			int inLen) throws WrapKeyException, WrapDataException;

	protected abstract byte[] update(byte[] inBuf, int inOff, int inLen);

	protected abstract int getBlockSize();

	protected abstract void setPadding(String paddingSchema)
			throws PaddingException;

	protected abstract byte[] getIv();

	protected abstract int getOutputSize(int length);

	protected abstract int updateInto(byte[] inBuf, int inOff, int inLen,
			byte[] outBuf, int outOff) throws WrapStateException;
}
