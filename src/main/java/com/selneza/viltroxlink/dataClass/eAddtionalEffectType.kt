/*
 * Four extra-effect options; frames and mesh payloads carry the ordinal, so order matters.
 */
package com.selneza.viltroxlink.dataClass

enum class eAddtionalEffectType {
    off,
    blink,
    blinkRandom,
    pulse
}
