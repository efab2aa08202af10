/*
 * Reports null as the content type for every index, so all items share one type.
 */
package com.selneza.viltroxlink.pages

internal class FavItemContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
