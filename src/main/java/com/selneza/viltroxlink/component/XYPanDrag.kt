package com.selneza.viltroxlink.component

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.max
import kotlin.math.min

/**
 * Drag on the color chart: moves the shared position by each delta and reports the color and
 * normalized point beneath it.
 */
internal class XYPanDrag(
  private val imageBitmap: Bitmap,
  private val onValueChange: (Color, Offset) -> Unit,
  private val absolutePositionDelegate: androidx.compose.runtime.MutableState<androidx.compose.ui.geometry.Offset>,
  private val sizeDelegate: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.IntSize>,
  private val pixColorDelegate: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color>
) : Function2<PointerInputChange, Offset, Unit> {
  override operator fun invoke(change: PointerInputChange, dragAmount: Offset) {
    // The accumulated position is not clamped, so dragging far outside needs the same distance
    // back before values change.
    xyPanSetAbsolutePosition(absolutePositionDelegate, xyPanAbsolutePosition(absolutePositionDelegate) + dragAmount)
    val xMax = imageBitmap.width - 1
    val yMax = imageBitmap.height - 1

    // Clamps into the chart's layout bounds, in the layout pixels of the drag.
    val offset_x = max(min(sizeDelegate.value.width - 1f, xyPanAbsolutePosition(absolutePositionDelegate).x), 0f)
    val offset_y = max(min(sizeDelegate.value.height - 1f, xyPanAbsolutePosition(absolutePositionDelegate).y), 0f)

    // Normalized position within the chart area of the image
    val point = Offset(
      x = ((offset_x / sizeDelegate.value.width) - 0.089f) / 1.10f,
      y = (0.940f - (offset_y / sizeDelegate.value.height)) / 1.03f
    )

    println("p =${xyPanAbsolutePosition(absolutePositionDelegate)} ($xMax,$yMax)  point=(${xyPanAbsolutePosition(absolutePositionDelegate).x / xMax},${xyPanAbsolutePosition(absolutePositionDelegate).y / yMax})")

    try {
      // Scales layout coordinates to bitmap pixels; zero layout size makes this infinite and
      // getPixel fails.
      var x = xMax.toFloat() * offset_x / sizeDelegate.value.width
      var y = yMax.toFloat() * offset_y / sizeDelegate.value.height
      pixColorDelegate.value = Color(imageBitmap.getPixel(x.toInt(), y.toInt()))
    } catch (e: Exception) {
      println("error------------------------------------------------------------------------------------------ = $e")
    }

    // Any pixel that is not fully transparent reports; over transparent areas the callback stays
    // silent.
    if (pixColorDelegate.value.alpha != 0f) {
      onValueChange(pixColorDelegate.value, point)
    }
  }
}
