/*
 * Read-only List view over a ReadOnlyList that casts each element to String as it is read. Reads,
 * size and iteration go straight to the delegate, so its changes show through. Every mutator shown
 * here throws UnsupportedOperationException, as do AbstractList's default add, set and remove by
 * index.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class ReadOnlyStringList extends AbstractList implements ReadOnlyList, RandomAccess {
   public final ReadOnlyList delegate;

   public ReadOnlyStringList(ReadOnlyList delegate) {
      this.delegate = delegate;
   }

   @Override
   public List asList() {
      // Returns the delegate's list rather than this wrapper.
      return this.delegate.asList();
   }

   @Override
   public ReadOnlyList asReadOnly() {
      // Already read-only, so the same object is returned.
      return this;
   }

   @Override
   public void addEntry(StringItem value) {
      throw new UnsupportedOperationException();
   }

   @Override
   public Iterator iterator() {
      return new Iterator() {
         public Iterator delegate = ReadOnlyStringList.this.delegate.iterator();

         @Override
         public String next() {
            // An element that is not a String throws ClassCastException here.
            return (String)this.delegate.next();
         }

         @Override
         public boolean hasNext() {
            return this.delegate.hasNext();
         }

         @Override
         public void remove() {
            throw new UnsupportedOperationException();
         }
      };
   }

   @Override
   public ListIterator listIterator(int index) {
      return new ListIterator() {
         public ListIterator delegate;

         {
            // The index goes straight through, so the delegate does the bounds checking.
            this.delegate = ReadOnlyStringList.this.delegate.listIterator(index);
         }

         public void setItem(String object) {
            throw new UnsupportedOperationException();
         }

         @Override
         public boolean hasNext() {
            return this.delegate.hasNext();
         }

         @Override
         public String next() {
            return (String)this.delegate.next();
         }

         @Override
         public boolean hasPrevious() {
            return this.delegate.hasPrevious();
         }

         @Override
         public String previous() {
            return (String)this.delegate.previous();
         }

         @Override
         public int nextIndex() {
            return this.delegate.nextIndex();
         }

         @Override
         public int previousIndex() {
            return this.delegate.previousIndex();
         }

         @Override
         public void remove() {
            throw new UnsupportedOperationException();
         }

         public void addItem(String object) {
            throw new UnsupportedOperationException();
         }

         @Override
         public void set(Object object) {
            // The cast runs first, so a non-String argument throws ClassCastException before the
            // unsupported call is reached.
            this.setItem((String)object);
         }

         @Override
         public void add(Object object) {
            this.addItem((String)object);
         }
      };
   }

    @Override
    public String get(int index) {
      return (String)this.delegate.get(index);
   }

    @Override
    public Object getRaw(int index) {
      // Forwards the element uncast, unlike get.
      return this.delegate.getRaw(index);
   }

    @Override
    public int size() {
      return this.delegate.size();
   }
}
