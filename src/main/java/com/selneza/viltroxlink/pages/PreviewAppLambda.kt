/*
 * A private callback object whose invocation does nothing at all.
 */
package com.selneza.viltroxlink.pages

private object PreviewAppLambda : () -> Unit {
    override fun invoke() {
    }
}
