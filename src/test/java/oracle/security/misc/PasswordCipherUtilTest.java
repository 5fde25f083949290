/*
 * Tests PasswordCipherUtil's round trip with and without a password, its handling of a wrong
 * password, and its rejection of short or other-version blobs. It also checks that the "hash"
 * SecureCipher equals PBKDF2WithHmacSHA1 feeding DESede in CBC mode.
 */
package oracle.security.misc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class PasswordCipherUtilTest
{
  static final byte[] DATA = "the account password".getBytes();

  @Test
  void encryptThenDecrypt() throws Exception
  {
    byte[] blob = PasswordCipherUtil.encrypt(DATA, "tiger".getBytes());
    assertEquals(3, blob[0]);
    // One version byte and 16 more bytes come before the ciphertext; the 20 data bytes round up to
    // 24, which is three 8-byte blocks.
    assertEquals(1 + 16 + 24, blob.length);
    assertArrayEquals(DATA, PasswordCipherUtil.decrypt(blob, "tiger".getBytes()));
    // A null password must work for both encryption and decryption.
    assertArrayEquals(DATA, PasswordCipherUtil.decrypt(PasswordCipherUtil.encrypt(DATA, null), null));
  }

  @Test
  void wrongPasswordDoesNotRecoverData() throws Exception
  {
    byte[] blob = PasswordCipherUtil.encrypt(DATA, "tiger".getBytes());
    byte[] got;
    // A wrong password may fail with WrapDataException or yield other bytes; either outcome
    // passes.
    try {
      got = PasswordCipherUtil.decrypt(blob, "lion".getBytes());
    } catch (WrapDataException e) {
      return;
    }
    assertFalse(Arrays.equals(DATA, got));
  }

  @Test
  void rejectsShortInputAndOtherVersion() throws Exception
  {
    // An empty blob and a one-byte blob are both reported as too short, before any version check.
    assertEquals("Message too short!",
      assertThrows(Exception.class, () -> PasswordCipherUtil.decrypt(new byte[0], null)).getMessage());
    assertEquals("Message too short!",
      assertThrows(Exception.class, () -> PasswordCipherUtil.decrypt(new byte[] { 3 }, null)).getMessage());
    byte[] blob = PasswordCipherUtil.encrypt(DATA, null);
    blob[0] = 2;
    assertEquals("Version mismatch!",
      assertThrows(Exception.class, () -> PasswordCipherUtil.decrypt(blob, null)).getMessage());
  }

  @Test
  void derivationIsPbkdf2WithHmacSha1() throws Exception
  {
    byte[] salt = "sixteen byte slt".getBytes();
    SecureCipher c = SecureCipher.getInstance("hash");
    c.initWithParams(SecureCipher.ENCRYPT_MODE, new PbeKey("secret".getBytes()), new PbeParameters(salt, 1000), null);
    byte[] ct = c.doFinal(DATA);

    // 256 bits give 32 bytes: the first 24 serve as the DESede key and the last 8 as the CBC IV.
    byte[] dk = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
      .generateSecret(new PBEKeySpec("secret".toCharArray(), salt, 1000, 256)).getEncoded();
    Cipher jdk = Cipher.getInstance("DESede/CBC/PKCS5Padding");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(dk, 0, 24, "DESede"), new IvParameterSpec(dk, 24, 8));
    assertArrayEquals(jdk.doFinal(DATA), ct);
  }
}
