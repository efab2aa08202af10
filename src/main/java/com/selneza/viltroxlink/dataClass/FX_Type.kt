/*
 * Lists sixteen effect kinds as constants; their order fixes each ordinal.
 */
package com.selneza.viltroxlink.dataClass

enum class FX_Type {
    fxRGB_LOOP,
    fxCCT_LOOP,
    fxINT_LOOP,
    fxBlink,
    fxPluse,
    xFlash,
    fxPolice,
    fxTV,
    fxChase,
    fxFlame,
    fxParty,
    fxBadLamp,
    fxFirework,
    fxBurst,
    fxWeld,
    fxPickup,
}
