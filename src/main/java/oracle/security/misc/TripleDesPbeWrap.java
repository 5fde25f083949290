package oracle.security.misc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Class <code>TripleDesPbeWrap</code> implements a password based
 * encryption engine.  The encryption uses <i>PBKDF2</i> to derive
 * key material for a "3DES/CBC/PKCS5Padding" cipher.  The first bytes
 * of the derived material form the key, the last bytes form the IV
 * used by the CBC encryption and decryption process.
 *
 * <code>PBKDF2</code> is the password based key derivation algorithm
 * defined in the <i>PKCS#5</i> specification.<br><p>
 */
public class TripleDesPbeWrap extends KeyWrapBase {
	private SecureCipher engine;

	private final static int DIGEST_SIZE = 20;
	private final static int IV_SIZE = 8;
	private final static int KEY_SIZE = 24;

	protected void setMode(String mode) {
	}

	private DesEdeKey toKey(byte[] bk) {
		byte[] b = new byte[TripleDesPbeWrap.KEY_SIZE];
		System.arraycopy(bk, 0, b, 0, TripleDesPbeWrap.KEY_SIZE);
		return new DesEdeKey(b);
	}

	protected byte[] getIv() {
		return engine.getIV();
	}

	/*
	 * HMAC-SHA1 of hmacData under key. Keys longer than 64 bytes are hashed
	 * first; shorter keys are padded to 64 bytes.
	 */

	static byte[] hmacSha1(byte[] key, byte[] hmacData)
			throws NoSuchAlgorithmException {
		MessageDigest sha1 = MessageDigest.getInstance("SHA");
		byte[] hmacMessage = new byte[64 + hmacData.length];

		/*
		 * Storing the concatenation of opad and the result of the first hash in
		 * hmacOpaddedData to optimize resources (instead of using a new array)
		 */
		byte[] hmacOpaddedData = new byte[64 + DIGEST_SIZE];

		// ensure the key is of appropriate size
		if (key.length > 64) {
			sha1.reset();
			key = sha1.digest(key);
		}

		// Perform the xor of the key against inner and outer padding
		// while buildin the opadded data part
		for (int i = 0; i < key.length; i++) {
			hmacMessage[i] = (byte) (key[i] ^ 0x36); // inner padding
			hmacOpaddedData[i] = (byte) (key[i] ^ 0x5c); // outer padding
		}

		for (int i = key.length; i < 64; i++) {
			hmacMessage[i] = (byte) 0x36;
			hmacOpaddedData[i] = (byte) 0x5c;
		}

		// Now concatenating hmacMessage with hmacData
		for (int i = 0; i < hmacData.length; i++) {
			hmacMessage[i + 64] = hmacData[i];
		}

		// GET FIRST HASH
		sha1.reset();
		byte[] firstHash = sha1.digest(hmacMessage);

		// Concatenating opadded-Key with the firstHash (64 bytes after the key)
		for (int i = 64, i_Ophd = 0; i < 64 + DIGEST_SIZE; i++, i_Ophd++) {
			hmacOpaddedData[i] = firstHash[i_Ophd];
		}

		// RESET and GET THE SECOND HASH
		sha1.reset();
		return sha1.digest(hmacOpaddedData);
	}

	protected byte[] update(byte[] inBuf, int inOff, int inLen) {
		return engine.update(inBuf, inOff, inLen);
	}

	protected void init(int mode, Key key, SecureRandom random)
			throws InvalidKeyException {
		try {
			initWithParams(mode, key, null, random);
		} catch (Exception e) {
			throw new InvalidKeyException(e.getMessage(), e);
		}
	}

