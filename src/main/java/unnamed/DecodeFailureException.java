/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package unnamed;

public final class DecodeFailureException extends Exception {
    public DecodeFailureException(String message) {
        super(message);
    }
}
