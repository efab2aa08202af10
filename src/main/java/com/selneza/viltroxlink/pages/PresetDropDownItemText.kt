/*
 * Renders a drop-down entry's text as a Compose Text inside a row, sized to a fixed 40 dp height.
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

internal class PresetDropDownItemText(private val item: DropDownItem) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Height is applied before padding, so the 40 dp includes 10 dp above and below, leaving
        // 20 dp for the text itself.
        Text(
            modifier = Modifier
                .height(40.dp)
                .padding(vertical = 10.dp),
            text = item.text,
        )
    }
}
