package com.selneza.viltroxlink.component

/**
 * One entry of a row's drop-down menu. The scene list shows it through toString(), so that gives
 * the text.
 */
class DropDownItem(val text: String) {
    override fun toString(): String = text
}
