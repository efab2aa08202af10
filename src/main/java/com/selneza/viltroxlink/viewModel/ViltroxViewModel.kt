package com.selneza.viltroxlink.viewModel

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Components are truncated, not rounded: 0.999 gives 254, i.e. FE.
 */
fun Color.toHex(): String {
        val red = (red * 255).toInt()
        val green = (green * 255).toInt()
        val blue = (blue * 255).toInt()
        return String.format("#%02X%02X%02X", red, green, blue)
}

fun Color.rgbToHsi(): Triple<Float, Float, Float> {
    val r = this.red
    val g = this.green
    val b = this.blue
    val max = maxOf(r, g, b)
    val min = minOf(r, g, b)
    val delta = max - min

    val hue: Float
    val saturation: Float
    val intensity: Float

    // Intensity is the plain mean, so pure red (1,0,0) gives I = 1/3.
    intensity = (r + g + b) / 3 // 计算I

    if (delta == 0f) {
        hue = 0f // 如果delta为0，表示灰色的，H设为0
        saturation = 0f // S也为0
    } else {
        // Only reached when delta is nonzero, so intensity is above zero and the division is
        // defined.
        saturation = 1 - min / intensity // 计算S

        val rawHue = when(max) {
            // Floating % keeps the sign, so a negative result here is corrected below.
            r -> ((g - b) / delta) % 6 // 红色是最大值
            g -> (b - r) / delta + 2 // 绿色是最大值
            else -> (r - g) / delta + 4 // 蓝色是最大值
        } * 60f

        // Example: g=0, b=0.5, r=1 gives -0.5*60 = -30, stored as 330.
        hue = if (rawHue < 0) rawHue + 360f else rawHue // 如果hue是负值，则加上360度
    }

    return Triple(hue, saturation, intensity)
}

fun Color.getColorHue(): Float {
    val argb = toArgb()
    val red = (argb shr 16 and 0xff) / 255f
    val green = (argb shr 8 and 0xff) / 255f
    val blue = (argb and 0xff) / 255f
    val max = maxOf(red, green, blue)
    val delta = max - minOf(red, green, blue)
    val hue: Float
    if (delta == 0f) {
        hue = 0f
    } else if (max == red) {
        // Unlike rgbToHsi, negative hues are returned as they are, not shifted into 0..360.
        hue = ((green - blue) / delta % 6) * 60
    } else if (max == green) {
        hue = ((blue - red) / delta + 2) * 60
    } else {
        hue = ((red - green) / delta + 4) * 60
    }
    return hue
}

fun Float.toRGInt(): Int {
    return this.toInt()
}

fun Float.toSatInt(): Int {
    return this.toInt()
}

fun Float.toCCTInt(): Int {
    // Truncates to hundreds: 5678.9 becomes 5600.
    return this.toInt() / 100 * 100
}

/**
 * Example: 3250.0 gives "3200K".
 */
fun Float.toCCTString(): String {
    return "${this.toCCTInt()}" + "K"
}

/**
 * Truncates, so 99.9 shows "99%".
 */
fun Float.toPowerString(): String {
    return "${this.toInt()}" + "%"
}
