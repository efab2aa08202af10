/*
 * Renders one row of a lazy list. For each index, it passes the matching row type and the shared
 * view model to GetRow. The item scope passed in is not used.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

internal class FxCCTLoopItemContent(
    private val items: List<RowType>,
    private val viltroxViewModel: ViltroxViewModel
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        GetRow(
            rowType = items[index],
            viltroxViewModel = viltroxViewModel
        )
    }
}
