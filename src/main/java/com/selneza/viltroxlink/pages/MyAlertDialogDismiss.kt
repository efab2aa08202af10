/*
 * A private function object that passes each invocation straight to the wrapped onDismiss
 * callback.
 */
package com.selneza.viltroxlink.pages

private class MyAlertDialogDismiss(private val onDismiss: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
