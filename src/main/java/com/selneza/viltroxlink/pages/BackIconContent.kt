/*
 * Draws the back arrow icon from the vback mipmap, tinted with the color passed in, as the content
 * of BackButtonContent's icon button.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selneza.viltroxlink.R

internal class BackIconContent(
    private val white: Color
) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(R.mipmap.vback),
            contentDescription = "Menu",
            modifier = Modifier.padding(15.dp),
            tint = white,
        )
    }
}
