package oracle.security.misc;

import java.security.SecureRandom;

/*
 *  Password based encryption of byte arrays.
 *  The cipher is initialized with a key built from the password,
 *  a random salt and 5000 iterations.
 *  The format of the output is as follows:
 * - 1 byte for version number
 * - 16 bytes for salt
 * - The rest is the encrypted data
 */
public class PasswordCipherUtil {
  private static final int SALT_LENGTH = 16;
  private static final byte[] ZERO_PASSWORD = new byte[20];
  private static final int DES_BLOCK_SIZE = 8;
  private static final byte VERSION = 3;
  private static final int ITERATION_COUNT = 5000;
  
  static {
    for(int i = 0; i < 20; i++) {
      ZERO_PASSWORD[i] = 0;
    }
  }

  /*
   * Encrypts the given bytes using the password.
   */
  static byte[] encrypt(byte[] bytes, byte[] password) throws Exception {
    // Prepare password
    byte[] normalizedPassword;
    if (password == null) {
      normalizedPassword = ZERO_PASSWORD;
    } else {
      normalizedPassword = normalizePassword(password);
    }

    // Prepare cipher parameters
    SecureCipher cipher = SecureCipher.getInstance("hash");
    SecureRandom secureRandom = new SecureRandom();
    byte[] salt = new byte[SALT_LENGTH];
    secureRandom.nextBytes(salt);

    byte[] key = Checksum.opd();
    byte[] digest20 = TripleDesPbeWrap.hmacSha1(normalizedPassword, key);
    PbeKey symkey = new PbeKey(digest20);
    PbeParameters cipherParams =
      new PbeParameters(salt, ITERATION_COUNT);
    cipher.initWithParams(SecureCipher.ENCRYPT_MODE, symkey, cipherParams, secureRandom);
                    
    // Encrypt
    byte[] encrypted = cipher.doFinal(bytes);
    
    // Prepare return message
    byte[] ret = new byte[encrypted.length + salt.length + 1];
    int offset = 0;
    ret[offset++] = VERSION;
    for (int i=0; i<salt.length; i++) {
      ret[offset++] = salt[i];
    } 
    for (int i=0; i<encrypted.length; i++) {
      ret[offset++] = encrypted[i];
    }
    return ret;
  }


  static int encryptedLength(int length) {
    return length + DES_BLOCK_SIZE + SALT_LENGTH + 1;
  }

  /*
   * Decrypts a given ciphertext using the password.
   */
  static byte[] decrypt(byte[] bytes, byte[] password) throws Exception   {
    if (bytes.length < (1 + SALT_LENGTH)) {
      throw new Exception("Message too short!");
    }
    if (bytes[0] != VERSION) {
      throw new Exception("Version mismatch!");
    }

    // Prepare password
    byte[] normalizedPassword;
    if (password == null) {
      normalizedPassword = ZERO_PASSWORD;
    } else {
      normalizedPassword = normalizePassword(password);
    }

    // Prepare cipher parameters
    SecureCipher cipher = SecureCipher.getInstance("hash");
    SecureRandom secureRandom = new SecureRandom();
    byte[] salt = new byte[SALT_LENGTH];
    for (int i=0;i<SALT_LENGTH;i++) {
      salt[i] = bytes[1+i];
    }
    byte[] encrypted = new byte[bytes.length - SALT_LENGTH - 1];
    for (int i=0;i<encrypted.length;i++) {
      encrypted[i] = bytes[SALT_LENGTH +1 +i];
    }

    byte[] key = Checksum.opd();
    byte[] digest20 = TripleDesPbeWrap.hmacSha1(normalizedPassword, key);
    PbeKey symkey = new PbeKey(digest20);
    PbeParameters cipherParams =
      new  PbeParameters(salt, ITERATION_COUNT);
    cipher.initWithParams(SecureCipher.DECRYPT_MODE, symkey, cipherParams, secureRandom);

    // Decrypt and return
    byte[] decrypted = cipher.doFinal(encrypted);
    return decrypted;
  }


  /*
   *  Extends password to 20 bytes by adding trailing 'Z' characters
   */
  private static byte[] normalizePassword(byte[] password) {
    if (password.length >= 20) {
      return password;
    }

    byte[] normalizedPassword = new byte[20];
    int i = 0;
    for ( ; i<password.length; i++) {
      normalizedPassword[i] = password[i];
    }
    for ( ; i<20; ) {
      normalizedPassword[i++] = 'Z';
    }
    return normalizedPassword;
  }
}
