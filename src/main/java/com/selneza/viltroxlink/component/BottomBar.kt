/*
 * A fixed row of five tabs that keeps no state: it compares each index with tabBarMode and reports
 * taps. The highlight moves only when the caller passes a new tabBarMode.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

/**
 * The operate page's tabs, in the order of the view model's tab modes: CCT 0, colour 1, effects
 * 2, pixel effects 3, favourites 4. tabBarMode is the selected tab; a tap reports the tab's index.
 */
@Composable
fun BottomBar(modifier: Modifier = Modifier, tabBarMode: Int, onTabSelected: (Int) -> Unit) {
    // Each triple holds the normal icon, the selected icon and the label. The list's order is what
    // ties an index to a tab mode, so reordering it changes which mode a tap selects.
    val tabs = listOf(
        Triple(R.mipmap.vtabcct, R.mipmap.vtabccts, R.string.tabItemCCT),
        Triple(R.mipmap.vtabcolor, R.mipmap.vtabcolors, R.string.tabItemColor),
        Triple(R.mipmap.vtabfx, R.mipmap.vtabfxs, R.string.tabItemFx),
        Triple(R.mipmap.vtabpfx, R.mipmap.vtabpfxs, R.string.tabItemPix),
        Triple(R.mipmap.vtabfav, R.mipmap.vtabfavs, R.string.tabItemFav)
    )
    Row(
        modifier = modifier.fillMaxWidth().height(60.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        tabs.forEachIndexed { index, (icon, selectedIcon, name) ->
            val selected = index == tabBarMode
            // One colour tints both the icon and the label. For example, tabBarMode 2 turns only
            // the effects tab green; a value outside 0..4 leaves every tab white.
            val color = if (selected) colorResource(R.color.green) else Color.White
            // weight(1f) gives each tab an equal fifth of the row, and the whole column takes the
            // tap.
            Column(
                modifier = Modifier.weight(1f).clickable { onTabSelected(index) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon has no content description; the text below names the tab.
                Icon(painterResource(if (selected) selectedIcon else icon), null, Modifier.size(28.dp), color)
                Text(text = stringResource(name), color = color, fontSize = 10.sp, maxLines = 1)
            }
        }
    }
}
