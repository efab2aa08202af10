/*
 * Holds three mutable Int ids: a name id, a plain icon id and a selected icon id.
 */
package com.selneza.viltroxlink.dataClass

class FxItemData(
    var nameId: Int,
    var iconId: Int,
    var selectedIconId: Int
)
