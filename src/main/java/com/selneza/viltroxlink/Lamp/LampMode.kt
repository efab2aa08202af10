/*
 * Named lamp modes, each bound to a fixed integer code in value.
 */
package com.selneza.viltroxlink.Lamp

enum class LampMode(val value: Int) {
    CCT(0x00),
    HSL(0x01),
    FX(0x02),
    RGBWY(0x05),
    XY(0x06),
    CHIP(0x07),
    FXP(0x0A),
    MAC_OFF(0x60),
    MAC_ON(0x61),
    PICK(0x62),
    FAV(0x63)
}
