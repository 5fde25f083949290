package oracle.security.misc;

/**
 * Class <code>PbeParameters</code> is a simple class that encapsulates
 * parameters used in the password-based encryption process:
 * <ul><li><code>salt</code> the salt used in the key derivation
 * process</li><li><code>iterationCount</code> the iteration count used in
 * the same process.</li></ul>
 *
 * <p> The password-based encryption parameters object is used by
 * password-based encryption algorithms. These algorithms use a password and
 * a salt to derive a key that is then used to encrypt the data.
 */
public class PbeParameters implements WrapParameters {
  private byte[] salt;
  private int iterationCount;

  protected final static int DEFAULT_ITERATIONS = 12;
  /**
   * Accessor for the salt.
   * @return the value of salt
   */
  public byte[] getSalt() {
    return salt;
  }

  /**
   * Constructs a new <code>PbeParameters</code> object instantiated
   * with <code>salt</code> and <code>iterationCount</code>.
   * @param salt a byte array.
   * @param iterationCount the iteration count.
   */
  public PbeParameters( byte[] salt, int iterationCount) {
    this.iterationCount = iterationCount;
    this.salt = salt;
  }

  /**
   * An accessor operation to get the iteration count.
   * @return the iteration count
   */
  public int getIterationCount() {
    return iterationCount;
  }
}
