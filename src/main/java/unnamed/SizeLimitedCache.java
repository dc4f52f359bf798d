/*
 * Keeps entries in an access-ordered LinkedHashMap and evicts least recently used entries whenever
 * the summed sizeOf of stored values exceeds limit. Subclasses override sizeOf to weigh entries
 * and entryRemoved to observe evictions, replacements and refused puts. By default every entry
 * weighs 1, so limit acts as an entry count.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizeLimitedCache {
   /**
    * The true flag orders iteration by access, so get and put move an entry to the end and the
    * first entry is the least recently used.
    */
   public final Map<Object, Object> map = new LinkedHashMap<Object, Object>(100, 0.75F, true);
   public long size;
   /**
    * maxSize keeps the constructor value, while limit is the cap that put and trimToLimit enforce.
    */
   public final long maxSize;
   public long limit;

   public SizeLimitedCache(long size) {
      this.maxSize = size;
      this.limit = size;
   }

   public final void trimToLimit() {
      this.trimToSize(this.limit);
   }

   public void evictAll() {
      this.trimToSize(0L);
   }

   public synchronized Object get(Object key) {
      return this.map.get(key);
   }

   public synchronized Object put(Object key, Object value) {
      long itemSize = this.sizeOf(value);
      // A value weighing at least limit is not stored. It is reported through entryRemoved, and
      // any existing entry for the key stays. With the default weight of 1, a limit of 1 or less
      // refuses every put.
      if (itemSize >= this.limit) {
         this.entryRemoved(key, value);
         return null;
      } else {
         if (value != null) {
            this.size += itemSize;
         }

         Object previous = this.map.put(key, value);
         if (previous != null) {
            this.size -= this.sizeOf(previous);
            // Replacing a value with an equal one skips the removal callback; the new instance is
            // still stored.
            if (!previous.equals(value)) {
               this.entryRemoved(key, previous);
            }
         }

         this.trimToLimit();
         return previous;
      }
   }

   public synchronized Object remove(Object key) {
      Object removed = this.map.remove(key);
      if (removed != null) {
         this.size -= this.sizeOf(removed);
      }

      return removed;
   }

   public void entryRemoved(Object key, Object oldValue) {
   }

   public int sizeOf(Object item) {
      return 1;
   }

   // Evicts least recently used entries until the total size fits.
   public synchronized void trimToSize(long maxSize) {
      // For example, with limit 2 and three entries of weight 1, one pass removes the least
      // recently accessed entry and reports it. evictAll passes 0, which empties the map.
      while (this.size > maxSize) {
         Iterator<Map.Entry<Object, Object>> iterator = this.map.entrySet().iterator();
         Map.Entry<Object, Object> entry = iterator.next();
         Object value = entry.getValue();
         this.size -= this.sizeOf(value);
         Object key = entry.getKey();
         iterator.remove();
         this.entryRemoved(key, value);
      }
   }

   public synchronized long getLimit() {
      return this.limit;
   }
}
