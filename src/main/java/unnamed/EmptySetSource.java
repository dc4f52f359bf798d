/*
 * A SetSource whose entries are always an empty set.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class EmptySetSource implements SetSource {
   @Override
   public Set getEntries() {
      return Collections.emptySet();
   }
}
