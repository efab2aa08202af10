package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

/**
 * These are shared single instances; changing one affects each place that references it.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsGroupEditPageKt {
    val lambda1: @Composable () -> Unit = {
        Text(
            stringResource(R.string.Complete),
            color = Color.White,
            fontSize = 16.sp,
        )
    }

    /**
     * With a transparent tint, the 15dp-padded icon takes up layout space but stays invisible.
     */
    val lambda2: @Composable () -> Unit = {
        Icon(painterResource(R.mipmap.vlist), "Settings", modifier = Modifier.padding(15.dp), tint = Color.Transparent)
    }

    /**
     * The button calls lambda2 for its content, so editing that icon changes this button too.
     */
    val lambda3: @Composable RowScope.() -> Unit =
        {
            IconButton(onClick = {}) { lambda2() }
        }
}
