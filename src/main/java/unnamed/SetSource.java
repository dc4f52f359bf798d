package unnamed;

import java.util.Set;

/** Source of a set of entries (EmptySetSource); written from its implementer. */
public interface SetSource {
    Set getEntries();
}
