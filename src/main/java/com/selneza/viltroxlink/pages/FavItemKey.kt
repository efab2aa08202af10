/*
 * Turns a two-argument key function into an index-only one by first looking up the item at that
 * index.
 */
package com.selneza.viltroxlink.pages

internal class FavItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
