/*
 * Turns touches on the wheel into raw data, the pan's pixel size and the finger's pixel offset,
 * and leaves converting them to hue and saturation to onChange. The marker is drawn from the hue
 * and sta passed in, so it moves only when the caller feeds new values back.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.selneza.viltroxlink.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The hue/saturation wheel. Each press and drag hands the pan's size and the finger's offset to
 * onChange; the marker shows hue (degrees, counter-clockwise from the right) and saturation
 * (0..100, the distance from the centre).
 */
@Composable
fun ColorPan(
    modifier: Modifier = Modifier,
    hue: Float = 0f,
    sta: Float = 0f,
    onChange: (IntSize, Offset) -> Unit
) {
    // Both pointerInput(Unit) blocks start once and never restart, so they read the latest
    // onChange through this state rather than the one they first captured.
    val change = rememberUpdatedState(onChange)
    BoxWithConstraints(
        modifier = modifier
            .aspectRatio(1f)
            .pointerInput(Unit) {
                // onPress fires as soon as the finger touches, before any drag, with the offset
                // from the top-left in pixels.
                detectTapGestures(onPress = { change.value(size, it) })
            }
            .pointerInput(Unit) {
                // Only the pointer's position is passed on; the drag amount is ignored.
                detectDragGestures { pointer, _ -> change.value(size, pointer.position) }
            }
    ) {
        Image(
            painter = painterResource(id = R.mipmap.vrgbpan),
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize()
        )
        // Example: a 300 dp square with sta 50 gives a radius of 300 / 2 × 50 / 100 = 75 dp. sta
        // is clamped to 0..100 first, so the marker never leaves the wheel.
        val radius = min(maxWidth.value, maxHeight.value) / 2 * sta.coerceIn(0f, 100f) / 100
        val angle = Math.toRadians(hue.toDouble())
        // With hue 90, cos is 0 and sin is 1, so x = 150 − 8 = 142 dp and y = 150 − 75 − 8 = 67
        // dp, straight above the centre. sin is subtracted because y grows downward, and 8 dp
        // centres the 16 dp dot.
        Box(
            modifier = Modifier
                .offset(
                    x = maxWidth / 2 + (radius * cos(angle)).toFloat().dp - 8.dp,
                    y = maxHeight / 2 - (radius * sin(angle)).toFloat().dp - 8.dp
                )
                .size(16.dp)
                .clip(CircleShape)
                .background(Color.White)
        )
    }
}
