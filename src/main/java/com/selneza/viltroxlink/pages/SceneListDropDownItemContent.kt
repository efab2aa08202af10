/*
 * Renders one drop-down entry's text inside a row, fixed at 40 dp tall with 10 dp vertical
 * padding, which leaves about 20 dp for the text itself.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selneza.viltroxlink.component.DropDownItem

@Composable
fun RowScope.SceneListDropDownItemContent(item: DropDownItem) {
    Text(
        modifier = Modifier
            .height(40.dp)
            .padding(
                vertical = 10.dp
            ),
        text = item.text
    )
}
