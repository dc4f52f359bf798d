/*
 * Unchecked exception with a fixed message about missing required fields, which toProtoException
 * copies into a new rq2.
 */
package unnamed;

import java.util.List;

public class MissingFieldException extends RuntimeException {

    private static final long serialVersionUID = -7466929953374883507L;

    /**
     * Always null, because it is final and initialized inline.
     */
    public final List<String> missingFields_ = null;

    public MissingFieldException(final p24 message) {
        super(
                "Message was missing required fields.  (Lite runtime could not "
                        + "determine which fields were missing).");
    }

    public rq2 toProtoException() {
        final rq2 protoException =
                new rq2(getMessage());
        return protoException;
    }

}
