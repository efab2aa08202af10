/*
 * Handles a tap on the two-thumb slider. The press point replaces the shared pointer position, so
 * later drag deltas build on it, and the tapped fraction moves whichever thumb is nearer. The
 * state code is not set here, so the callback gets whatever value the last drag or release left in
 * the shared ref.
 */
package com.selneza.viltroxlink.component

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref

internal class DoubleSliderBaseTap(
    private val newValue: Ref.FloatRef,
    private val onValueChange: (value: Float, index: Int, state: Int) -> Unit,
    private val state: Ref.IntRef,
    private val absolutePosition: MutableState<Offset>,
    private val size: MutableState<IntSize>,
    private val minValue: MutableFloatState,
    private val maxValue: MutableFloatState,
    private val index: MutableState<Int>
) : (Offset) -> Unit {
    override fun invoke(pressOffset: Offset) {
        println("click")
        absolutePosition.value = pressOffset
        // x divided by the track width gives the fraction: 150 on a 300-wide track is 0.5.
        newValue.element = absolutePosition.value.x / size.value.width
        index.value = if (newValue.element > (minValue.floatValue + maxValue.floatValue) / 2) 1 else 0
        if ((index.value == 0)) {
            minValue.floatValue = if (newValue.element < maxValue.floatValue) newValue.element else maxValue.floatValue
        } else {
            // The max thumb is floored at the min value, so the range stays ordered.
            maxValue.floatValue = if (newValue.element > minValue.floatValue) newValue.element else minValue.floatValue
        }
        newValue.element = newValue.element.coerceIn(0f, 1f)
        onValueChange(newValue.element, index.value, state.element)
        // Logs the raw x, the raw y and the unclamped fraction to standard output.
        println("Absolute position: ${absolutePosition.value.x}, ${absolutePosition.value.y} ${absolutePosition.value.x / size.value.width}")
    }

}
