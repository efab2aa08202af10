/*
 * Runs when a drag ends on the two-thumb slider. It recomputes the fraction from the last
 * accumulated pointer x without adding any delta, updates the nearer thumb exactly as the drag
 * step does, and reports the result with state 2.
 */
package com.selneza.viltroxlink.component

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref

internal class DoubleSliderBaseRelease(
    private val state: Ref.IntRef,
    private val newValue: Ref.FloatRef,
    private val onValueChange: (value: Float, index: Int, state: Int) -> Unit,
    private val absolutePosition: MutableState<Offset>,
    private val size: MutableState<IntSize>,
    private val minValue: MutableFloatState,
    private val maxValue: MutableFloatState,
    private val index: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        state.element = 2
        // 实际移动距离
        val actualXMove: Float = absolutePosition.value.x
        newValue.element = actualXMove / size.value.width
        index.value = if (newValue.element > (minValue.floatValue + maxValue.floatValue) / 2) 1 else 0
        if ((index.value == 0)) {
            // The min thumb stops at the max value, so min stays at or below max.
            minValue.floatValue = if (newValue.element < maxValue.floatValue) newValue.element else maxValue.floatValue
        } else {
            maxValue.floatValue = if (newValue.element > minValue.floatValue) newValue.element else minValue.floatValue
        }
        // Only the reported value is limited to 0..1: x = 330 on a 300-wide track gives 1.1, which
        // is reported as 1.
        newValue.element = newValue.element.coerceIn(0f, 1f)
        onValueChange(newValue.element, index.value, state.element)
    }

}
