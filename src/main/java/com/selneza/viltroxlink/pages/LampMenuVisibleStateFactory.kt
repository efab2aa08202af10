/*
 * Singleton factory that returns a new MutableState<Boolean> for a lamp menu's visibility on each
 * call, starting hidden.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object LampMenuVisibleStateFactory : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
