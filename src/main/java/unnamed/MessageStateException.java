/*
 * Final IllegalStateException subtype that carries a message and a fixed serialization id.
 */
package unnamed;

public final class MessageStateException extends IllegalStateException {

    private static final long serialVersionUID = 1644750035281290266L;

    public MessageStateException(String message) {
        super(message);
    }
}
