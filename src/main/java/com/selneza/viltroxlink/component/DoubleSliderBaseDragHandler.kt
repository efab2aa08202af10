/*
 * Handles a touch on a two-thumb slider by turning the touch x into a fraction of the width and
 * moving the nearer thumb to it without crossing the other thumb. It then reports the clamped
 * value with the thumb index. It shares its refs and states with the slider that creates it.
 */
package com.selneza.viltroxlink.component

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref

class DoubleSliderBaseDragHandler(
    private val state: Ref.IntRef,
    private val newValue: Ref.FloatRef,
    private val onValueChange: (value: Float, index: Int, state: Int) -> Unit,
    private val absolutePosition: MutableState<Offset>,
    private val size: MutableState<IntSize>,
    private val minValue: MutableFloatState,
    private val maxValue: MutableFloatState,
    private val index: MutableState<Int>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        state.element = 0
        absolutePosition.value = offset
        // For example, a touch at x=150 on a width of 300 gives 0.5.
        newValue.element = absolutePosition.value.x /  size.value.width
        // Pick the thumb closer to the touch point: 0 = min, 1 = max
        index.value = if (newValue.element > (minValue.floatValue + maxValue.floatValue) / 2) 1 else 0
        // For example, with min 0.2 and max 0.6 the midpoint is 0.4, so a touch at 0.5 picks index
        // 1 and max becomes 0.5.
        if (index.value == 0){
            minValue.floatValue = if (newValue.element < maxValue.floatValue) newValue.element else maxValue.floatValue
        }else{
            maxValue.floatValue = if (newValue.element > minValue.floatValue) newValue.element else minValue.floatValue
        }
        // Limits the reported value to the range 0..1, so 1.2 becomes 1.
        newValue.element = if (newValue.element > 1f) 1f else if (newValue.element < 0f) 0f else newValue.element
        onValueChange(newValue.element, index.value, state.element)
    }
}
