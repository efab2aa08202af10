/*
 * Maps a list index to the content type that the given function returns for the item at that
 * index.
 */
package com.selneza.viltroxlink.component

internal class FxCCTLoopContentTypeAt(
    val contentType: (item: Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(
            items[index],
        )
    }
}
