/*
 * Checks SecureCipher's DES and DESede against a well-known known-answer pair and against the
 * JDK's ciphers in CBC, ECB and CFB with PKCS5 padding. It also covers two-key triple DES,
 * re-initialising one object for decryption, multi-part decryption, and OraclePadding with an
 * output offset.
 */
package oracle.security.misc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

class SecureCipherTest
{
  static final byte[] KEY24 = HexFormat.of().parseHex("0123456789abcdeffedcba987654321089abcdef01234567");
  static final byte[] IV = HexFormat.of().parseHex("1234567890abcdef");
  /**
   * 21 bytes is not a multiple of the 8-byte block, so the padding adds 3 bytes.
   */
  static final byte[] DATA = "twenty-one bytes long".getBytes();

  static SecureCipher cipher(String name, int mode, java.security.Key key) throws Exception
  {
    SecureCipher c = SecureCipher.getInstance(name);
    // ECB gets no IV, and every other mode gets the fixed IV.
    c.initWithParams(mode, key, name.contains("ECB") ? null : new IvParameter(IV), null);
    return c;
  }

  static byte[] jdk(String name, byte[] key) throws Exception
  {
    String alg = name.startsWith("DESede") ? "DESede" : "DES";
    // CFB64 makes the JDK use 64-bit feedback, a full block, which SecureCipher's CFB output must
    // match.
    Cipher c = Cipher.getInstance(name.replace("CFB", "CFB64"));
    SecretKeySpec k = new SecretKeySpec(key, alg);
    if (name.contains("ECB"))
      c.init(Cipher.ENCRYPT_MODE, k);
    else
      c.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(IV));
    return c.doFinal(DATA);
  }

  @Test
  void desKnownAnswer() throws Exception
  {
    // A widely used DES worked example: this key and plaintext must give the ciphertext asserted
    // below.
    DesKey key = new DesKey(HexFormat.of().parseHex("133457799BBCDFF1"));
    byte[] plain = HexFormat.of().parseHex("0123456789ABCDEF");
    byte[] ct = cipher("DES/ECB/NoPadding", SecureCipher.ENCRYPT_MODE, key).doFinal(plain);
    assertEquals("85e813540f0ab405", HexFormat.of().formatHex(ct));
    assertArrayEquals(plain, cipher("DES/ECB/NoPadding", SecureCipher.DECRYPT_MODE, key).doFinal(ct));
  }

  @ParameterizedTest
  @ValueSource(strings = { "DES/CBC/PKCS5Padding", "DES/ECB/PKCS5Padding", "DES/CFB/PKCS5Padding",
    "DESede/CBC/PKCS5Padding", "DESede/ECB/PKCS5Padding", "DESede/CFB/PKCS5Padding" })
  void agreesWithJdk(String name) throws Exception
  {
    boolean ede = name.startsWith("DESede");
    java.security.Key key = ede ? new DesEdeKey(KEY24) : new DesKey(KEY24);
    byte[] ct = cipher(name, SecureCipher.ENCRYPT_MODE, key).doFinal(DATA);
    // For plain DES the JDK gets only the first 8 bytes of KEY24, so this passes only if DesKey
    // uses those 8 bytes alone.
    assertArrayEquals(jdk(name, ede ? KEY24 : Arrays.copyOf(KEY24, 8)), ct);
    assertArrayEquals(DATA, cipher(name, SecureCipher.DECRYPT_MODE, key).doFinal(ct));
  }

  @Test
  void twoKeyTripleDesIsK1K2K1() throws Exception
  {
    byte[] k16 = Arrays.copyOf(KEY24, 16);
    byte[] k121 = Arrays.copyOf(k16, 24);
    // A 16-byte key K1K2 must act like the 24-byte key K1K2K1, with K1 copied into bytes 16..23.
    System.arraycopy(k16, 0, k121, 16, 8);
    byte[] ct = cipher("DESede/CBC/PKCS5Padding", SecureCipher.ENCRYPT_MODE, new DesEdeKey(k16)).doFinal(DATA);
    assertArrayEquals(jdk("DESede/CBC/PKCS5Padding", k121), ct);
  }

  @Test
  void reinitialisedForDecryptionDecryptsItsOwnOutput() throws Exception
  {
    SecureCipher c = cipher("DES/CBC/PKCS5Padding", SecureCipher.ENCRYPT_MODE, new DesKey(KEY24));
    byte[] ct = c.doFinal(DATA);
    // The same object, re-initialised with the same IV, must decrypt the ciphertext it just
    // produced.
    c.initWithParams(SecureCipher.DECRYPT_MODE, new DesKey(KEY24), new IvParameter(IV), null);
    assertArrayEquals(DATA, c.doFinal(ct));
  }

  @Test
  void multiPartDecryptionRemovesPadding() throws Exception
  {
    // 21 data bytes plus 9 zeros make 30, which pads to 32 ciphertext bytes.
    byte[] plain = Arrays.copyOf(DATA, 30);
    DesKey key = new DesKey(KEY24);
    byte[] ct = cipher("DES/CBC/PKCS5Padding", SecureCipher.ENCRYPT_MODE, key).doFinal(plain);
    SecureCipher c = cipher("DES/CBC/PKCS5Padding", SecureCipher.DECRYPT_MODE, key);
    // Five bytes are less than one block, so update returns nothing and buffers them.
    assertEquals(0, c.update(ct, 0, 5).length);
    byte[] out = new byte[ct.length];
    int n = c.doFinalWithOffset(ct, 5, ct.length - 5, out, 0);
    assertArrayEquals(plain, Arrays.copyOf(out, n));
  }

  @Test
  void oraclePaddingHonoursOutputOffset() throws Exception
  {
    DesKey key = new DesKey(KEY24);
    SecureCipher c = cipher("DES/ECB/OraclePadding", SecureCipher.ENCRYPT_MODE, key);
    // The 4 leading bytes test that doFinalWithOffset writes from offset 4; n is the ciphertext
    // length, which is decrypted back from the same offset.
    byte[] out = new byte[4 + c.getOutputSize(DATA.length)];
    int n = c.doFinalWithOffset(DATA, 0, DATA.length, out, 4);
    byte[] back = cipher("DES/ECB/OraclePadding", SecureCipher.DECRYPT_MODE, key).doFinalRange(out, 4, n);
    assertArrayEquals(DATA, back);
  }
}
