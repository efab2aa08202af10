/*
 * Handles the end of a gesture on the single-value slider. It reports the last stored pointer x as
 * a fraction of the track width, with state 2.
 */
package com.selneza.viltroxlink.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref

internal class ImageSlider2Release(
    private val state: Ref.IntRef,
    private val newValue: Ref.FloatRef,
    private val onValueChange: (newValue: Float, state: Int) -> Unit,
    private val absolutePosition: MutableState<Offset>,
    private val size: MutableState<IntSize>,
) : () -> Unit {
    override fun invoke() {
        state.element = 2
        // Reads the shared position left by an earlier handler rather than a new event, so the
        // fraction it sends repeats the last known one.
        newValue.element = absolutePosition.value.x / size.value.width
        onValueChange(newValue.element,state.element)
    }
}
