/*
 * Handles a press on the chart bitmap by storing the press offset as the shared absolute position
 * and clamping a copy into the layout. It samples the bitmap pixel at the scaled spot. Unless that
 * pixel is fully transparent, it reports the pixel's color and a chart-normalized position. It
 * writes the same position and color states the drag handler reads, so a press sets where a
 * following drag starts.
 */
package com.selneza.viltroxlink.component

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

internal class XYPanPress(
  private val imageBitmap: Bitmap,
  private val onValueChange: (Color, Offset) -> Unit,
  private val absolutePosition: androidx.compose.runtime.MutableState<androidx.compose.ui.geometry.Offset>,
  private val size: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.IntSize>,
  private val pixColor: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color>
) : Function1<Offset, Unit> {
  override operator fun invoke(offset: Offset) {
    xyPanSetAbsolutePosition(absolutePosition, offset)
    val offsetMax_x = imageBitmap.width - 1
    val offsetMax_y = imageBitmap.height - 1
    // Clamps the stored point into the chart's layout bounds; the stored position itself stays
    // unclamped.
    val layoutMax_x = size.value.width - 1
    val layoutMax_y = size.value.height - 1
    // The range test truncates with toInt, so x = -0.5 counts as inside and passes through
    // unchanged. Because the branches yield Float or Int, offset_x is a Number and is converted
    // later with toFloat.
    val offset_x = if (xyPanAbsolutePosition(absolutePosition).x.toInt() in 0..layoutMax_x) {
      xyPanAbsolutePosition(absolutePosition).x
    } else if (xyPanAbsolutePosition(absolutePosition).x > layoutMax_x) {
      layoutMax_x
    } else {
      0
    }
    val offset_y = if (xyPanAbsolutePosition(absolutePosition).y.toInt() in 0..layoutMax_y) {
      xyPanAbsolutePosition(absolutePosition).y
    } else if (xyPanAbsolutePosition(absolutePosition).y > layoutMax_y) {
      layoutMax_y
    } else {
      0
    }

    // Normalized position within the chart area of the image
    val point = Offset(
      x = ((offset_x.toFloat() / size.value.width) - 0.089f) / 1.10f,
      y = (0.940f - (offset_y.toFloat() / size.value.height)) / 1.03f
    )
    try {
      // For example, a layout height of 400 with a bitmap height of 801 (offsetMax_y 800) maps
      // offset_y 100 to 800 * 100 / 400 = 200.
      var x = offsetMax_x.toFloat()*offset_x.toFloat() / size.value.width
      var y = offsetMax_y.toFloat()*offset_y.toFloat() / size.value.height
      // A failed read leaves the earlier color in pixColor, so the alpha check below may report
      // that earlier color again.
      pixColor.value = Color(imageBitmap.getPixel(x.toInt(), y.toInt()))
    } catch (e: Exception) {
      println("error------------------------------------------------------------------------------------------ = $e")
    }
    // Only fully transparent pixels, outside the chart shape, are ignored.
    if (pixColor.value.alpha != 0f) {
      onValueChange(pixColor.value, point)
    }
  }
}
