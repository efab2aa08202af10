package com.selneza.viltroxlink.component

/**
 * Rows are identified by constant name, so renaming an entry changes that identity.
 */
enum class RowType {
    // SHARED UI ROWS

    hueRange,       // Hue Range Slider

    saturatie,      // saturation slider
    loop,           // Loop/Repeat toggle
    delay,          // Delay slider
    direction,      // Direction toggle
    additional,     // Additional parameters
    interval,       // Interval sliders
    brightnessRatio, // Brightness Ratio
    reset,
    cctRange,
    rg,
    minBrightness,  // Min Brightness
    color,          // single color picker
    colors,         // multiple color picker
    lightColors,    //multiple light color picker
    drivers,
    move,
    length,
    blinkCount,
    police,
    strength,
    residue,

    // ADDITIONAL TYPES
    color0,
    color1,
    color2,
    color3,
    color4,
    lightColor0,
    lightColor1

}
