/*
 * Three play states whose ordinal fills bits 0–1 of the packed play byte.
 */
package com.selneza.viltroxlink.dataClass

enum class ePlayType {
    stop,
    continuous,
    once
}
