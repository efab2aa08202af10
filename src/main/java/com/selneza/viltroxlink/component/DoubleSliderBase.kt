/*
 * Draws a two-thumb range slider over an image track and turns touches into (fraction, thumb,
 * phase) reports. The touch position, measured size, thumb values, chosen thumb, phase and last
 * fraction live in remembered holders. These holders are handed to one tap handler and three drag
 * handlers, so every gesture phase reads and writes the same state. SideEffect copies the latest
 * min and max into that state after each composition, and the thumbs are drawn from it.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableFloatStateOf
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref

/**
 * A range slider with two thumbs over an image track. min and max are fractions 0..1; a touch
 * moves the nearer thumb and reports (fraction, thumb: 0 min / 1 max, state: 0 press, 1 drag,
 * 2 release).
 */
@Composable
fun DoubleSliderBase(
    imageRes: Int,
    min: Float,
    max: Float,
    onValueChange: (value: Float, index: Int, state: Int) -> Unit
) {
    // The pointer handlers are built only once, so they call through this updated state. Without
    // it they would keep calling the first onValueChange that was passed in.
    val change = rememberUpdatedState(onValueChange)
    val report: (Float, Int, Int) -> Unit = remember { { v, i, s -> change.value(v, i, s) } }
    val absolutePosition = remember { mutableStateOf(Offset.Zero) }
    val size = remember { mutableStateOf(IntSize.Zero) }
    // These take only the first min and max, because remember ignores later values; the SideEffect
    // below keeps them current.
    val minValue = remember { mutableFloatStateOf(min) }
    val maxValue = remember { mutableFloatStateOf(max) }
    val index = remember { mutableStateOf(0) }
    // Plain mutable holders, not Compose state, so writing them never triggers recomposition.
    val state = remember { Ref.IntRef() }
    val newValue = remember { Ref.FloatRef() }
    SideEffect {
        minValue.floatValue = min
        maxValue.floatValue = max
    }
    // onSizeChanged sits after the vertical padding, so size is the 20dp inner strip in pixels,
    // the same area the pointer input below measures touches in. pointerInput(Unit) never
    // restarts, which is why the handlers get holders instead of values.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(vertical = 10.dp)
            .onSizeChanged { size.value = it }
            .pointerInput(Unit) {
                detectTapGestures(onTap = DoubleSliderBaseTap(newValue, report, state, absolutePosition, size, minValue, maxValue, index))
            }
            .pointerInput(Unit) {
                detectDragGestures(
                    onDragStart = DoubleSliderBaseDragHandler(state, newValue, report, absolutePosition, size, minValue, maxValue, index),
                    onDragEnd = DoubleSliderBaseRelease(state, newValue, report, absolutePosition, size, minValue, maxValue, index),
                    onDrag = DoubleSliderBaseDrag(state, newValue, report, absolutePosition, size, minValue, maxValue, index)
                )
            },
        contentAlignment = Alignment.CenterStart
    ) {
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize().clip(CircleShape)
        )
        // Each thumb is centred on its fraction: with maxWidth 300dp and a fraction of 0.5, the
        // offset is 150dp - 10dp = 140dp. coerceIn keeps out-of-range values on the track.
        for (thumb in listOf(minValue.floatValue, maxValue.floatValue)) {
            Box(
                modifier = Modifier
                    .offset(x = maxWidth * thumb.coerceIn(0f, 1f) - 10.dp)
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(Color.White)
            )
        }
    }
}
