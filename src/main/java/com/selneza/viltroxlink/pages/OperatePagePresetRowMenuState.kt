/*
 * Each call makes a new Boolean state that starts at false, so a caller must keep the result to
 * hold its value.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

val OperatePagePresetRowMenuState: () -> MutableState<Boolean> = { mutableStateOf(false) }
