/*
 * Wraps an object array as a fixed-size List backed by that array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtil {
    public static List toList(Object[] array) {
        return Arrays.asList(array);
    }
}
