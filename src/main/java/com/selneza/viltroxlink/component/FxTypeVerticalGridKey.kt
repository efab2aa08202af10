/*
 * Turns a key function of index and item into the index-only form a lazy grid takes, reading
 * items[index] first.
 */
package com.selneza.viltroxlink.component

import com.selneza.viltroxlink.dataClass.FxItemData

internal class FxTypeVerticalGridKey(
    private val key: (index: Int, item: FxItemData) -> Any,
    private val items: List<FxItemData>
): (Int) -> Any{
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key.invoke(index,item)
    }

}
