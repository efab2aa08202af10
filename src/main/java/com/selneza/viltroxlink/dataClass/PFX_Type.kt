/*
 * Lists eleven pfx-prefixed kinds as constants; their order fixes each ordinal.
 */
package com.selneza.viltroxlink.dataClass

enum class PFX_Type {
    pfxRGB_LOOP,
    pfxCCT_LOOP,
    pfxINT_LOOP,
    pfxRGBWY,
    pfxGradient,
    pfxTrek,
    pfxScroll,
    pfxFlame,
    pfxRainbow,
    pfxDrive,
    pfxPickup,
}
