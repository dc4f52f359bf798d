/*
 * Exposes a StringEntryList as a read-only List of strings: reads, size, entry lookups and
 * iteration go straight to the delegate, while addEntry and every mutating iterator call throw
 * UnsupportedOperationException. Since AbstractList's own add, set and remove also throw by
 * default, the list cannot be changed through this object. Nothing is copied, so changes made
 * through the delegate show up here at once.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class StringListWrapper extends AbstractList<String> implements StringEntryList, RandomAccess {
  /**
   * Backing list; the wrapper holds no elements of its own.
   */
  public final StringEntryList delegate;

  public StringListWrapper(StringEntryList delegate) {
    this.delegate = delegate;
  }

  @Override
  public String get(int index) {
    return delegate.get(index);
  }

  @Override
  public int size() {
    return delegate.size();
  }

  @Override
  public List<?> getList() {
    return delegate.getList();
  }

  @Override
  public void addEntry(StringEntry entry) {
    // Rejected like every other mutation so the view stays read-only.
    throw new UnsupportedOperationException();
  }

  @Override
  public StringEntryList asStringList() {
    // Returns this rather than the delegate, so the read-only view survives the call.
    return this;
  }

  @Override
  public StringEntry getEntry(int index) {
    return delegate.getEntry(index);
  }

  /**
   * An iterator from the delegate list whose remove() method throws exception.
   */
  @Override
  public Iterator<String> iterator() {
    return new Iterator<String>() {
      private Iterator<String> delegateIterator = delegate.iterator();

      @Override
      public boolean hasNext() {
        return delegateIterator.hasNext();
      }

      @Override
      public String next() {
        return delegateIterator.next();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  /**
   * An iterator from the delegate list whose remove(), set() and add() methods throw exception.
   */
  @Override
  public ListIterator<String> listIterator(int index) {
    return new ListIterator<String>() {
      // Starts at the requested index, so an out-of-range index is handled by the delegate's
      // listIterator.
      private ListIterator<String> delegate = StringListWrapper.this.delegate.listIterator(index);

      @Override
      public void add(String obj) {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean hasNext() {
        return delegate.hasNext();
      }

      @Override
      public boolean hasPrevious() {
        return delegate.hasPrevious();
      }

      @Override
      public String next() {
        return delegate.next();
      }

      @Override
      public int nextIndex() {
        return delegate.nextIndex();
      }

      @Override
      public String previous() {
        return delegate.previous();
      }

      @Override
      public int previousIndex() {
        return delegate.previousIndex();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }

      @Override
      public void set(String obj) {
        throw new UnsupportedOperationException();
      }
    };
  }
}
