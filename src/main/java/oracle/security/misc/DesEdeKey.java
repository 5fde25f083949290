/*
 * Holds a raw triple DES key in a private 16- or 24-byte array and hands out copies through
 * getEncoded.
 */
package oracle.security.misc;

import java.security.Key;

public class DesEdeKey implements Key
{
  protected static final int SHORT_KEY_LENGTH = 16;
  protected static final int LONG_KEY_LENGTH = 24;
  private byte[] keyBytes;

  /**
   * Input of 24 bytes or more keeps 24; anything shorter is stored in a 16-byte array.
   */
  public DesEdeKey(byte[] key)
  {
    if (key.length >= LONG_KEY_LENGTH){
    	this.copyKey(key, LONG_KEY_LENGTH);
    	}
    else
    this.copyKey(key, SHORT_KEY_LENGTH);
  }

  /**
   * Allocates 24 bytes when length is at least 24, else 16, then copies as many key bytes as fit;
   * a 20-byte key keeps its first 16 bytes, and a 10-byte key leaves the last 6 zero.
   */
  public void copyKey(byte[] key, int length)
  {
    if (length >= LONG_KEY_LENGTH)
      this.keyBytes = new byte[LONG_KEY_LENGTH];
    else
      this.keyBytes = new byte[SHORT_KEY_LENGTH];
    if (key.length <= this.keyBytes.length)
      System.arraycopy(key, 0, this.keyBytes, 0, key.length);
    else
      System.arraycopy(key, 0, this.keyBytes, 0, this.keyBytes.length);
  }

  public DesEdeKey(byte[] key, int length)
  {
    this.copyKey(key, length);
  }

  public String getAlgorithm()
  {
    return "DESede";
  }

  public String getFormat()
  {
    return "RAW";
  }

  public byte[] getEncoded()
  {
    if (this.keyBytes == null) {
      return null;
    }
    byte[] encoded = new byte[this.keyBytes.length];
    System.arraycopy(this.keyBytes, 0, encoded, 0, this.keyBytes.length);

    return encoded;
  }
}
