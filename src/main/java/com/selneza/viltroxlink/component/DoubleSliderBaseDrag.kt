/*
 * Handles each drag step of a two-thumb slider. It adds the drag delta to the shared pointer
 * position, turns that x into a fraction of the track width, and moves whichever thumb is nearer.
 * The tap and release handlers share the same refs and states, so a tap must seed the position
 * before drag deltas are added to it.
 */
package com.selneza.viltroxlink.component

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref

internal class DoubleSliderBaseDrag(
    private val state: Ref.IntRef,
    private val newValue: Ref.FloatRef,
    private val onValueChange: (value: Float, index: Int, state: Int) -> Unit,
    private val absolutePosition: MutableState<Offset>,
    private val size: MutableState<IntSize>,
    private val minValue: MutableFloatState,
    private val maxValue: MutableFloatState,
    private val index: MutableState<Int>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // State code 1 marks an ongoing drag; release reports 2.
        state.element = 1
        absolutePosition.value += dragAmount
        // 实际移动距离
        val actualXMove: Float = absolutePosition.value.x
        newValue.element = actualXMove / size.value.width
        // Picks the thumb by the midpoint of the current range: with min 0.2 and max 0.6 the split
        // is 0.4, so 0.5 moves the max thumb (index 1).
        index.value = if (newValue.element > (minValue.floatValue + maxValue.floatValue) / 2) 1 else 0
        if ((index.value == 0)) {
            // The min thumb is capped at max, so the two thumbs cannot cross.
            minValue.floatValue = if (newValue.element < maxValue.floatValue) newValue.element else maxValue.floatValue
        } else {
            maxValue.floatValue = if (newValue.element > minValue.floatValue) newValue.element else minValue.floatValue
        }
        newValue.element = newValue.element.coerceIn(0f, 1f)
        onValueChange(newValue.element, index.value, state.element)
    }

}
