/*
 * Draws the list icon from the vlist mipmap, tinted with the given color, inside
 * TopBarActionsContent's drawer button.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selneza.viltroxlink.R

internal class MenuIconContent(
    private val white: Color
) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(R.mipmap.vlist),
            contentDescription = "Settings",
            modifier = Modifier.padding(15.dp).size(35.dp),
            tint = white,
        )
    }
}
