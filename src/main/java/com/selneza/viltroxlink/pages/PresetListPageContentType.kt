package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.Scene.Scene

// No content type; the item is still looked up, so an invalid index fails here.
internal class PresetListPageContentType(private val items: List<Scene>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
