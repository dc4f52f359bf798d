/*
 * Adapts a Kotlin function to ResultListener, forwarding each result, and bases equality and
 * hashing on the wrapped function, so two adapters around the same lambda compare equal.
 */
package com.torrelin.atom.activitys

import kotlin.jvm.internal.FunctionAdapter
import unnamed.ResultListener

internal class ResultListenerAdapter(private val function: (Any?) -> Unit) : ResultListener<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onResult(result: Any?) {
        function.invoke(result)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ResultListener<*> || other !is FunctionAdapter)
            return false

        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
