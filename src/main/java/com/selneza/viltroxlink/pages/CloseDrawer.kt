/*
 * Suspends until the scaffold's drawer finishes closing, then prints a log line.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.material.ScaffoldState

internal suspend fun closeDrawer(scaffoldState: ScaffoldState) {

    scaffoldState.drawerState.close()
    println("IconButton open")
}
