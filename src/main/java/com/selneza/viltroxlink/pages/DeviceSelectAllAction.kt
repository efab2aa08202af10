/*
 * Forwards each call, with no arguments, to the given select-all callback.
 */
package com.selneza.viltroxlink.pages

private class DeviceSelectAllAction(
    private val onSelectAllClick: () -> Unit,
) : () -> Unit {
    override fun invoke() = onSelectAllClick()
}
