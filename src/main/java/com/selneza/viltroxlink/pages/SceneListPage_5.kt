package com.selneza.viltroxlink.pages

/**
 * Handler that does nothing, used where a callback is required.
 */
internal object SceneListPage_5 : () -> Unit {
    override fun invoke() {
    }
}
