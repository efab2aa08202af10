/*
 * Page-count supplier that returns the constant 5 on every call, whatever the state.
 */
package com.selneza.viltroxlink.pages

internal object ColorPagePageCount : () -> Int {
    override fun invoke(): Int {
        return 5
    }
}
