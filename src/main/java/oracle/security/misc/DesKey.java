/*
 * Stores an 8-byte single DES key copied from a larger array and returns copies from getEncoded.
 */
package oracle.security.misc;

import java.security.Key;

public class DesKey implements Key
{
  protected static final int KEY_LENGTH = 8;

  private static final int KEY_BITS = 40;

  private byte[] keyBytes = new byte[KEY_LENGTH];

  /**
   * Uses the whole array from offset 0, so it needs at least 8 bytes.
   */
  public DesKey(byte[] key)
  {
    this(key, 0, key.length);
  }

  /**
   * Copies the first 8 bytes of key; shorter arrays raise InternalError.
   */
  public DesKey(byte[] key, int offset)
  {
    if(key.length < KEY_LENGTH)
    {
    	throw new InternalError("DESKey must be longer than 8 bytes");
    }

    System.arraycopy(key, 0, this.keyBytes, 0, KEY_LENGTH);
  }

  
  public String getAlgorithm()
  {
    return "DES";
  }

  public String getFormat()
  {
    return "RAW";
  }

  public byte[] getEncoded()
  {
    if(this.keyBytes == null) {
      return null;
    }
	
    byte[] encoded = new byte[this.keyBytes.length];
    System.arraycopy(keyBytes, 0, encoded, 0, keyBytes.length);

    return encoded;
  }

  /**
   * Copies 8 bytes starting at offset; len must be at least 8, and bytes past the first 8 are
   * ignored. DesEdeCipher builds its subkeys this way at offsets 0, 8 and 16.
   */
  public DesKey(byte[] key, int offset, int len)
  {
    if(len < KEY_LENGTH)
	{
    	throw new InternalError("DES requires key longer than 8 bytes");
	}

    System.arraycopy(key, offset, this.keyBytes, 0, KEY_LENGTH);
  }

}
