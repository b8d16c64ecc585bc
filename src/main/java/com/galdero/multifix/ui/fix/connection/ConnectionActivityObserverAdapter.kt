/*
 * Wraps a one-argument function as a LiveData Observer and forwards each change to it. Equality
 * and hash follow the wrapped function, so two adapters around the same function count as equal.
 */
package com.galdero.multifix.ui.fix.connection

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ConnectionActivityObserverAdapter(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
            return function
        }

    override fun onChanged(value: Any?) = function(value)

    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode() = function.hashCode()
}
