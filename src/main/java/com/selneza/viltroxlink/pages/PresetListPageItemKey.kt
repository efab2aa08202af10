/*
 * Adapts an (index, scene) key function to take only an index, looking up items[index].
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.Scene.Scene

internal class PresetListPageItemKey(
    private val key: (Int, Scene) -> Any,
    private val items: List<Scene>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
