package com.selneza.viltroxlink.component

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * Press on the color chart: stores the pressed point as the shared position, then samples and
 * reports like a tap.
 */
internal class XYPanPress(
  private val imageBitmap: Bitmap,
  private val onValueChange: (Color, Offset) -> Unit,
  private val absolutePositionDelegate: androidx.compose.runtime.MutableState<androidx.compose.ui.geometry.Offset>,
  private val sizeDelegate: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.IntSize>,
  private val pixColorDelegate: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color>
) : Function1<Offset, Unit> {
  override operator fun invoke(offset: Offset) {
    // Stored first so a following drag accumulates from the pressed point.
    xyPanSetAbsolutePosition(absolutePositionDelegate, offset)
    val offsetMax_x = imageBitmap.width - 1
    val offsetMax_y = imageBitmap.height - 1
    // Clamps the stored point's x into 0..width-1 of the bitmap; the stored position itself stays
    // unclamped.
    val offset_x = if (xyPanAbsolutePosition(absolutePositionDelegate).x.toInt() in 0..offsetMax_x) {
      xyPanAbsolutePosition(absolutePositionDelegate).x
    } else if (xyPanAbsolutePosition(absolutePositionDelegate).x > offsetMax_x) {
      offsetMax_x
    } else {
      0
    }
    val offset_y = if (xyPanAbsolutePosition(absolutePositionDelegate).y.toInt() in 0..offsetMax_y) {
      xyPanAbsolutePosition(absolutePositionDelegate).y
    } else if (xyPanAbsolutePosition(absolutePositionDelegate).y > offsetMax_y) {
      offsetMax_y
    } else {
      0
    }

    // Normalized position within the chart area of the image
    val point = Offset(
      x = ((offset_x.toFloat() / sizeDelegate.value.width) - 0.089f) / 1.10f,
      y = (0.940f - (offset_y.toFloat() / sizeDelegate.value.height)) / 1.03f
    )
    // getPixel throws when coordinates fall outside the bitmap; the failure is only logged and the
    // previous color is kept.
    try {
      var x = offsetMax_x.toFloat()*offset_x.toFloat() / sizeDelegate.value.width
      var y = offsetMax_y.toFloat()*offset_y.toFloat() / sizeDelegate.value.height
      pixColorDelegate.value = Color(imageBitmap.getPixel(x.toInt(), y.toInt()))
    } catch (e: Exception) {
      println("error------------------------------------------------------------------------------------------ = $e")
    }
    // Alpha is cast to Int, so only fully opaque pixels (alpha 1.0) pass and trigger the callback.
    if (pixColorDelegate.value.alpha.toInt() != 0) {
      onValueChange(pixColorDelegate.value, point)
    }
  }
}
