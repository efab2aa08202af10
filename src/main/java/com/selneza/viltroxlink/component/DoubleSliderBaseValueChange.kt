/*
 * Supplies a no-argument callback that does nothing when it is invoked.
 */
package com.selneza.viltroxlink.component

internal object DoubleSliderBaseValueChange : () -> Unit {
    override fun invoke() {

    }
}
