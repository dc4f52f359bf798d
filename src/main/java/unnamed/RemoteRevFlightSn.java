/*
 * Parses a packet body whose first 24 bytes hold a serial as US-ASCII text. It keeps the text with
 * any leading and trailing characters at or below a space removed.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteRevFlightSn extends BasePacket {
    public String flightSn = "";

    public RemoteRevFlightSn() {
    }

    @Override
    public void parse(byte[] data, int offset, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
        byte[] snBytes = ByteUtils.copyBytes(data, offset, 24);
        Intrinsics.checkNotNull(snBytes);
        String text = new String(snBytes, StandardCharsets.US_ASCII);
        int start = 0;
        // The scan moves start forward until it meets a non-blank character, then sets fromEnd and
        // moves end back. For example, "  AB12" followed by NUL bytes keeps "AB12", and text that
        // is all blank ends with start past end, giving an empty string.
        boolean fromEnd = false;
        int end = text.length() - 1;

        // Strip characters up to and including the space from both ends
        while (start <= end) {
            char current;
            if (!fromEnd) {
                current = text.charAt(start);
            } else {
                current = text.charAt(end);
            }

            boolean isBlank = Intrinsics.compare(current, ' ') <= 0;
            if (!fromEnd) {
                if (isBlank) {
                    ++start;
                } else {
                    fromEnd = true;
                }
            } else {
                if (!isBlank) {
                    break;
                }

                --end;
            }
        }

        this.flightSn = text.subSequence(start, end + 1).toString();
    }

    public final String getFlightSn() {
        return this.flightSn;
    }

    @Override
    public String toString() {
        return "RemoteRevFlightSn(flightSN='" + this.flightSn + "')";
    }
}
