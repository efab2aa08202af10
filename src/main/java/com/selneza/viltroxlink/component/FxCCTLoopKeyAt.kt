/*
 * Maps an index to the key that the given function returns for the item there.
 */
package com.selneza.viltroxlink.component

internal class FxCCTLoopKeyAt(
    val key: (item: Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(
            items[index],

        )
    }
}
