/*
 * Handles drags over a chart bitmap by moving the shared absolute position by each delta and
 * clamping a copy into the layout. It samples the bitmap pixel at the matching scaled spot. If
 * that pixel is not fully transparent, it reports the color with a position normalized to the
 * chart area. Because the stored position itself is never clamped, it can drift past the edges
 * while the sampled point stays on the border.
 */
package com.selneza.viltroxlink.component

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.max
import kotlin.math.min

internal class XYPanDrag(
  private val imageBitmap: Bitmap,
  private val onValueChange: (Color, Offset) -> Unit,
  private val absolutePosition: androidx.compose.runtime.MutableState<androidx.compose.ui.geometry.Offset>,
  private val size: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.IntSize>,
  private val pixColor: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color>
) : Function2<PointerInputChange, Offset, Unit> {
  override operator fun invoke(change: PointerInputChange, dragAmount: Offset) {
    xyPanSetAbsolutePosition(absolutePosition, xyPanAbsolutePosition(absolutePosition) + dragAmount)
    val xMax = imageBitmap.width - 1
    val yMax = imageBitmap.height - 1

    // Clamps into the chart's layout bounds, in the layout pixels of the drag.
    val offset_x = max(min(size.value.width - 1f, xyPanAbsolutePosition(absolutePosition).x), 0f)
    val offset_y = max(min(size.value.height - 1f, xyPanAbsolutePosition(absolutePosition).y), 0f)

    // Normalized position within the chart area of the image
    val point = Offset(
      x = ((offset_x / size.value.width) - 0.089f) / 1.10f,
      y = (0.940f - (offset_y / size.value.height)) / 1.03f
    )

    // The point maps a layout fraction through fixed constants: half the width gives x = (0.5 -
    // 0.089) / 1.10 ≈ 0.374. Since y is subtracted from 0.940, it grows as the finger moves up.
    println("p =${xyPanAbsolutePosition(absolutePosition)} ($xMax,$yMax)  point=(${xyPanAbsolutePosition(absolutePosition).x / xMax},${xyPanAbsolutePosition(absolutePosition).y / yMax})")

    try {
      // Scales layout pixels to bitmap pixels: a 300-wide layout with a 600-wide bitmap (xMax 599)
      // turns offset 150 into 599 * 150 / 300 = 299.5, truncated to 299.
      var x = xMax.toFloat() * offset_x / size.value.width
      var y = yMax.toFloat() * offset_y / size.value.height
      // If getPixel throws, pixColor keeps the previous sample, and that earlier color is what the
      // check below reports.
      pixColor.value = Color(imageBitmap.getPixel(x.toInt(), y.toInt()))
    } catch (e: Exception) {
      println("error------------------------------------------------------------------------------------------ = $e")
    }

    // Any pixel that is not fully transparent reports; over transparent areas the callback stays
    // silent.
    if (pixColor.value.alpha != 0f) {
      onValueChange(pixColor.value, point)
    }
  }
}
