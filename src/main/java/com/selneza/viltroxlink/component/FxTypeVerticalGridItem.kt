/*
 * Draws one cell of a lazy grid of FxItemData: invoke looks up the item at index, binds the click
 * callback to that index, and passes icon, title and tint to FxGirdItem. A cell whose index equals
 * selected shows its selected icon tinted green; every other cell shows its normal icon in gray.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.dataClass.FxItemData

internal class FxTypeVerticalGridItem(
    private val items: List<FxItemData>, private val modifier: Modifier, private val onClick:(index: Int) -> Unit, val dirty: Int, val selected: Int
): @Composable ((LazyGridItemScope, Int) -> Unit){
    @Composable
    override fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // Index must lie inside items, or this throws.
        val item = items[index]
        // Remembered per onClick and index, so each cell keeps a stable click lambda bound to its own
        // index.
        val onClick =remember(onClick,index){
            {onClick(index)}
        }
        val modifier = modifier.clickable(
            onClick = onClick
        )
        val icon = if (selected == index){
            item.selectedIconId
        }else{
            item.iconId
        }
        // The title comes from the item's string resource id, not from a plain name.
        val title = stringResource(item.nameId)
        val iconColor = if (selected == index){
            colorResource(R.color.green)
        }else{
            Color.Gray
        }

        FxGirdItem(
            modifier,icon,title,iconColor
        )
    }

}
