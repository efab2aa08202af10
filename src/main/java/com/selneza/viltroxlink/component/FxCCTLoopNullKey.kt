/*
 * Function that returns null for any input it receives, whatever the value.
 */
package com.selneza.viltroxlink.component

internal object FxCCTLoopNullKey : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? {
        return null
    }
}
