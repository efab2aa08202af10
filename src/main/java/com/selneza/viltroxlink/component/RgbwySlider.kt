/*
 * Draws the control for one colour channel: a label in the channel's colour, then a 0..255 slider
 * between minus and plus icon buttons. The slider reports new positions through onValueChange. The
 * buttons only hand over currentValue and leave the step size and any clamping to the caller.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

/**
 * One RGBWY channel: its label, then a 0..255 slider between a minus and a plus button. The
 * buttons hand the current value to onDecrease / onIncrease.
 */
@Composable
fun RgbwySlider(
    currentValue: Float,
    text: String,
    textColor: Color,
    onValueChange: (Float) -> Unit,
    onIncrease: (Float) -> Unit,
    onDecrease: (Float) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp)) {
        Text(text = text, color = textColor, fontSize = 16.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { onDecrease(currentValue) }) {
                Icon(painterResource(R.mipmap.vrgbwyn), "-", tint = Color.White)
            }
            // Out-of-range input is clamped for display only. The active track takes textColor, so
            // each channel's bar matches its label.
            Slider(
                value = currentValue.coerceIn(0f, 255f),
                onValueChange = onValueChange,
                valueRange = 0f..255f,
                modifier = Modifier.weight(1f),
                colors = SliderDefaults.colors(
                    thumbColor = Color.White,
                    activeTrackColor = textColor,
                    inactiveTrackColor = colorResource(R.color.slider_background)
                )
            )
            // Like the minus button, this reports currentValue as it stood at the last
            // composition.
            IconButton(onClick = { onIncrease(currentValue) }) {
                Icon(painterResource(R.mipmap.vrgbwyp), "+", tint = Color.White)
            }
        }
    }
}
