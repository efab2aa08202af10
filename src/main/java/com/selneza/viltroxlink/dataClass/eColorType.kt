/*
 * Names two colour kinds, CCT and COLOR, with ordinals 0 and 1.
 */
package com.selneza.viltroxlink.dataClass

enum class eColorType {
    CCT,
    COLOR,
}
