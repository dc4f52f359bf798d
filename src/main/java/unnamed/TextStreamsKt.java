/*
 * Copies a Reader into a Writer through one reused char buffer and uses that copy to read a whole
 * Reader into a String. It also wraps a BufferedReader for reading lines.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import kotlin.jvm.internal.Intrinsics;

public abstract class TextStreamsKt {
    public static final long copyTo(Reader reader, Writer writer, int bufferSize) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "<this>");
        Intrinsics.checkNotNullParameter(writer, "out");
        char[] buffer = new char[bufferSize];
        int read = reader.read(buffer);
        long total = 0;
        // read returns -1 at end of input, and total counts the chars written. For example, 10000
        // chars with an 8192 buffer may arrive as 8192 then 1808, returning 10000. Neither stream
        // is closed here.
        while (read >= 0) {
            writer.write(buffer, 0, read);
            total += read;
            read = reader.read(buffer);
        }
        return total;
    }

    // Falls back to an 8192-char buffer when bit 2 of the mask is set.
    public static long copyTo$default(Reader reader, Writer writer, int bufferSize, int mask, Object handler) throws IOException {
        if ((mask & 2) != 0) {
            bufferSize = 8192;
        }
        return copyTo(reader, writer, bufferSize);
    }

    public static final JobSequence lines(BufferedReader bufferedReader) {
        Intrinsics.checkNotNullParameter(bufferedReader, "<this>");
        return SequencesKt.constrainOnce(new BufferedReaderLines(bufferedReader));
    }

    public static final String readText(Reader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "<this>");
        StringWriter stringWriter = new StringWriter();
        // Mask 2 selects the default, so the 0 passed here is replaced by 8192.
        copyTo$default(reader, stringWriter, 0, 2, null);
        String text = stringWriter.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        return text;
    }
}
