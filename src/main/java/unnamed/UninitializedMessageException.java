/*
 * Unchecked exception for a message that lacks required fields, which can be converted to an
 * InvalidProtocolBufferException carrying the same text.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;

import java.util.List;

/**
 * Thrown when a message is missing required fields.
 */
public class UninitializedMessageException extends RuntimeException {
    /**
     * Names of the missing fields; the lite runtime cannot determine them, so this is null.
     */
    public final List missingFields;

    /**
     * The message argument is not read: the text is fixed and missingFields is always null.
     */
    public UninitializedMessageException(MessageLite message) {
        super("Message was missing required fields.  (Lite runtime could not determine which fields"
                + " were missing).");
        missingFields = null;
    }

    /**
     * Converts this exception to an {@code InvalidProtocolBufferException} with the same message.
     */

    public InvalidProtocolBufferException toInvalidProtocolBufferException() {
        return new InvalidProtocolBufferException(getMessage());
    }
}
