/*
 * No-argument callback with an empty body, so invoking it does nothing.
 */
package com.selneza.viltroxlink.component

internal object FxCCTLoopPreviewEmpty : () -> Unit {
    override fun invoke() {
    }
}
