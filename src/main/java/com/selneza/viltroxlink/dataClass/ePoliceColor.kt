/*
 * Four police colours, read from and sent as one ordinal byte.
 */
package com.selneza.viltroxlink.dataClass

enum class ePoliceColor{
    blue,
    redBlue,
    blueWihte,
    redBlueWhite
}
