/*
 * Gives callers a cipher object that parses an algorithm/mode/padding string into a KeyWrapBase
 * engine and forwards each operation to it. getInstance picks the engine by name prefix and
 * applies mode and padding. One of the init methods must succeed before the update, doFinal and
 * getOutputSize calls, which check the initialized flag and otherwise throw IllegalStateException.
 * wrap, unwrap, getIV and getBlockSize skip that check.
 */
package oracle.security.misc;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

public class SecureCipher
{
  /**
   * Mode and key-type codes; ENCRYPT_MODE and DECRYPT_MODE are the values the block engine
   * accepts.
   */
  public static final int WRAP_MODE = 3;
  private String transformation;
  public static final int ENCRYPT_MODE = 1;
  public static final int UNWRAP_MODE = 4;
  public static final int DECRYPT_MODE = 2;
  public static final int SECRET_KEY = 7;
  public static final int PRIVATE_KEY = 6;
  public static final int PUBLIC_KEY = 5;
  private static final String DEFAULT_PROVIDER = "Oracle";
  private KeyWrapBase engine;
  /**
   * Set only after an engine init call returns, so a failed first init leaves it false.
   */
  private boolean initialized = false;

  /**
   * Encrypts or decrypts the whole array as a final call and returns a right-sized result; a null
   * array fails on inBuf.length.
   */
  public final byte[] doFinal(byte[] inBuf)
    throws IllegalStateException, WrapKeyException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.transform(inBuf, 0, inBuf.length);
  }

  /**
   * Initializes with no parameters and a new SecureRandom, so chained decryption fails here for
   * lack of an IV.
   */
  public final void init(int mode, Key key)
  	throws Exception
  {
    this.engine.init(mode,key,new SecureRandom());
    this.initialized = true;
  }

  


  public final byte[] wrap(Key key)
    throws IllegalStateException, WrapKeyException, InvalidKeyException
  {
    return this.engine.wrap(key);
  }

  public final byte[] doFinalRange(byte[] inBuf, int inOff, int inLen)
    throws IllegalStateException, WrapKeyException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.transform(inBuf, inOff, inLen);
  }

  //the output buffer must be large enough to hold the remaining output
  public final int finishInto(byte[] outBuf, int outOff)
    throws IllegalStateException, WrapKeyException, WrapStateException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    // Null input with zero length just flushes buffered data and padding into outBuf.
    return this.engine.doFinal(null, 0, 0, outBuf, outOff);
  }

  public final void initWithParams(int mode, Key key, WrapParameters params, SecureRandom random)
    throws Exception
  {
    this.engine.initWithParams(mode, key, params, random);

    this.initialized = true;
  }

  /**
   * Passes the IV explicitly, as chained decryption requires.
   */
  public final void initWithIv(int mode, Key key, IvParameter iv, SecureRandom random)
    throws Exception
  {
    this.engine.initWithParams(mode, key, iv, random);

    this.initialized = true;
  }

  public String getTransformation()
  {
    return this.transformation;
  }

  public String getProvider()
  {
    return DEFAULT_PROVIDER;
  }

  /**
   * A bare name keeps the engine's default mode and padding; otherwise the form name/mode/padding
   * is expected. DESede/CBC/PKCS5Padding gives i = 6 and j = 10, so the mode is CBC and the
   * padding PKCS5Padding.
   */
  private static KeyWrapBase createEngine(String transformation)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    KeyWrapBase engine = (KeyWrapBase)selectEngine(transformation);
    if(engine == null) {
      throw new NoSuchAlgorithmException("Only DES, DESede, PBE are supported");
    }
    int i = transformation.indexOf('/');
    int j = transformation.indexOf('/', i + 1);

    if(i == -1)
    {
      return engine;
    }if(j == -1)
    {
      // A single slash names a mode without padding, which is refused.
      throw new NoSuchAlgorithmException(transformation + "is not supported");
    }
    try
    {
      String mode = transformation.substring(i + 1, j);
      String padding = transformation.substring(j + 1);

      engine.setMode(mode);
      engine.setPadding(padding);
    } catch (PaddingException e) {
      // Unknown mode names already throw NoSuchAlgorithmException from setMode; only padding
      // errors need converting.
      throw new NoSuchAlgorithmException("Unknown padding from " + transformation);
    }
    return engine;
  }

  public final byte[] getIV()
  {
    return this.engine.getIv();
  }

  /**
   * Worst-case output size for inLen more bytes, given what the engine has buffered.
   */
  public final int getOutputSize(int inLen)
    throws IllegalStateException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Object has not been initialized");
    }
    if(inLen < 0)
    {
      throw new IllegalArgumentException("Input size must be >= 0");
    }

    return this.engine.getOutputSize(inLen);
  }

  public final byte[] doFinalEmpty()
    throws IllegalStateException, WrapKeyException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    // Finishes with no further input, flushing any buffered remainder.
    return this.engine.transform(null, 0, 0);
  }

  public final byte[] update(byte[] inBuf, int inOff, int inLen)
    throws IllegalStateException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.update(inBuf, inOff, inLen);
  }

  public final Key unwrap(byte[] wrappedKey, String algorithm, int keyType)
    throws IllegalStateException, InvalidKeyException, NoSuchAlgorithmException
  {

    return this.engine.unwrap(wrappedKey, algorithm, keyType);
  }

  public String toString()
  {
    return "Cipher object:" + this.transformation;
    
  }

  public final int doFinalWithOffset(byte[] inBuf, int inOff, int inLen, byte[] outBuf, int outOff)
    throws IllegalStateException, WrapStateException, WrapKeyException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.doFinal(inBuf, inOff, inLen, outBuf, outOff);
  }

  /**
   * Returns only whole blocks; a partial block stays buffered in the engine, and so does the last
   * whole block when decrypting with padding.
   */
  public final int updateInto(byte[] inBuf, int inOff, int inLen, byte[] outBuf, int outOff)
    throws IllegalStateException, WrapStateException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.updateInto(inBuf, inOff, inLen, outBuf, outOff);
  }

  public final int getBlockSize()
  {
    return this.engine.getBlockSize();
  }

  /**
   * Writes from index 0 of outBuf.
   */
  public final int doFinalBuffer(byte[] inBuf, int inOff, int inLen, byte[] outBuf)
    throws IllegalStateException, WrapStateException, WrapKeyException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.doFinal(inBuf, inOff, inLen, outBuf, 0);
  }

  protected SecureCipher(KeyWrapBase engine, String transformation)
  {
    this.engine = engine;
    this.transformation = transformation;
  }

  public static SecureCipher getInstanceWithProvider(String transformation, String provider)
    throws NoSuchAlgorithmException, NoSuchProviderException, PaddingException
  {
    KeyWrapBase engine = createEngine(transformation);

    if(engine != null)
    {
      return new SecureCipher(engine, transformation);
    }

    throw new NoSuchAlgorithmException("Unknown algorithm");
  }

  /**
   * A NoSuchProviderException is reported as NoSuchAlgorithmException.
   */
  public static SecureCipher getInstance(String transformation)
    throws NoSuchAlgorithmException, PaddingException
  {
    try {
      return getInstanceWithProvider(transformation, DEFAULT_PROVIDER);
    }catch(NoSuchProviderException e){
      throw new NoSuchAlgorithmException("Algorithm not found. [Cipher." + transformation + "]");
    }
  }

  /**
   * Prefix tests run in this order because DESede also starts with DES: DESede/ECB/NoPadding gets
   * DesEdeCipher, DES/ECB/NoPadding gets DesCipher, and hash or PBEwSH names get TripleDesPbeWrap.
   */
  private static Object selectEngine(String transformation)
  {
    if((transformation.startsWith("PBEwSH")) || (transformation.startsWith("hash"))){
      return new TripleDesPbeWrap();

    } if((transformation.startsWith("DESede")) || (transformation.startsWith("TripleDES")) || (transformation.startsWith("3DES"))){
      return new DesEdeCipher();

    } if(transformation.startsWith("DES")){
      return new DesCipher();
    }
    return null;
  }

  /**
   * Like init, but with the caller's random source, which may be null; the block engine then makes
   * its own in chaining modes.
   */
  public final void initWithRandom(int mode, Key key, SecureRandom random)
    throws Exception
  {
    this.engine.init(mode, key, random);

    this.initialized = true;
  }

  public final int updateIntoBuffer(byte[] inBuf, int inOff, int inLen, byte[] outBuf)
    throws IllegalStateException, WrapStateException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.updateInto(inBuf, inOff, inLen, outBuf, 0);
  }

  /**
   * Processes the whole array and returns a right-sized copy of the output.
   */
  public final byte[] updateAll(byte[] inBuf)
    throws IllegalStateException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.update(inBuf, 0, inBuf.length);
  }
}
