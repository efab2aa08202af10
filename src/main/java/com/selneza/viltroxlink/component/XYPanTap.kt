/*
 * Handles a tap on the chart bitmap by clamping the tap offset into the layout and sampling the
 * bitmap pixel at the scaled spot. If that pixel is not fully transparent, it reports the pixel's
 * color and a chart-normalized position. Unlike the press and drag handlers, it takes no absolute
 * position, so taps leave the stored position alone.
 */
package com.selneza.viltroxlink.component

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

internal class XYPanTap(
  private val imageBitmap: Bitmap,
  private val onValueChange: (Color, Offset) -> Unit,
  private val size: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.IntSize>,
  private val pixColor: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color>
) : Function1<Offset, Unit> {
  override operator fun invoke(offset: Offset) {
    val offsetMax_x = imageBitmap.width - 1
    val offsetMax_y = imageBitmap.height - 1
    // Clamps the tap into the chart's layout bounds, in the layout pixels of the tap.
    val layoutMax_x = size.value.width - 1
    val layoutMax_y = size.value.height - 1
    val offset_x = if (offset.x.toInt() in 0..layoutMax_x) {
      offset.x
    } else if (offset.x > layoutMax_x) {
      layoutMax_x
    } else {
      0
    }
    val offset_y = if (offset.y.toInt() in 0..layoutMax_y) {
      offset.y
    } else if (offset.y > layoutMax_y) {
      layoutMax_y
    } else {
      0
    }

    // Normalized position within the chart area of the image
    val point = Offset(
      x = ((offset_x.toFloat() / size.value.width) - 0.089f) / 1.10f,
      y = (0.940f - (offset_y.toFloat() / size.value.height)) / 1.03f
    )
    // Worked point: a tap at y 0 gives (0.940 - 0) / 1.03 ≈ 0.913, and y falls as the tap moves
    // down.
    try {
      var x = offsetMax_x.toFloat()*offset_x.toFloat() / size.value.width
      var y = offsetMax_y.toFloat()*offset_y.toFloat() / size.value.height
      pixColor.value = Color(imageBitmap.getPixel(x.toInt(), y.toInt()))
    } catch (e: Exception) {
      println("error------------------------------------------------------------------------------------------ = $e")
    }
    // If getPixel threw, pixColor still holds the earlier color, and that color is reported again.
    if (pixColor.value.alpha != 0f) {
      onValueChange(pixColor.value, point)
    }
  }
}
