/*
 * Builds a grid key for an index by passing the index and its item to the key function.
 */
package com.selneza.viltroxlink.component

class CctTypeGridKey(
  private val key: (Int, Any) -> Any,
  private val items: List<Any>
) : Function1<Int, Any> {
  override operator fun invoke(index: Int): Any {
    val item = items[index]
    return key(index, item)
  }  
}
