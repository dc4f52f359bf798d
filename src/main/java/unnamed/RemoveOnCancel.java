/*
 * Removes its Dispatcher node on cancellation. invoke casts the argument to Throwable and passes
 * it to onCancel, which ignores it and calls node.remove().
 */
package unnamed;

import kotlin.Unit;

public final class RemoveOnCancel extends CancellationHandler {
   public final Dispatcher node;

   public RemoveOnCancel(Dispatcher node) {
      this.node = node;
   }

   @Override
   public void onCancel(Throwable cause) {
      this.node.remove();
   }

   @Override
   public Object invoke(Object cause) {
      onCancel((Throwable) cause);
      return Unit.INSTANCE;
   }

   @Override
   public String toString() {
      return "RemoveOnCancel[" + this.node + ']';
   }
}
