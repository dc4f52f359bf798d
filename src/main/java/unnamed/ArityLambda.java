/*
 * Base for continuation lambdas that report a fixed arity, given at construction.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ArityLambda extends ContinuationLambda implements HasArity {
   public final int arity;

   public ArityLambda(int arity, Continuation completion) {
      super(completion);
      this.arity = arity;
   }

   @Override
   public int getArity() {
      return this.arity;
   }

   /**
    * When there is no completion, the lambda is rendered through Reflection.renderLambdaToString;
    * otherwise the superclass text is used.
    */
   @Override
   public String toString() {
      Object result;
      if (this.getCompletion() == null) {
         String rendered = Reflection.renderLambdaToString(this);
         result = rendered;
      } else {
         result = super.toString();
      }

      return (String)result;
   }
}
