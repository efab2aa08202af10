/*
 * Click handler for the menu button that launches openDrawer in the given scope, because the
 * drawer's open call suspends and onClick cannot.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenDrawerClick(
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            openDrawer(scaffoldState)
        }
    }
}
