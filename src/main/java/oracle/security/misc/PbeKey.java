package oracle.security.misc;

import java.security.Key;

/**
 * Class <code>PbeKey</code>PBE keys.  PbeKeys are used by password based 
 * encryption data encryption engines.  PbeKey is a byte array wraping a 
 * password to key derivation algorithm.
 *
 * <p>PbeKey keyMaterial is translated into an encryption key in the underlying
 * secure cipher for password based encryption. <p> 
 */
public class PbeKey implements Key {
  private byte[] keyBytes;

  public byte[] getEncoded(){
    if (keyBytes==null)
      return null;
    byte[] rc = new byte[keyBytes.length];
    System.arraycopy( keyBytes, 0, rc, 0, keyBytes.length);
    return rc;

  }

  public PbeKey(char[] k){
    keyBytes = new byte[k.length];
    for( int i=0; i < k.length; i++)
      keyBytes[i] = (byte)k[i];
  }

  public String getFormat(){
    return "RAW";
  }

  public String getAlgorithm(){
    return "PBE";
  }

  public PbeKey(byte[] k)
{
    keyBytes = k;
  }
}
