/*
 * Renders one grid cell as a tinted 40dp icon above a single-line white title. The 6dp padding is
 * applied to the caller's modifier, so any size or click that modifier carries wraps the whole
 * cell.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One cell of the CCT type and effect grids: the icon in iconColor over its title.
 */
@Composable
fun FxGirdItem(modifier: Modifier, iconRes: Int, title: String, iconColor: Color) {
    Column(modifier = modifier.padding(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The title also serves as the icon's content description.
        Icon(painterResource(iconRes), title, Modifier.size(40.dp), iconColor)
        Text(text = title, color = Color.White, fontSize = 12.sp, maxLines = 1)
    }
}
