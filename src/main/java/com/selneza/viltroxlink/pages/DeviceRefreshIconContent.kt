/*
 * Draws the refresh icon from a mipmap resource, padded by 15 dp and tinted with the given color.
 * It has no click handling of its own, so it only shows the image.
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

internal class DeviceRefreshIconContent(
    private val white: Color,
) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(R.mipmap.vreflash),
            contentDescription = "Settings",
            modifier = Modifier.padding(15.dp),
            tint = white,
        )
    }
}
