/*
 * Adapts an item-aware span function to the index-only span lookup a lazy grid expects. It fetches
 * the item at the index and passes scope, index and item through.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class CctTypeGridSpan(
  private val span: (LazyGridItemSpanScope, Int, Any) -> GridItemSpan,
  private val items: List<Any>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
  override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
    val item = items[index]
    return span(scope, index, item)
  }  
}
