/*
 * Singleton of type (LayoutCoordinates) -> Unit that can be passed wherever a layout-position
 * callback is required.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.ui.layout.LayoutCoordinates

internal object ColorPageLayoutListener : (LayoutCoordinates) -> Unit {
    // Layout changes are ignored.
    override fun invoke(coordinates: LayoutCoordinates) {
    }
}