	protected void initWithParams(int mode, Key key, WrapParameters params,
			SecureRandom random) throws Exception {

		if (key == null)
			throw new InvalidKeyException("Missing password");

		try {
			engine = SecureCipher.getInstance("3DES/CBC/PKCS5Padding");
			if (params == null) {
				if (random == null) {
					random = new SecureRandom();
				}
				byte[] salt = new byte[engine.getBlockSize()];
				random.nextBytes(salt);
				params = new PbeParameters(salt,
						PbeParameters.DEFAULT_ITERATIONS);
			}

			byte[] keyBits = deriveKeyBytes(key, (PbeParameters) params);
			IvParameter iv = new IvParameter(keyBits, keyBits.length
					- TripleDesPbeWrap.IV_SIZE, TripleDesPbeWrap.IV_SIZE);
			DesEdeKey rc = toKey(keyBits);
			engine.initWithIv(mode, rc, iv, random);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

	}

	protected int doFinal(byte[] inBuf, int inOff, int inLen, byte[] outBuf,
			int outOff) throws WrapStateException, WrapKeyException,
			WrapDataException {
		return engine.doFinalWithOffset(inBuf, inOff, inLen, outBuf, outOff);
	}

	protected byte[] transform(byte[] inBuf, int inOff, int inLen)
			throws WrapKeyException, WrapDataException {
		return engine.doFinalRange(inBuf, inOff, inLen);
	}

	// return last IV_SIZE bytes from the key material.
	private IvParameter extractIv(byte[] keyBits) {
		return new IvParameter(keyBits, keyBits.length
				- TripleDesPbeWrap.IV_SIZE, TripleDesPbeWrap.IV_SIZE);
	}

	protected int getBlockSize() {
		return engine.getBlockSize();
	}

	protected int getOutputSize(int inlen) {
		return engine.getOutputSize(inlen);
	}

	/*
	 * PBKDF2 (PKCS#5) derivation of KEY_SIZE key bytes followed by one
	 * block of IV bytes from the password, using HMAC-SHA1.
	 */

	private byte[] deriveKeyBytes(Key baseKey, PbeParameters params)
			throws NoSuchAlgorithmException, IOException, InvalidKeyException {

		byte[] salt = params.getSalt();
		byte[] T = baseKey.getEncoded();
		int c = params.getIterationCount();

		int dstBufLength = KEY_SIZE + engine.getBlockSize(); // always fits in
																// 32 bit int
		int l = ((int) Math.ceil((double) dstBufLength / DIGEST_SIZE));
		int r = dstBufLength - ((l - 1) * DIGEST_SIZE);

		byte derivedKey[] = new byte[dstBufLength];

		byte[][] t = new byte[l][DIGEST_SIZE];
		byte[][] u = new byte[c][DIGEST_SIZE];
		byte U[] = new byte[salt.length + 4];

		// copy the salt
		for (int i = 0; i < salt.length; i++)
			U[i] = salt[i];

		for (int i = 0; i < l; i++) {
			ByteArrayOutputStream ibas = new ByteArrayOutputStream(4);
			DataOutputStream idos = new DataOutputStream(ibas);
			idos.writeInt(i + 1);
			byte[] intb = ibas.toByteArray();
			for (int ii = 0; ii < 4; ii++)
				U[salt.length + ii] = intb[ii];

			u[0] = hmacSha1(T, U);
			for (int j = 1; j < c; j++)
				u[j] = hmacSha1(T, u[j - 1]);

			// copy data
			for (int s = 0; s < DIGEST_SIZE; s++)
				t[i][s] = u[0][s];

			// xor
			for (int j = 1; j < c; j++) {
				for (int k = 0; k < DIGEST_SIZE; k++) {
					t[i][k] = (byte) (t[i][k] ^ u[j][k]);
				}
			}

		}
		l--;
		int buffPtr = 0;
		for (int i = 0; i < l; i++) {
			for (int j = 0; j < DIGEST_SIZE; j++) {
				derivedKey[buffPtr++] = t[i][j];
			}
		}
		for (int i = 0; i < r; i++) {
			derivedKey[buffPtr++] = t[l][i];
		}

		return derivedKey;
	}

	protected void setPadding(String paddingSchema) {

	}

	protected int updateInto(byte[] inBuf, int inOff, int inLen, byte[] outBuf,
			int outOff) throws WrapStateException {
		return engine.updateInto(inBuf, inOff, inLen, outBuf, outOff);

	}
}
