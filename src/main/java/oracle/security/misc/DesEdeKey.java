package oracle.security.misc;

import java.security.Key;

public class DesEdeKey implements Key
{
  protected static final int SHORT_KEY_LENGTH = 16;
  protected static final int LONG_KEY_LENGTH = 24;
  private byte[] keyBytes;

  public DesEdeKey(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte.length >= 24){
    	this.copyKey(paramArrayOfByte, 24);
    	}
    else
    this.copyKey(paramArrayOfByte, 16);
  }

  public void copyKey(byte[] paramArrayOfByte, int paramInt)
  {
    if (paramInt >= 24)
      this.keyBytes = new byte[24];
    else
      this.keyBytes = new byte[16];
    if (paramArrayOfByte.length <= this.keyBytes.length)
      System.arraycopy(paramArrayOfByte, 0, this.keyBytes, 0, paramArrayOfByte.length);
    else
      System.arraycopy(paramArrayOfByte, 0, this.keyBytes, 0, this.keyBytes.length);
  }

  public DesEdeKey(byte[] paramArrayOfByte, int paramInt)
  {
    this.copyKey(paramArrayOfByte, paramInt);
  }

  public String getAlgorithm()
  {
    return new String("DESede");
  }

  public String getFormat()
  {
    return new String("RAW");
  }

  public byte[] getEncoded()
  {
    if (this.keyBytes == null) {
      return null;
    }
    byte[] arrayOfByte = new byte[this.keyBytes.length];
    System.arraycopy(this.keyBytes, 0, arrayOfByte, 0, this.keyBytes.length);

    return arrayOfByte;
  }
}
