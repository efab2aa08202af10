/*
 * Provides a single-thumb slider drawn over an image. ImageSlider2 keeps the touch position,
 * measured size, gesture phase and last fraction in remembered holders shared by one tap handler
 * and three drag handlers, and it reports raw fractions. ImageSlider wraps it, mapping the
 * fraction into a value range and optionally snapping to a step. Small top-level functions read
 * and write the position and size holders.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Takes the holder rather than its value, so each call sees the latest write.
 */
fun imageSlider2AbsolutePosition(state: MutableState<Offset>): Offset = state.value

fun imageSlider2SetAbsolutePosition(state: MutableState<Offset>, value: Offset) {
    state.value = value
}

fun imageSlider2Size(state: MutableState<IntSize>): IntSize = state.value

/**
 * A slider whose track is an image. It reports the touch as a fraction of its width (not
 * clamped) with a state: 0 press, 1 drag, 2 release; a tap reports the last state.
 */
@Composable
fun ImageSlider2(
    imageRes: Int,
    fraction: Float,
    modifier: Modifier = Modifier,
    onValueChange: (Float, Int) -> Unit
) {
    // The handlers are created once under pointerInput(Unit), so reading onValueChange through
    // this updated state keeps them calling the current callback.
    val change = rememberUpdatedState(onValueChange)
    val report: (Float, Int) -> Unit = remember { { v, s -> change.value(v, s) } }
    val absolutePosition = remember { mutableStateOf(Offset.Zero) }
    val size = remember { mutableStateOf(IntSize.Zero) }
    // Plain holders, not Compose state, so gesture bookkeeping never causes recomposition.
    val state = remember { Ref.IntRef() }
    val newValue = remember { Ref.FloatRef() }
    // size is measured after the vertical padding, so it is the 20dp inner strip in pixels, the
    // same area pointer input reports touches in.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(vertical = 10.dp)
            .onSizeChanged { size.value = it }
            .pointerInput(Unit) {
                detectTapGestures(onTap = ImageSlider2Click(newValue, report, state, absolutePosition, size))
            }
            .pointerInput(Unit) {
                detectDragGestures(
                    onDragStart = ImageSlider2Press(state, newValue, report, absolutePosition, size),
                    onDragEnd = ImageSlider2Release(state, newValue, report, absolutePosition, size),
                    onDrag = ImageSlider2Drag(state, newValue, report, absolutePosition, size)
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
        // The thumb follows the fraction parameter, not the touch, so it moves only when the
        // caller feeds a new value back. coerceIn pins it to the ends of the track.
        Box(
            modifier = Modifier
                .offset(x = maxWidth * fraction.coerceIn(0f, 1f) - 10.dp)
                .size(20.dp)
                .clip(CircleShape)
                .background(Color.White)
        )
    }
}

/**
 * ImageSlider2 in the units of valueRange; with a step above 0 the value is rounded to it.
 */
@Composable
fun ImageSlider(
    imageRes: Int,
    value: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    step: Int = 0
) {
    // For example, with range 0..255 and value 51, width is 255 and the thumb sits at 0.2.
    val width = valueRange.endInclusive - valueRange.start
    // The phase is dropped, so press, drag and release all call onValueChange. The fraction is
    // clamped before scaling because ImageSlider2 does not clamp it.
    ImageSlider2(imageRes, (value - valueRange.start) / width) { fraction, _ ->
        val newValue = valueRange.start + fraction.coerceIn(0f, 1f) * width
        // With step 10, a value of 47 becomes round(4.7) * 10 = 50; a step of 0 or below passes
        // the value through unrounded.
        onValueChange(if (step > 0) (newValue / step).roundToInt() * step.toFloat() else newValue)
    }
}
