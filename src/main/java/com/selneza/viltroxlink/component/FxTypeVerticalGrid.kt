/*
 * Lays out effect cells four to a row, each one column wide and keyed by its list position. One
 * shared item builder receives the list, the click callback and the selected index.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selneza.viltroxlink.dataClass.FxItemData

/**
 * The effects in four columns; a tap reports the effect's index.
 */
@Composable
fun fxTypeVerticalGrid(list: List<FxItemData>, selected: Int, onFxItemClick: (Int) -> Unit) {
    LazyVerticalGrid(columns = GridCells.Fixed(4)) {
        // The keys are positions, so cells are identified by their slot in the list rather than by
        // which effect they hold.
        items(
            list.size,
            FxTypeVerticalGridKey({ index, _ -> index }, list),
            FxTypeVerticalGridSpan({ _, _, _ -> GridItemSpan(1) }, list),
            FxTypeVerticalGridContentType(list)
        ) { FxTypeVerticalGridItem(list, Modifier, onFxItemClick, 0, selected)(this, it) }
    }
}
