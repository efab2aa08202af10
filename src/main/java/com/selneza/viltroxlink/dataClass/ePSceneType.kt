/*
 * Eleven FXP scenes; scenePIndex indexes this order in parsing, building and opcodes.
 */
package com.selneza.viltroxlink.dataClass

enum class ePSceneType{
    RGBLoop,
    CCTLoop,
    LightLoop,
    Colors,
    Gradient,
    Travel,
    Roll,
    FlameP,
    Rainbow,
    Drive,
    Micphone
}
