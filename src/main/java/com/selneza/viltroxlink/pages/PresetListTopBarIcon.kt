/*
 * Draws the top bar's back icon from the vback mipmap, tinted with the constructor's color and
 * padded 15 dp on every side.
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

internal class PresetListTopBarIcon(private val white: Color) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // contentDescription is the label accessibility services announce for this icon.
        Icon(
            modifier = Modifier.padding(15.dp),
            painter = painterResource(id = R.mipmap.vback),
            contentDescription = "Menu",
            tint = white,
        )
    }
}
