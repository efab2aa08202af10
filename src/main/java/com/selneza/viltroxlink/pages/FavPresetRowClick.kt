/*
 * Tap handler for a preset row that raises the showMessage flag and then passes the bound Lamp to
 * ViltroxViewModel.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.runtime.MutableState
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

internal class FavPresetRowClick(
    private val viltroxViewModel: ViltroxViewModel,
    private val lamp: Lamp,
    private val showMessage: MutableState<Boolean>
) : (Lamp) -> Unit {
    override fun invoke(clickedLamp: Lamp) {
        showMessage.value = true
        // Uses the lamp given at construction, not the clickedLamp argument.
        viltroxViewModel.onPresetRowClick(lamp)
    }
}
