/*
 * Composable icon slot that draws the vaddfav drawable with 15 dp padding, tinted with the
 * supplied color, for use as button content.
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

internal class OperateAddIcon(private val white: Color) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Accessibility services read "Settings" as this icon's description.
        Icon(painterResource(R.mipmap.vaddfav), "Settings", Modifier.padding(15.dp), white)
    }
}
