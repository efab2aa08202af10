package com.selneza.viltroxlink.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

// The app's green (R.color.green) marks what is chosen; its gray (R.color.gray) is the secondary text.
val lightColorScheme: ColorScheme = androidx.compose.material3.lightColorScheme(
    primary = Color(0xFF34C759),
    secondary = Color(0xFF8E8E93)
)

val darkColorScheme: ColorScheme = androidx.compose.material3.darkColorScheme(
    primary = Color(0xFF34C759),
    secondary = Color(0xFF8E8E93)
)
