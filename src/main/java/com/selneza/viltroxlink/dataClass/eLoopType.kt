/*
 * Three loop kinds; bits 2–3 of the packed play byte carry the ordinal.
 */
package com.selneza.viltroxlink.dataClass

enum class eLoopType {
    pOnce,
    nOnce,
    Loop,
}
