/*
 * Shows a colour summary in one evenly spaced row: a 30dp rounded swatch, then the hex and hue
 * strings exactly as given. It formats nothing itself, and both strings default to empty, which
 * leaves their slots blank.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The picked colour as a swatch with its hex code and hue.
 */
@Composable
fun HslColorLabel(
    color: Color,
    hexValue: String = "",
    hueValue: String = ""
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The swatch is filled with color directly, so it matches the strings only if the caller
        // passes them for the same colour.
        Box(modifier = Modifier.size(30.dp).clip(RoundedCornerShape(5.dp)).background(color))
        Text(text = hexValue, color = Color.White, fontSize = 20.sp)
        Text(text = hueValue, color = Color.White, fontSize = 20.sp)
    }
}
