/*
 * Supplies an invisible icon button that does nothing, for row slots on the language screen.
 * placeholderIcon draws the image with a transparent tint, and placeholderAction wraps it in an
 * IconButton.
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

object ComposableSingletonsLanguage {
    /**
     * Because of the transparent tint nothing shows, yet the image size and 15dp padding still
     * take space; "Settings" is still passed as the content description.
     */
    internal val placeholderIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.mipmap.vdownload),
            "Settings",
            Modifier.padding(15.dp),
            tint = Color.Transparent,
        )
    }
    /**
     * The button shows placeholderIcon as its content, and a tap does nothing.
     */
    internal val placeholderAction: @Composable RowScope.() -> Unit = {
        IconButton(
            onClick = {},
            content = placeholderIcon
        )
    }
}
