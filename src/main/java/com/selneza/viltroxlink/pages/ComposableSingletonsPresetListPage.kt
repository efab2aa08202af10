/*
 * Provides a hidden, inert action icon for a row on the preset list screen.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selneza.viltroxlink.R

object ComposableSingletonsPresetListPage {
    /**
     * The vback image is tinted transparent, so it is never seen. Its size and 15dp padding still
     * take up the space a visible icon would, and "Menu" stays as its content description.
     */
    internal val placeholderIcon: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.mipmap.vback),
            "Menu",
            Modifier.padding(15.dp),
            tint = Color.Transparent
        )
    }
    /**
     * Puts placeholderIcon in an IconButton whose tap does nothing, so the row keeps its layout.
     */
    internal val placeholderAction: @Composable RowScope.() -> Unit = {
        IconButton(
            onClick = {},
            content = placeholderIcon
        )
    }
}
