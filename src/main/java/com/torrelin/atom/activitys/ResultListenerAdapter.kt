package com.torrelin.atom.activitys

import kotlin.jvm.internal.FunctionAdapter
import unnamed.ResultListener

internal class ResultListenerAdapter(private val function: (Any?) -> Unit) : ResultListener<Any?>,
    FunctionAdapter {
    /**
     * Exposing the wrapped function makes two wrappers around the same lambda compare equal.
     */
    override val functionDelegate = function
    override fun onResult(result: Any?) {
        function.invoke(result)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ResultListener<*> || other !is FunctionAdapter)
            return false

        // Any ResultListener that is also a FunctionAdapter with the same delegate counts as
        // equal.
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
