/*
 * Handles a tap on the slider by storing the tap offset as the shared absolute position. It then
 * reports x divided by the layout width as the new value, together with the current state flag.
 */
package com.selneza.viltroxlink.component

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

internal class ImageSlider2Click(
  private val newValue: Ref.FloatRef,
  private val onValueChange: (Float, Int) -> Unit,
  private val stateRef: Ref.IntRef,
  private val absolutePosition: androidx.compose.runtime.MutableState<androidx.compose.ui.geometry.Offset>,
  private val size: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.IntSize>
) : Function1<Offset, Unit> {
  override operator fun invoke(offset: Offset) {
    println("click")
    imageSlider2SetAbsolutePosition(absolutePosition, offset)
    // For example, a tap at x 150 on a 300-wide layout gives 0.5. The state flag is passed through
    // unchanged here.
    newValue.element = imageSlider2AbsolutePosition(absolutePosition).x / imageSlider2Size(size).width
    onValueChange(newValue.element, stateRef.element)
  }
}
