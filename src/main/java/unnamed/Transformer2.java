/*
 * Turns one message into another message of the same type.
 */
package unnamed;

public interface Transformer2 {
    Message2 transform(Message2 message);
}
