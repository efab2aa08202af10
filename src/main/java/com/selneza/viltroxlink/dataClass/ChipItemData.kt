/*
 * Pairs a display name and a color name with a Long color value.
 */
package com.selneza.viltroxlink.dataClass

class ChipItemData(var name: String, var colorName:String, var color: Long) {
}
