package com.selneza.viltroxlink.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.dataClass.ItemData

/**
 * Draws the cell at grid position index, which must be inside items or items[index] throws.
 */
internal class CctTypeVerticalGridItem(
    val items: List<ItemData>, private val modifier: Modifier, private val onClick: (index: Int) -> Unit, val dirty: Int, val selected: Int
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Keyed on both onClick and index, so the wrapper lambda is rebuilt only when either changes
        // and clickable keeps the same callback across recompositions.
        val onClick = remember(onClick, index) {
            { onClick(index) }
        }
        val modifier = modifier.clickable(
            onClick = onClick
        )
        val icon = if (selected == index) {
            item.selectedIconId
        } else {
            item.iconId
        }
        val title = item.name
        // Only the cell whose index equals selected is tinted green; every other cell is white.
        val iconColor = if (selected == index) {
            colorResource(R.color.green)
        } else {
            Color.White
        }

        FxGirdItem(
            modifier, icon, title, iconColor
        )
    }

}
