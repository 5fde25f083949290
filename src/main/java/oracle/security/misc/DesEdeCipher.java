package oracle.security.misc;

import java.security.InvalidKeyException;
import java.security.Key;

class DesEdeCipher extends DesCipher
{
  private int[] key1Schedule;
  private boolean threeKeyMode = true;
  private int[] key2Schedule;
  private int[] key3Schedule;

  private void initKeySchedules(Key paramKey, boolean paramBoolean)
    throws InvalidKeyException
  {
    byte[] arrayOfByte = paramKey.getEncoded();
    if (arrayOfByte.length < 16) {
      throw new InvalidKeyException("Invalid key length. DESede requires 24 byte key");
    }
    this.threeKeyMode = (arrayOfByte.length >= 24);
    DesKey localObject = new DesKey(arrayOfByte, 0, 8);
    this.key1Schedule = desKeySchedule(localObject, paramBoolean);
    localObject = new DesKey(arrayOfByte, 8, 8);
    this.key2Schedule = desKeySchedule(localObject, !paramBoolean);
    if (this.threeKeyMode) {
      localObject = new DesKey(arrayOfByte, 16, 8);
      this.key3Schedule = desKeySchedule(localObject, paramBoolean);
    }
  }
  

  private void generateIv()
  {
    this.iv = new byte[this.blockSize];
    this.random.nextBytes(this.iv);
    this.ivSpec = new IvParameter(this.iv);
  }

  protected String getCipherName()
  {
    return "DESede";
  }

  protected void encryptBlock(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    System.arraycopy(paramArrayOfByte1, 0, paramArrayOfByte2, 0, 8);
    desRound(paramArrayOfByte2, this.key1Schedule);
    desRound(paramArrayOfByte2, this.key2Schedule);
    if (this.threeKeyMode)
      desRound(paramArrayOfByte2, this.key3Schedule);
    else
      desRound(paramArrayOfByte2, this.key1Schedule);
  }

  protected void initCipher(Key paramKey, IvParameter paramIvParameterSpec, boolean paramBoolean)
    throws Exception
  {
    if (this.chaining == true) {
      if ((paramIvParameterSpec != null) && 
        (!(paramIvParameterSpec instanceof IvParameter))) {
        throw new Exception("Invalid parameter. Expecting IvParameterSpec");
      }
      if (paramIvParameterSpec != null) {
        this.ivSpec = paramIvParameterSpec;
        this.iv = paramIvParameterSpec.getIv();
      }

      if ((paramIvParameterSpec == null) || (this.iv == null)) {
        generateIv();
      }

    }

    initKeySchedules(paramKey, paramBoolean);
  }
 public DesEdeCipher()
 {
 }

  protected void decryptBlock(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    System.arraycopy(paramArrayOfByte1, 0, paramArrayOfByte2, 0, 8);
    if (this.threeKeyMode)
      desRound(paramArrayOfByte2, this.key3Schedule);
    else
      desRound(paramArrayOfByte2, this.key1Schedule);
    desRound(paramArrayOfByte2, this.key2Schedule);
    desRound(paramArrayOfByte2, this.key1Schedule);
  }
}
