/*
 * Runs single DES on 8-byte blocks and is the engine for the "DES" cipher name. initCipher settles
 * the IV for chaining modes and builds a 16-round key schedule. encryptBlock and decryptBlock copy
 * a block and run desBlock on it in place. All bit shuffling goes through permute and the position
 * tables, and FP and SP are built once from IP, S and P when the class loads.
 */
package oracle.security.misc;

import java.security.InvalidKeyException;
import java.security.Key;

/*
 * Single DES block cipher (FIPS 46-3) and base of DesEdeCipher.
 * A key schedule holds, per round, the eight 6-bit parts of the 48-bit subkey.
 */
class DesCipher extends BlockCipherEngine
{
  /**
   * Each table lists 1-based bit positions counted from the left of its input, which is how
   * permute reads them.
   */
  private static final byte[] IP = {
    58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
    62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8,
    57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3,
    61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7 };
  private static final byte[] PC1 = {
    57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18,
    10, 2, 59, 51, 43, 35, 27, 19, 11, 3, 60, 52, 44, 36,
    63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22,
    14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 28, 20, 12, 4 };
  private static final byte[] PC2 = {
    14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10,
    23, 19, 12, 4, 26, 8, 16, 7, 27, 20, 13, 2,
    41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48,
    44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32 };
  private static final byte[] P = {
    16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
    2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25 };
  private static final byte[] SHIFTS = { 1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };
  private static final byte[][] S = {
    { 14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7,
      0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
      4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0,
      15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13 },
    { 15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10,
      3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
      0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15,
      13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9 },
    { 10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8,
      13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
      13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7,
      1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12 },
    { 7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15,
      13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
      10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4,
      3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14 },
    { 2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9,
      14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
      4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14,
      11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3 },
    { 12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11,
      10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
      9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6,
      4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13 },
    { 4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1,
      13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
      1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2,
      6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12 },
    { 13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7,
      1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
      7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8,
      2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11 } };
  // final permutation, the inverse of IP
  private static final byte[] FP = new byte[64];
  // S-box output already passed through P, per box and 6-bit input
  private static final int[][] SP = new int[8][64];

  static {
    // FP[IP[i]-1] = i+1 makes FP undo IP: a bit that IP moves to position i+1 is moved back to
    // where it came from.
    for (int i = 0; i < 64; i++)
      FP[IP[i] - 1] = (byte)(i + 1);
    for (int j = 0; j < 8; j++) {
      for (int b = 0; b < 64; b++) {
        // Bits 5 and 0 of b pick the S-box row and bits 4..1 pick the column; for b = 0x21 the
        // index is 0x20|0x10|0 = 48, which is row 3, column 0.
        int s = S[j][((b & 0x20) | ((b & 1) << 4)) | ((b >>> 1) & 0xf)];
        // The 4-bit output goes into box j's nibble of the 32-bit word before P is applied; since
        // P only moves bits, OR-ing the eight boxes' entries equals P applied to their joined
        // output.
        SP[j][b] = (int)permute((long)s << (28 - 4 * j), P, 32);
      }
    }
  }

  private int[] keySchedule;

  // output bit i (from the left) is input bit table[i] of an inBits-wide value
  private static long permute(long in, byte[] table, int inBits)
  {
    long out = 0;
    for (int i = 0; i < table.length; i++)
      out = (out << 1) | ((in >>> (inBits - table[i])) & 1);
    return out;
  }

  protected int[] desKeySchedule(DesKey key, boolean encrypt)
  {
    byte[] k = key.getEncoded();
    // PC1 keeps 56 of the 64 key bits; c takes the upper 28 and d the lower 28.
    long cd = permute(toLong(k), PC1, 64);
    int c = (int)(cd >>> 28);
    int d = (int)(cd & 0xfffffff);
    int[] schedule = new int[16 * 8];
    for (int r = 0; r < 16; r++) {
      for (int s = 0; s < SHIFTS[r]; s++) {
        // Each half rotates left within 28 bits, and the mask drops the bit carried out past bit
        // 27.
        c = ((c << 1) | (c >>> 27)) & 0xfffffff;
        d = ((d << 1) | (d >>> 27)) & 0xfffffff;
      }
      long sub = permute(((long)c << 28) | d, PC2, 56);
      // For decryption, round r's subkey is stored at slot 15-r, so desBlock always walks the
      // schedule forward.
      int round = encrypt ? r : 15 - r;
      for (int j = 0; j < 8; j++)
        schedule[round * 8 + j] = (int)(sub >>> (42 - 6 * j)) & 0x3f;
    }
    return schedule;
  }

  protected void desBlock(byte[] block, int[] schedule)
  {
    // Reads the first 8 bytes big-endian, so the block must hold at least 8 bytes.
    long lr = permute(toLong(block), IP, 64);
    int l = (int)(lr >>> 32);
    int r = (int)lr;
    for (int n = 0; n < schedule.length; n += 8) {
      int f = 0;
      for (int j = 0; j < 8; j++)
        f |= SP[j][(Integer.rotateRight(r, 27 - 4 * j) ^ schedule[n + j]) & 0x3f];
      int t = l ^ f;
      l = r;
      r = t;
    }
    // Putting r before l undoes the last round's swap, and the mask keeps l's sign bit from
    // filling r's half.
    long out = permute(((long)r << 32) | (l & 0xffffffffL), FP, 64);
    for (int i = 0; i < 8; i++)
      block[i] = (byte)(out >>> (56 - 8 * i));
  }

  private static long toLong(byte[] b)
  {
    long v = 0;
    for (int i = 0; i < 8; i++)
      v = (v << 8) | (b[i] & 0xff);
    return v;
  }

  private void generateIv()
  {
    // A new random IV, one block long, taken from the engine's random source.
    this.iv = new byte[this.blockSize];
    this.random.nextBytes(this.iv);
    this.ivSpec = new IvParameter(this.iv);
  }

  protected String getCipherName()
  {
    return "DES";
  }

  protected void encryptBlock(byte[] in, byte[] out)
  {
    // The copy lets desBlock work in place; both arrays need at least blockSize bytes.
    System.arraycopy(in, 0, out, 0, this.blockSize);
    desBlock(out, this.keySchedule);
  }

  protected void decryptBlock(byte[] in, byte[] out)
  {
    System.arraycopy(in, 0, out, 0, this.blockSize);
    // This is the same code as encryptBlock; the reversed schedule built by initCipher is what
    // makes it decrypt.
    desBlock(out, this.keySchedule);
  }

  protected void initCipher(Key key, IvParameter ivParameter, boolean encrypt)
    throws Exception
  {
    // A given IV is adopted; when none is given, or its getIv returns null, a new random IV
    // replaces any earlier one.
    if (this.chaining) {
      if (ivParameter != null) {
        this.ivSpec = ivParameter;
        this.iv = ivParameter.getIv();
      }
      if (this.iv == null || ivParameter == null) {
        generateIv();
      }
    }
    byte[] keyBytes = key.getEncoded();
    // Keys shorter than KEY_LENGTH are rejected, and longer ones, such as 24 bytes, use only their
    // first KEY_LENGTH bytes.
    if (keyBytes == null || keyBytes.length < DesKey.KEY_LENGTH) {
      throw new InvalidKeyException("Invalid key length. DES requires 8 byte key");
    }
    this.keySchedule = desKeySchedule(new DesKey(keyBytes, 0, DesKey.KEY_LENGTH), encrypt);
  }

  DesCipher()
  {
  }
}
