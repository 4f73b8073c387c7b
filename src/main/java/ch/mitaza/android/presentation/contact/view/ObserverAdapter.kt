/*
 * Wraps a lambda as a LiveData Observer that forwards each value to it; equals and hashCode use
 * the wrapped function, so adapters around one lambda compare equal.
 */
package ch.mitaza.android.presentation.contact.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function as Function<*>

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(t: T) = function.invoke(t)

}
