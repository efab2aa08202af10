/*
 * Click handler that closes the scaffold drawer from a non-suspending callback by launching
 * closeDrawer in the given scope.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CloseDrawerClick(
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState
) : Function0<Unit> {
    override fun invoke() {

        scope.launch {
            closeDrawer(scaffoldState)
        }
    }
}
