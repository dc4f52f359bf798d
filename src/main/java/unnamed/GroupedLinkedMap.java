/*
 * Pools values in groups keyed by CacheKey2, with the groups kept in a circular doubly linked list
 * around a sentinel head. get moves a key's group to the front and pops one value. put adds new
 * groups at the tail. removeLast takes values from the tail end first, dropping groups that turn
 * out empty. keyToEntry and the list always hold the same groups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedLinkedMap {
   /**
    * Sentinel: next is the front, prev is the tail, and it links to itself when the list is empty.
    */
   public final GroupedLinkedMap.LinkedEntry head = new GroupedLinkedMap.LinkedEntry();
   public final Map keyToEntry = new HashMap();

   /**
    * Only the neighbours are rewired, so the entry's own pointers stay stale until moveToFront or
    * addLast reset them. On a new self-linked entry this does nothing.
    */
   public static void unlink(GroupedLinkedMap.LinkedEntry entry) {
      entry.prev.next = entry.next;
      entry.next.prev = entry.prev;
   }

   public static void linkNeighbors(GroupedLinkedMap.LinkedEntry entry) {
      entry.next.prev = entry;
      entry.prev.next = entry;
   }

   public Object get(CacheKey2 key) {
      // On a miss an empty group is created, so the call returns null but still registers the key
      // and puts it at the front.
      GroupedLinkedMap.LinkedEntry entry = (GroupedLinkedMap.LinkedEntry)this.keyToEntry.get(key);
      if (entry == null) {
         entry = new GroupedLinkedMap.LinkedEntry(key);
         this.keyToEntry.put(key, entry);
      } else {
         // The map keeps the key already stored with the entry, and the passed-in duplicate is
         // handed to offer.
         key.offer();
      }

      this.moveToFront(entry);
      return entry.removeLastValue();
   }

   public final void moveToFront(GroupedLinkedMap.LinkedEntry entry) {
      unlink(entry);
      entry.prev = this.head;
      entry.next = this.head.next;
      linkNeighbors(entry);
   }

   /**
    * Only put uses this, for new keys, so a group that has only been put into sits nearest the
    * tail and is tried first by removeLast.
    */
   public final void addLast(GroupedLinkedMap.LinkedEntry entry) {
      unlink(entry);
      entry.prev = this.head.prev;
      entry.next = this.head;
      linkNeighbors(entry);
   }

   public void put(CacheKey2 key, Object value) {
      GroupedLinkedMap.LinkedEntry entry = (GroupedLinkedMap.LinkedEntry)this.keyToEntry.get(key);
      if (entry == null) {
         entry = new GroupedLinkedMap.LinkedEntry(key);
         this.addLast(entry);
         this.keyToEntry.put(key, entry);
      } else {
         key.offer();
      }

      entry.add(value);
   }

   public Object removeLast() {
      // Walks from tail to head. Example: tail group A is empty and the next group B holds [x, y];
      // A is unlinked, removed from the map and its key offered, then y is returned. Returns null
      // once every group is empty. The sentinel's null key is never cast because the loop stops at
      // head.
      for(GroupedLinkedMap.LinkedEntry entry = this.head.prev; !entry.equals(this.head); entry = entry.prev) {
         Object value = entry.removeLastValue();
         if (value != null) {
            return value;
         }

         unlink(entry);
         this.keyToEntry.remove(entry.key);
         ((CacheKey2)entry.key).offer();
      }

      return null;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("GroupedLinkedMap( ");
      boolean hadAtLeastOneItem = false;

      // Prints groups front to back with their value counts, for example "GroupedLinkedMap(
      // {k1:2}, {k2:0} )".
      for(GroupedLinkedMap.LinkedEntry entry = this.head.next; !entry.equals(this.head); entry = entry.next) {
         hadAtLeastOneItem = true;
         sb.append('{').append(entry.key).append(':').append(entry.size()).append("}, ");
      }

      if (hadAtLeastOneItem) {
         // Trims the trailing ", " after the last group.
         sb.delete(sb.length() - 2, sb.length());
      }

      return sb.append(" )").toString();
   }

   /**
    * The value list is created on first add, and values leave last in, first out.
    */
   public static class LinkedEntry {
      public final Object key;
      public List values;
      public GroupedLinkedMap.LinkedEntry next;
      public GroupedLinkedMap.LinkedEntry prev;

      public LinkedEntry() {
         this((Object)null);
      }

      public LinkedEntry(Object key) {
         this.next = this;
         this.prev = this;
         this.key = key;
      }

      public void add(Object value) {
         if (this.values == null) {
            this.values = new ArrayList();
         }

         this.values.add(value);
      }

      public Object removeLastValue() {
         int valueSize = this.size();
         return valueSize > 0 ? this.values.remove(valueSize - 1) : null;
      }

      public int size() {
         return this.values != null ? this.values.size() : 0;
      }
   }
}
