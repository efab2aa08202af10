/*
 * Holds reusable composable lambdas for an about screen: an invisible padded icon, a do-nothing
 * icon button that wraps it for use inside a row, and a white text block read from a string
 * resource.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.PaddingValues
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
import com.selneza.viltroxlink.R

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsAboutPage {
    /**
     * The transparent tint hides the image, while the 15dp padding keeps its space so it can
     * balance a layout without showing anything.
     */
    val placeholderIcon: @Composable () -> Unit = {
        Icon(painterResource(R.mipmap.vadd), "Settings", modifier = Modifier.padding(15.dp), tint = Color.Transparent)
    }

    /**
     * The RowScope receiver lets it fill a row-scoped slot, and the empty onClick means tapping
     * the button does nothing.
     */
    val placeholderAction: @Composable RowScope.() -> Unit =
        {
            IconButton(onClick = {}) { placeholderIcon() }
        }
    /**
     * The PaddingValues argument fits a content slot that supplies padding but is ignored here;
     * only the fixed 10dp padding applies.
     */
    val aboutText: @Composable (PaddingValues) -> Unit = {
        Text(
            stringResource(R.string.AboutDetail),
            modifier = Modifier.padding(10.dp),
            color = Color.White,
        )
    }
}
