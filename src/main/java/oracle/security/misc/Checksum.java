package oracle.security.misc;

/*
 * Fixed key data that PasswordCipherUtil mixes into every password-derived key.
 * The value is this library's own constant.
 */
class Checksum
{
  private static final byte[] OPD = {
    (byte)0x5b, (byte)0x1e, (byte)0xc7, (byte)0x42, (byte)0x93, (byte)0x0d, (byte)0xe8, (byte)0x76,
    (byte)0x21, (byte)0xaf, (byte)0x64, (byte)0x3c, (byte)0xd9, (byte)0x08, (byte)0xb5, (byte)0x7a };

  static byte[] opd()
  {
    return (byte[])OPD.clone();
  }
}
