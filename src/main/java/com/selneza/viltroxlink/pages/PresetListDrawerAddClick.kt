/*
 * A no-argument click callback whose invocation has no effect.
 */
package com.selneza.viltroxlink.pages

internal object PresetListDrawerAddClick : Function0<Unit> {
    override fun invoke() {
    }
}
