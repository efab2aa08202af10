/*
 * A callback that does nothing, matching the double slider's value-change signature.
 */
package com.selneza.viltroxlink.component

object DoubleSliderBaseEmptyCallback: (Float, Int, Any?) -> Unit{
    override fun invoke(value: Float, index: Int, state: Any?) {
    }
}
