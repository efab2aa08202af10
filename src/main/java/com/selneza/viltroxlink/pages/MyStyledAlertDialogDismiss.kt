/*
 * A private wrapper whose invocation calls the supplied onDismiss once.
 */
package com.selneza.viltroxlink.pages

private class MyStyledAlertDialogDismiss(private val onDismiss: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
