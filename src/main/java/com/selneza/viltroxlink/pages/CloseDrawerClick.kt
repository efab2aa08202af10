package com.selneza.viltroxlink.pages

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Drawer close handler; like the open handler it starts the suspend call in the given scope.
 */
internal class CloseDrawerClick(
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {

        scope.launch {
            closeDrawer(scaffoldState)
        }
    }
}
