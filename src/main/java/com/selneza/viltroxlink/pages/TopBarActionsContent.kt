/*
 * Fills the top app bar's action slot with one menu button, which opens the scaffold drawer
 * through OpenDrawerClick in the given coroutine scope.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

internal class TopBarActionsContent(
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
    private val white: Color
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The click handler and the icon holder are recreated on each recomposition, and both use
        // the same tint.
        IconButton(onClick = OpenDrawerClick(scope, scaffoldState),
            content = { MenuIconContent(white)() }
        )
    }
}
