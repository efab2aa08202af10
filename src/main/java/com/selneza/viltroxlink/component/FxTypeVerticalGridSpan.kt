/*
 * Turns a span function of scope, index and item into the index-only form a lazy grid calls;
 * invoke reads items[index], which throws if index is outside the list.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.selneza.viltroxlink.dataClass.FxItemData

internal class FxTypeVerticalGridSpan(
    private val span: (LazyGridItemSpanScope, Int, FxItemData) -> GridItemSpan,
    private val items: List<FxItemData>
): (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        val item = items[index]
        return span.invoke(scope,index,item)
    }
}
