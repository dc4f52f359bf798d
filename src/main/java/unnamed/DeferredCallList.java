/*
 * Collects pairs of a ThreadContextElement and an argument in two parallel fixed-size arrays, then
 * replays them against a given coroutine context. push stores both at the slot given by count and
 * advances count. invokeAll calls restoreThreadContext on every slot, from the highest index down to zero.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class DeferredCallList {
   public final CoroutineContext owner;
   public final Object[] args;
   public final ThreadContextElement<Object>[] calls;
   public int count;

   public DeferredCallList(CoroutineContext owner, int size) {
      this.owner = owner;
      this.args = new Object[size];
      this.calls = new ThreadContextElement[size];
   }

   /**
    * Pushing more than size entries throws ArrayIndexOutOfBoundsException on the args array.
    */
   public final void push(ThreadContextElement<Object> call, Object arg) {
      Object[] argArray = this.args;
      int index = this.count;
      argArray[index] = arg;
      ThreadContextElement<Object>[] callArray = this.calls;
      this.count = index + 1;
      callArray[index] = call;
   }

   public final void invokeAll(CoroutineContext coroutineContext) {
      // Walks the calls from last to first
      int next = this.calls.length - 1;
      // When size is 0, next starts at -1 and the loop is skipped.
      if (next >= 0) {
         int index = next;

         while(true) {
            next = index - 1;
            ThreadContextElement<Object> call = this.calls[index];
            call.restoreThreadContext(coroutineContext, this.args[index]);
            if (next < 0) {
               break;
            }

            index = next;
         }
      }

   }
}
