/*
 * Exposes a job-attached node as an awaitable, selectable value. The constructor links it under
 * the given job, resolveWith and getValue read its result through inherited await and
 * completed-value helpers, visitWith registers a select clause, and accepts passes a value to
 * makeCompleting.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.selects.SelectClause;

public final class CompositeValueNode extends AbstractTreeNode implements Resolvable, SelectClause {
   @Override
   public Object resolveWith(Continuation completion) {
      Object objObj = this.awaitInternal(completion);
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      return objObj;
   }

   public CompositeValueNode(Job deferred) {
      super(true);
      this.initParentJob(deferred);
   }

   @Override
   public boolean isTerminal() {
      // Returns true whatever state the node is in.
      return true;
   }

   @Override
   public Object getValue() {
      return this.getCompletedInternal();
   }

   @Override
   public void visitWith(TaskHandle select, BiInvoker block) {
      this.registerSelectClause(select, block);
   }

    @Override
    public boolean accepts(Object o) {
      return makeCompleting(o);
    }
}
