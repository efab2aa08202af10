/*
 * Closes the scaffold's navigation drawer on click; because close suspends, it runs as a coroutine
 * launched in the given scope.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SceneListPageDrawerCloseClick(private val scope: CoroutineScope, private val scaffoldState: ScaffoldState):Function0<Unit> {
    override fun invoke() {
        scope.launch {
            scaffoldState.drawerState.close()
            println("IconButton open")
        }
    }
}
