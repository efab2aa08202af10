/*
 * Hides the page by writing false into the shared visibility state, so composables that read that
 * state recompose.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState

private class DevicePageHideAction(
    private val isPageVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isPageVisible.value = false
    }
}
