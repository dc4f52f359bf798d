/*
 * Joins four interfaces and adds an item list and an enabled flag.
 */
package unnamed;

import java.util.List;

public interface ExtendedDescriptor extends ef0, xy0, m14, s66 {
    List getItems();

    boolean isEnabled();
}
