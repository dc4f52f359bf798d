/*
 * Abstract base with no members that makes subclasses both Closeable and Flushable.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public abstract class StreamWriter implements Closeable, Flushable {
}
