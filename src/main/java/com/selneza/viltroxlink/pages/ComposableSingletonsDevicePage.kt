/*
 * Holds two text composables for a device screen: a fixed label usable inside a row, and a white
 * 16sp label read from string resources.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsDevicePage {
    /**
     * This text is a literal rather than a resource, so unlike the other label it does not follow
     * the app's locale.
     */
    val cancelText: @Composable RowScope.() -> Unit = {
        Text("取消")
    }
    val completeText: @Composable () -> Unit = {
        Text(
            stringResource(R.string.Complete),
            color = Color.White,
            fontSize = 16.sp,
        )
    }
}
