/*
 * Opens the scaffold's navigation drawer when the top bar's menu icon is clicked, running the
 * suspending open call in the given coroutine scope.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MyTopBarNavIconClick(private val scope: CoroutineScope, private val scaffoldState: ScaffoldState):Function0<Unit> {
    override fun invoke() {
        scope.launch {
            scaffoldState.drawerState.open()
            println("IconButton open")
        }
    }
}
