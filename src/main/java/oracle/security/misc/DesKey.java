package oracle.security.misc;

import java.security.Key;

public class DesKey implements Key
{
  protected static final int KEY_LENGTH = 8;

  private static final int KEY_BITS = 40;

  private byte[] keyBytes = new byte[8];

  public DesKey(byte[] paramArrayOfByte)
  {
    this(paramArrayOfByte, 0, paramArrayOfByte.length);
  }

  public DesKey(byte[] paramArrayOfByte, int paramInt)
  {
    if(paramArrayOfByte.length < KEY_LENGTH)
    {
    	throw new InternalError("DESKey must be longer than 8 bytes");
    }

    System.arraycopy(paramArrayOfByte, 0, this.keyBytes, 0, 8);
  }

  
  public String getAlgorithm()
  {
    return new String("DES");
  }

  public String getFormat()
  {
    return new String("RAW");
  }

  public byte[] getEncoded()
  {
    if(this.keyBytes == null) {
      return null;
    }
	
    byte[] arrayOfByte = new byte[this.keyBytes.length];
    System.arraycopy(keyBytes, 0, arrayOfByte, 0, keyBytes.length);

    return arrayOfByte;
  }

  public DesKey(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    if(paramInt2 < KEY_LENGTH)
	{
    	throw new InternalError("DES requires key longer than 8 bytes");
	}

    System.arraycopy(paramArrayOfByte, paramInt1, this.keyBytes, 0, 8);
  }

}
