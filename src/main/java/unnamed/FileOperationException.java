/*
 * IOException that records a file, an optional second file and an optional reason, with its
 * message built from all three by message.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Exception on a filesystem operation.
 */
public class FileOperationException extends IOException {

    public final File file;

    public final File target;

    public final String reason;


    public FileOperationException(File file, File target, String reason) {
        // The message is formatted before file goes through Intrinsics.i. target and reason may be
        // null, as the masked constructor shows.
        super(message(file, target, reason));
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.target = target;
        this.reason = reason;
    }

    // Bit 2 of mask replaces target with null, bit 4 replaces reason with null.
    public FileOperationException(File file, File target, String reason, int mask, DefaultConstructorMarker marker) {
        this(file, (mask & 2) != 0 ? null : target, (mask & 4) != 0 ? null : reason);
    }

    // "file -> target: reason", leaving out the parts that are null.
    private static String message(File file, File target, String reason) {
        StringBuilder sb = new StringBuilder(String.valueOf(file));
        if (target != null) {
            sb.append(" -> ").append(target);
        }
        if (reason != null) {
            sb.append(": ").append(reason);
        }
        return sb.toString();
    }
}
