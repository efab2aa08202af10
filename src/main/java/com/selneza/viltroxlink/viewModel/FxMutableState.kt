/*
 * Wraps a value in Compose snapshot state and acts as a property delegate, so composition observes
 * every read and each assignment also passes the new value to an optional callback.
 */
package com.selneza.viltroxlink.viewModel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.reflect.KProperty

class FxMutableState<T>(
    defaultValue: T,
    private val callback: ((T)->Unit)? = null
) {
    private var valueState by mutableStateOf(defaultValue)

    val value: T get() = valueState

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The state is written before the callback runs, so a read of value inside the callback
        // already sees the new value.
        valueState = value; callback?.invoke(value)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
    }
}
