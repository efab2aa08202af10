package com.selneza.viltroxlink.pages

/**
 * No-op callback; invoking it changes no state and returns immediately.
 */
internal object PresetListPageLambda1_2_2 : Function0<Unit> {
    override fun invoke() {
    }
}
