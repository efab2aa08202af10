package com.selneza.viltroxlink.component

import com.selneza.viltroxlink.dataClass.FxItemData

internal class FxTypeVerticalGridContentType(
    val items: List<FxItemData>
): (Int) -> Any?{
    /**
     * A null return places every cell in one shared content type.
     */
    override fun invoke(index: Int): Any? {
        // Only checks the index; no content type is set.
        items[index]
        return null
    }
}
