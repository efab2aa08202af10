/*
 * Invoking passes the text captured at construction, not any later edits, to the confirm callback.
 */
package com.selneza.viltroxlink.component

internal class ConfirmClickHandler(
    private val onConfirmClick:(String)->Unit,
    private val inputText: String
):()->Unit{
    override fun invoke() {
     onConfirmClick(inputText)
    }

}
