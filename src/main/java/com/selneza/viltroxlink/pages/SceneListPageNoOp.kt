/*
 * Supplies a shared () -> Unit callback whose invocation does nothing.
 */
package com.selneza.viltroxlink.pages

internal object SceneListPageNoOp : () -> Unit {
    override fun invoke() {
    }
}
