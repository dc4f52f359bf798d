/*
 * Reads one value from a JsonReader2 given a float scale; the read may throw EOFException or
 * JsonDataException.
 */
package unnamed;

import java.io.EOFException;

public interface ValueReader {
   Object readValue(JsonReader2 reader, float scale) throws EOFException, JsonDataException;
}
