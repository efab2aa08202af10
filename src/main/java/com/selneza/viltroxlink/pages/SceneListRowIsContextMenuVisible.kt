/*
 * Each call creates a new context-menu visibility flag for a row, starting hidden.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SceneListRowIsContextMenuVisible : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
