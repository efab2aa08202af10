/*
 * Handles a press on a single-value slider. It stores the press point as the shared pointer
 * position, then reports that x as a fraction of the track width with state 0.
 */
package com.selneza.viltroxlink.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref

internal class ImageSlider2Press(
    private val state: Ref.IntRef,
    private val newValue: Ref.FloatRef,
    private val onValueChange: (newValue: Float, state: Int) -> Unit,
    private val absolutePosition: MutableState<Offset>,
    private val size: MutableState<IntSize>,
) : (Offset) -> Unit {
    override fun invoke(pressOffset: Offset) {
        state.element = 0
        absolutePosition.value = pressOffset
        // The fraction is not clamped here: x = 120 on a 240-wide track gives 0.5.
        newValue.element = absolutePosition.value.x / size.value.width
        onValueChange(newValue.element,state.element)
    }
}
