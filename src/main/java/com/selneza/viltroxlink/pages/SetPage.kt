package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selneza.viltroxlink.R

/**
 * Emits no UI when invoked. It is file-private like the others, so its name doesn't clash.
 */
private val lambda1: @Composable () -> Unit = {}

private val lambda2: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.mipmap.vdownload),
        contentDescription = "Settings",
        modifier = Modifier.padding(15.dp),
        tint = Color.Transparent
    )
}

/**
 * The RowScope receiver means this can only be invoked inside a Row-scoped slot.
 */
private val lambda3: @Composable RowScope.() -> Unit = {
    IconButton(
        onClick = {  },
        content = lambda2
    )
}
