/*
 * Suspend pointer-input handler that takes a PointerInputScope and returns at once without reading
 * any events.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun OperatePagePointerInput(scope: PointerInputScope) {
}
