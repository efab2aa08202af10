/*
 * Adapts a text-change callback into a function object, forwarding each new string unchanged.
 */
package com.selneza.viltroxlink.component

internal class InputTextChangeHandler(
    private val onInputTextChanged:(String)->Unit
):(String)->Unit{
    override fun invoke(text: String) {
        onInputTextChanged(text)
    }

}
