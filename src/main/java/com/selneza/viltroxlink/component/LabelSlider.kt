package com.selneza.viltroxlink.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

/**
 * A label, a slider and the value text in one 50dp row. The pages call it in several shapes:
 * (name, info, value: Float, valueRange), (tag, value: String, sliderPosition, valueRange),
 * (label, suffix, value: Float, range) and (label, value: String, range, sliderValue). So value
 * is the slider position when it is a Float and the shown text when it is a String.
 */
@Composable
fun LabelSlider(
    modifier: Modifier? = null,
    name: String = "",
    info: String = "",
    value: Any = 0f,
    valueRange: ClosedFloatingPointRange<Float> = 0f..100f,
    onValueChange: (Float) -> Unit = {},
    tag: String = name,
    label: String = tag,
    suffix: String = info,
    sliderPosition: Float = (value as? Float) ?: 0f,
    sliderValue: Float = sliderPosition,
    range: ClosedFloatingPointRange<Float> = valueRange,
) {
    val text = if (value is String) value else suffix
    Row(
        modifier = (modifier ?: Modifier).fillMaxWidth().height(50.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = Color.White, fontSize = 16.sp, modifier = Modifier.width(60.dp))
        Slider(
            value = sliderValue.coerceIn(range),
            onValueChange = onValueChange,
            valueRange = range,
            modifier = Modifier.weight(1f),
            colors = SliderDefaults.colors(
                thumbColor = Color.White,
                activeTrackColor = colorResource(R.color.green),
                inactiveTrackColor = colorResource(R.color.slider_background)
            )
        )
        Text(text = text, color = Color.White, fontSize = 16.sp, modifier = Modifier.width(50.dp))
    }
}
