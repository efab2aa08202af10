/*
 * Names three kinds, delay, random and cross, with ordinals 0 to 2.
 */
package com.selneza.viltroxlink.dataClass

enum class ePixEffectType {
    delay,
    random,
    cross
}
