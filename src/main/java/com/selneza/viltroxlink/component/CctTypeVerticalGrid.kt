/*
 * A fixed three-column lazy grid that gets each cell's key, span and content type from helper
 * objects and draws each cell through CctTypeVerticalGridItem. Which preset is selected comes from
 * the caller.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selneza.viltroxlink.dataClass.ItemData

/**
 * The CCT presets in three columns; a tap reports the preset's index.
 */
@Composable
fun cctTypeVerticalGrid(modifier: Modifier?, items: List<ItemData>, selected: Int, onClick: (Int) -> Unit) {
    // A null modifier falls back to a plain Modifier.
    LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = modifier ?: Modifier) {
        // The key lambda returns the index, so keys follow position rather than item identity, and
        // every cell spans one column.
        items(
            items.size,
            CctTypeGridKey({ index, _ -> index }, items),
            CctTypeGridSpan({ _, _, _ -> GridItemSpan(1) }, items),
            CctTypeGridContentType(items)
        ) { CctTypeVerticalGridItem(items, Modifier, onClick, 0, selected)(this, it) }
    }
}
