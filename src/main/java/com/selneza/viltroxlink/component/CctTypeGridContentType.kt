/*
 * Reads the item at each grid index and always returns null as its content type.
 */
package com.selneza.viltroxlink.component

class CctTypeGridContentType(private val items: List<Any>) :
    Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
