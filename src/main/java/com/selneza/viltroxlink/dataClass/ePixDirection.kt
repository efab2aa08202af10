/*
 * Four directions; bits 4–5 of the packed play byte hold the ordinal.
 */
package com.selneza.viltroxlink.dataClass

enum class ePixDirection {
    left,
    right,
    center,
    edge
}
