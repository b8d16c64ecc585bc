package com.galdero.multifix.ui.fix.connection

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapter that implements [Observer] interface.
 * Adapter implements method that will be invoke whenever the observed data is changed.
 */
internal class AONConnectionActivityObserverAdapter(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
            return function
        }

    override fun onChanged(value: Any?) = function(value)

    /**
     * Equality and hash follow the wrapped function, so a new adapter around the same function
     * matches an observer already registered with it.
     */
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode() = function.hashCode()
}
