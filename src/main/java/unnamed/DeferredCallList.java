/*
 * Collects pairs of a CallbackFrame and an argument in two parallel fixed-size arrays, then
 * replays them against a given coroutine context. push stores both at the slot given by count and
 * advances count. invokeAll calls restore on every slot, from the highest index down to zero.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class DeferredCallList {
   public final CoroutineContext owner;
   public final Object[] args;
   public final CallbackFrame[] calls;
   public int count;

   public DeferredCallList(CoroutineContext owner, int size) {
      this.owner = owner;
      this.args = new Object[size];
      this.calls = new CallbackFrame[size];
   }

   /**
    * Pushing more than size entries throws ArrayIndexOutOfBoundsException on the args array.
    */
   public final void push(CallbackFrame call, Object arg) {
      Object[] argArray = this.args;
      int index = this.count;
      argArray[index] = arg;
      CallbackFrame[] callArray = this.calls;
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
            CallbackFrame call = this.calls[index];
            call.restore(coroutineContext, this.args[index]);
            if (next < 0) {
               break;
            }

            index = next;
         }
      }

   }
}
