/*
 * Adapts a no-argument callback into a function object that forwards each invocation unchanged.
 */
package com.selneza.viltroxlink.component

internal class CanselClickHandler(
    private val onCanselClick:()->Unit
):()->Unit{
    override fun invoke() {
        onCanselClick.invoke()
    }
}
