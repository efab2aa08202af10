/*
 * Suspends until the scaffold's drawer finishes opening, then prints a log line.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.material.ScaffoldState

internal suspend fun openDrawer(scaffoldState: ScaffoldState) {
    scaffoldState.drawerState.open()
    println("IconButton open")
}
