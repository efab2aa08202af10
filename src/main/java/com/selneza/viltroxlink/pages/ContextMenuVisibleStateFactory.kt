/*
 * Each call creates a new, separate observable Compose Boolean state that starts as false.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ContextMenuVisibleStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)

}
