package oracle.security.misc;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

public class SecureCipher
{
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
  private boolean initialized = false;

  public final byte[] doFinal(byte[] paramArrayOfByte)
    throws IllegalStateException, WrapKeyException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.transform(paramArrayOfByte, 0, paramArrayOfByte.length);
  }

  public final void init(int paramInt, Key paramKey)
  	throws Exception
  {
    this.engine.init(paramInt,paramKey,new SecureRandom());
    this.initialized = true;
  }

  


  public final byte[] wrap(Key paramKey)
    throws IllegalStateException, WrapKeyException, InvalidKeyException
  {
	byte[] keydata = this.engine.wrap(paramKey);
    return keydata;
  }

  public final byte[] doFinalRange(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IllegalStateException, WrapKeyException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    byte[] ciphertext = this.engine.transform(paramArrayOfByte, paramInt1, paramInt2);
    return ciphertext;
  }

  //the output buffer must be large enough to hold the remaining output
  public final int finishInto(byte[] paramArrayOfByte2, int paramInt)
    throws IllegalStateException, WrapKeyException, WrapStateException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    int i = this.engine.doFinal(null, 0, 0, paramArrayOfByte2, paramInt);
    return i;
  }

  public final void initWithParams(int paramInt, Key paramKey, WrapParameters paramAlgorithmParameterSpec, SecureRandom paramSecureRandom)
    throws Exception
  {
    this.engine.initWithParams(paramInt, paramKey, paramAlgorithmParameterSpec, paramSecureRandom);

    this.initialized = true;
  }

  public final void initWithIv(int paramInt, Key paramKey, IvParameter paramIvParameter, SecureRandom paramSecureRandom)
    throws Exception
  {
    this.engine.initWithParams(paramInt, paramKey, paramIvParameter, paramSecureRandom);

    this.initialized = true;
  }

  public String getTransformation()
  {
    return this.transformation;
  }

  public String getProvider()
  {
    return "Oracle";
  }

  private static KeyWrapBase createEngine(String paramString)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    KeyWrapBase localKeyWrapBase = (KeyWrapBase)selectEngine(paramString);
    if(localKeyWrapBase == null) {
      throw new NoSuchAlgorithmException(new StringBuffer().append("Only DES, DESede, PBE are supported").toString());
    }
    int i = paramString.indexOf(47);
    int j = paramString.indexOf(47, i + 1);

    if(i == -1)
    {
      return localKeyWrapBase;
    }if(j == -1)
    {
      throw new NoSuchAlgorithmException(new StringBuffer().append(paramString).append(new StringBuffer().append("is not supported").toString()).toString());
    }
    try
    {
      String str1 = paramString.substring(0, i);
      String str2 = paramString.substring(i + 1, j);
      String str3 = paramString.substring(j + 1);

      localKeyWrapBase.setMode(str2);
      localKeyWrapBase.setPadding(str3);
    } catch (PaddingException localPaddingException) {
      throw new NoSuchAlgorithmException(new StringBuffer().append("Unknown padding from ").append(paramString).toString());
    }
    return localKeyWrapBase;
  }

  public final byte[] getIV()
  {
    return this.engine.getIv();
  }

  public final int getOutputSize(int paramInt)
    throws IllegalStateException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Object has not been initialized");
    }
    if(paramInt < 0)
    {
      throw new IllegalArgumentException("Input size must be >= 0");
    }

    return this.engine.getOutputSize(paramInt);
  }

  public final byte[] doFinalEmpty()
    throws IllegalStateException, WrapKeyException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    byte[] ciphertext = this.engine.transform(null, 0, 0);
    return ciphertext;
  }

  public final byte[] update(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IllegalStateException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    byte[] ciphertext = this.engine.update(paramArrayOfByte, paramInt1, paramInt2);
    return ciphertext;
  }

  public final Key unwrap(byte[] paramArrayOfByte, String paramString, int paramInt)
    throws IllegalStateException, InvalidKeyException, NoSuchAlgorithmException
  {

    return this.engine.unwrap(paramArrayOfByte, paramString, paramInt);
  }

  public String toString()
  {
    return new StringBuffer().append("Cipher object:").append(this.transformation).toString();
    
  }

  public final int doFinalWithOffset(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, byte[] paramArrayOfByte2, int paramInt3)
    throws IllegalStateException, WrapStateException, WrapKeyException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.doFinal(paramArrayOfByte1, paramInt1, paramInt2, paramArrayOfByte2, paramInt3);
  }

  public final int updateInto(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, byte[] paramArrayOfByte2, int paramInt3)
    throws IllegalStateException, WrapStateException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.updateInto(paramArrayOfByte1, paramInt1, paramInt2, paramArrayOfByte2, paramInt3);
  }

  public final int getBlockSize()
  {
    return this.engine.getBlockSize();
  }

  public final int doFinalBuffer(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, byte[] paramArrayOfByte2)
    throws IllegalStateException, WrapStateException, WrapKeyException, WrapDataException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.doFinal(paramArrayOfByte1, paramInt1, paramInt2, paramArrayOfByte2, 0);
  }

  protected SecureCipher(KeyWrapBase paramKeyWrapSpi, String paramString)
  {
    this.engine = paramKeyWrapSpi;
    this.transformation = paramString;
  }

  public static SecureCipher getInstanceWithProvider(String paramString1, String paramString2)
    throws NoSuchAlgorithmException, NoSuchProviderException, PaddingException
  {
    KeyWrapBase localKeyWrapBase = createEngine(paramString1);

    if(localKeyWrapBase != null)
    {
      return new SecureCipher(localKeyWrapBase, paramString1);
    }

    throw new NoSuchAlgorithmException("Unknown algorithm");
  }

  public static SecureCipher getInstance(String paramString)
    throws NoSuchAlgorithmException, PaddingException
  {
    SecureCipher localCipher = null;
    try {
      localCipher = getInstanceWithProvider(paramString, "Oracle");
    }catch(NoSuchProviderException localNoSuchProviderException){
      throw new NoSuchAlgorithmException(new StringBuffer().append("Algorithm not found. [Cipher.").append(paramString).append("]").toString());
    }

    return localCipher;
  }

  private static Object selectEngine(String paramString)
  {
    if((paramString.startsWith("PBEwSH")) || (paramString.startsWith("hash"))){
      return new TripleDesPbeWrap();

    } if((paramString.startsWith("DESede")) || (paramString.startsWith("TripleDES")) || (paramString.startsWith("3DES"))){
      return new DesEdeCipher();

    } if(paramString.startsWith("DES")){
      return new DesCipher();
    }
    return null;
  }

  public final void initWithRandom(int paramInt, Key paramKey, SecureRandom paramSecureRandom)
    throws Exception
  {
    this.engine.init(paramInt, paramKey, paramSecureRandom);

    this.initialized = true;
  }

  public final int updateIntoBuffer(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, byte[] paramArrayOfByte2)
    throws IllegalStateException, WrapStateException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    return this.engine.updateInto(paramArrayOfByte1, paramInt1, paramInt2, paramArrayOfByte2, 0);
  }

  public final byte[] updateAll(byte[] paramArrayOfByte)
    throws IllegalStateException
  {
    if(this.initialized != true)
    {
      throw new IllegalStateException("Cipher has not been initialized.");
    }

    byte[] ciphertext = this.engine.update(paramArrayOfByte, 0, paramArrayOfByte.length);
    return ciphertext;
  }
}
