package com.selneza.viltroxlink.component

import androidx.compose.runtime.Composable

/**
 * The driver panel's slider: the same row as LabelSlider, with value as the shown text.
 */
@Composable
fun FxSlider(
    text: String,
    value: String,
    sliderValue: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>
) {
    LabelSlider(label = text, value = value, range = valueRange, sliderValue = sliderValue, onValueChange = onValueChange)
}
