/*
 * Supplies triple DES to the block engine. initCipher settles the IV in chaining modes and then
 * splits the encoded key into two or three DES key schedules, which encryptBlock and decryptBlock
 * apply in opposite orders.
 */
package oracle.security.misc;

import java.security.InvalidKeyException;
import java.security.Key;

class DesEdeCipher extends DesCipher
{
  /**
   * Schedules for the key bytes at offsets 0, 8 and 16; the third is set only for keys of 24 bytes
   * or more.
   */
  private int[] key1Schedule;
  private boolean threeKeyMode = true;
  private int[] key2Schedule;
  private int[] key3Schedule;

  /**
   * Keys of 16 to 23 bytes use two-key mode, where stage three reuses key 1, while 24 or more
   * bytes use three keys. Schedules 1 and 3 take the direction flag and schedule 2 its inverse, so
   * the middle pass runs opposite to the outer ones.
   */
  private void initKeySchedules(Key key, boolean encrypt)
    throws InvalidKeyException
  {
    byte[] keyBytes = key.getEncoded();
    if (keyBytes.length < DesEdeKey.SHORT_KEY_LENGTH) {
      throw new InvalidKeyException("Invalid key length. DESede requires 24 byte key");
    }
    this.threeKeyMode = (keyBytes.length >= DesEdeKey.LONG_KEY_LENGTH);
    DesKey desKey = new DesKey(keyBytes, 0, DesKey.KEY_LENGTH);
    this.key1Schedule = desKeySchedule(desKey, encrypt);
    desKey = new DesKey(keyBytes, 8, DesKey.KEY_LENGTH);
    this.key2Schedule = desKeySchedule(desKey, !encrypt);
    if (this.threeKeyMode) {
      desKey = new DesKey(keyBytes, 16, DesKey.KEY_LENGTH);
      this.key3Schedule = desKeySchedule(desKey, encrypt);
    }
  }
  

  /**
   * Called only in chaining modes, where setupOperation has already made random non-null.
   */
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

  /**
   * Works on a copy in out, so the input block stays unchanged; passes run key 1, key 2, then key
   * 3 or key 1 again.
   */
  protected void encryptBlock(byte[] in, byte[] out)
  {
    System.arraycopy(in, 0, out, 0, this.blockSize);
    desBlock(out, this.key1Schedule);
    desBlock(out, this.key2Schedule);
    if (this.threeKeyMode)
      desBlock(out, this.key3Schedule);
    else
      desBlock(out, this.key1Schedule);
  }

  protected void initCipher(Key key, IvParameter ivParameter, boolean encrypt)
    throws Exception
  {
    if (this.chaining == true) {
      if ((ivParameter != null) && 
        (!(ivParameter instanceof IvParameter))) {
        throw new Exception("Invalid parameter. Expecting IvParameterSpec");
      }
      // The IV comes as a copy from the parameter; without one a fresh random IV is made, which
      // setupOperation allows only when encrypting.
      if (ivParameter != null) {
        this.ivSpec = ivParameter;
        this.iv = ivParameter.getIv();
      }

      if ((ivParameter == null) || (this.iv == null)) {
        generateIv();
      }

    }

    initKeySchedules(key, encrypt);
  }
 public DesEdeCipher()
 {
 }

  /**
   * Runs the passes in reverse, key 3 (or key 1) first and key 1 last, undoing encryptBlock.
   */
  protected void decryptBlock(byte[] in, byte[] out)
  {
    System.arraycopy(in, 0, out, 0, this.blockSize);
    if (this.threeKeyMode)
      desBlock(out, this.key3Schedule);
    else
      desBlock(out, this.key1Schedule);
    desBlock(out, this.key2Schedule);
    desBlock(out, this.key1Schedule);
  }
}
