/*
 * Abstract BaseMap subclass declaring an entry type that can name its owning EntryWrapperMap, and
 * an iterator that forwards every call to a wrapped iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public abstract class EntryWrapperMap extends BaseMap {

    public abstract static class MapEntryBase implements Map.Entry {
        public abstract EntryWrapperMap getOwner();
    }

    public static class EntryIterator implements Iterator {
        public Iterator delegate;

        public EntryIterator(Iterator it) {
            this.delegate = it;
        }

        @Override
        public boolean hasNext() {
            return this.delegate.hasNext();
        }

        @Override
        public Map.Entry next() {
            // Elements of the delegate must be Map.Entry instances, or this cast throws
            // ClassCastException.
            Map.Entry entry = (Map.Entry) this.delegate.next();
            // The value is read before the entry is handed out
            entry.getValue();
            return entry;
        }

        @Override
        public void remove() {
            // Removal goes straight to the delegate, so the wrapped iterator's rules for remove
            // apply.
            this.delegate.remove();
        }
    }
}
