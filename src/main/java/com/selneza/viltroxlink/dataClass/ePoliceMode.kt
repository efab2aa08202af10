/*
 * Five police modes, zero to four, read from and sent as one ordinal byte.
 */
package com.selneza.viltroxlink.dataClass

enum class ePoliceMode{
    zero,
    one,
    two,
    three,
    four
}
