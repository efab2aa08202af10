/*
 * Singleton dismiss callback whose invocation does nothing, so dismiss requests are ignored.
 */
package com.selneza.viltroxlink.component

object DialogWithTextInputDismissHandler:()->Unit{
    override fun invoke() {
        //do nothing
    }
}
