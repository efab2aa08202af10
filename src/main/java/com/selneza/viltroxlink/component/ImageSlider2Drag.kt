/*
 * Handles slider drags by adding each drag delta to the shared absolute position and reporting its
 * x as a fraction of the layout width. It shares the position, size, value and state refs with the
 * tap handler, so a tap sets the point that later drags move from.
 */
package com.selneza.viltroxlink.component

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

internal class ImageSlider2Drag(
  private val stateRef: Ref.IntRef,
  private val newValue: Ref.FloatRef,
  private val onValueChange: (Float, Int) -> Unit,
  private val absolutePosition: androidx.compose.runtime.MutableState<androidx.compose.ui.geometry.Offset>,
  private val size: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.IntSize>
) : Function2<PointerInputChange, Offset, Unit> {
  override operator fun invoke(change: PointerInputChange, dragAmount: Offset) {
    // Every drag sets the state to 1 before reporting.
    stateRef.element = 1
    imageSlider2SetAbsolutePosition(absolutePosition, imageSlider2AbsolutePosition(absolutePosition) + dragAmount)
    // No clamping is applied, so dragging past either end reports values below 0 or above 1.
    newValue.element = imageSlider2AbsolutePosition(absolutePosition).x / imageSlider2Size(size).width
    onValueChange(newValue.element, stateRef.element)
  }  
}
