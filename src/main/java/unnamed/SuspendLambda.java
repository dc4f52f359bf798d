/*
 * Base for suspendable lambdas: a continuation that also reports how many parameters the lambda
 * takes. toString defers to the continuation's description when a completion is attached.
 * Otherwise it renders the lambda's signature through Kotlin reflection.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

public abstract class SuspendLambda extends ContinuationImpl implements FunctionBase {
    /**
     * Fixed at construction and returned unchanged by getArity.
     */
    private final int arity;

    public SuspendLambda(int arity, Continuation<Object> continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        // With a completion attached, the continuation's own description is used.
        if (getCompletion() != null) {
            return super.toString();
        }
        String lambdaToString = Reflection.renderLambdaToString(this);
        Intrinsics.checkNotNullExpressionValue(lambdaToString, "renderLambdaToString(...)");
        return lambdaToString;
    }
}
