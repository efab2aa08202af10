/*
 * Holds a name string with two Int icon ids, plain and selected.
 */
package com.selneza.viltroxlink.dataClass

class ItemData (
    var name: String,
    var iconId: Int,
    var selectedIconId: Int
        ) {

}
