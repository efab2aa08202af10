/*
 * Draws a square colour chart that picks colours by touch, followed by a swatch with the picked
 * colour's label and an intensity slider. The chart bitmap is decoded once and shared by a tap
 * handler and two drag handlers, along with the touch position, measured size and last sampled
 * colour; drag end does nothing. The marker, swatch and label all come from parameters, so they
 * change only when the caller feeds picked values back.
 */
package com.selneza.viltroxlink.component

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.viewModel.toPowerString

/**
 * These take the holder itself, so reads and writes always reach the one position the drag
 * handlers share.
 */
fun xyPanAbsolutePosition(state: MutableState<Offset>): Offset = state.value

fun xyPanSetAbsolutePosition(state: MutableState<Offset>, value: Offset) {
    state.value = value
}

/**
 * The CIE chart: a tap, press or drag samples the chart image under the finger and reports its
 * colour with the chart point; the marker sits at tsPosition. Below it, the picked colour and the
 * intensity slider.
 */
@Composable
fun XYPan(
    colorPick: String,
    tsPosition: Offset,
    colorBoy: Color,
    power: Float,
    onPowerChange: (Float) -> Unit,
    onValueChange: (Color, Offset) -> Unit
) {
    val context = LocalContext.current
    // Decoded once for as long as this composition lives, not once per touch. The handlers sample
    // pixels from this bitmap, while the screen draws R.mipmap.xy.
    val imageBitmap = remember { BitmapFactory.decodeResource(context.resources, R.mipmap.xy_color) }
    // The handlers are built once under pointerInput(Unit), so they call the newest onValueChange
    // through this updated state.
    val change = rememberUpdatedState(onValueChange)
    val report: (Color, Offset) -> Unit = remember { { c, p -> change.value(c, p) } }
    val absolutePosition = remember { mutableStateOf(Offset.Zero) }
    val size = remember { mutableStateOf(IntSize.Zero) }
    // Holds the last sampled colour, shared by all three handlers; nothing in this composable
    // draws it.
    val pixColor = remember { mutableStateOf(Color.Transparent) }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // fillMaxWidth(0.9f) with aspectRatio(1f) makes the chart square, and size is that square
        // in pixels. Its maxWidth and maxHeight place the marker: tsPosition (0.3, 0.3) gives x =
        // 0.3 * 1.10 + 0.089 = 0.419 and y = 0.940 - 0.3 * 1.03 = 0.631 of the box, less 6dp to
        // centre the 12dp dot.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .aspectRatio(1f)
                .onSizeChanged { size.value = it }
                .pointerInput(Unit) {
                    // The tap handler is the only one without the position holder.
                    detectTapGestures(onTap = XYPanTap(imageBitmap, report, size, pixColor))
                }
                .pointerInput(Unit) {
                    // Drag end is a no-op, so lifting the finger reports nothing beyond the last
                    // drag event.
                    detectDragGestures(
                        onDragStart = XYPanPress(imageBitmap, report, absolutePosition, size, pixColor),
                        onDragEnd = XYPanNoOp,
                        onDrag = XYPanDrag(imageBitmap, report, absolutePosition, size, pixColor)
                    )
                }
        ) {
            Image(
                painter = painterResource(id = R.mipmap.xy),
                contentDescription = "",
                contentScale = ContentScale.FillBounds,
                modifier = Modifier.fillMaxSize()
            )
            // The inverse of the chart mapping in XYPanTap.
            Box(
                modifier = Modifier
                    .offset(
                        x = maxWidth * (tsPosition.x * 1.10f + 0.089f) - 6.dp,
                        y = maxHeight * (0.940f - tsPosition.y * 1.03f) - 6.dp
                    )
                    .size(12.dp)
                    .clip(CircleShape)
                    .background(Color.White)
            )
        }
        // The swatch and text show colorBoy and colorPick from the caller, not pixColor.
        Row(
            modifier = Modifier.padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.size(30.dp).clip(RoundedCornerShape(5.dp)).background(colorBoy))
            Text(text = colorPick, color = Color.White, fontSize = 20.sp, modifier = Modifier.padding(start = 10.dp))
        }
        Box(
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(15.dp))
                .background(colorResource(R.color.gray))
                .padding(horizontal = 20.dp)
        ) {
            // value is a Float here, so LabelSlider uses it as the slider position and shows
            // suffix as the readout.
            LabelSlider(label = stringResource(R.string.INT), suffix = power.toPowerString(), value = power, range = 0f..100f, onValueChange = onPowerChange)
        }
    }
}
