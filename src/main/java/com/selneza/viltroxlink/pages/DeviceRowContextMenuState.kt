/*
 * Each call creates a new, independent Compose boolean state holder initialised to false.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DeviceRowContextMenuState : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
