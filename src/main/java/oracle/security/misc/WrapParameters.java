package oracle.security.misc;

/**
 * This is the base interface for encryption algorithm parameter.
 *
 */
public interface WrapParameters {
}
