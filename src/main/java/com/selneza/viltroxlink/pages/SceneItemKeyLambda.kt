/*
 * Turns a key function that takes an index and an item into a lookup that takes only an index,
 * over the given list.
 */
package com.selneza.viltroxlink.pages

class SceneItemKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
