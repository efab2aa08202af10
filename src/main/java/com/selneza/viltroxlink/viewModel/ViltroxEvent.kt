/*
 * Event types: a save action, and a tab change that carries its index.
 */
package com.selneza.viltroxlink.viewModel

sealed interface ViltroxEvent{
    object SaveContact : ViltroxEvent

    data class tabBarValueChange(val index : Int) : ViltroxEvent
}
