/*
 * Function object that returns its Float argument unchanged, so 0.5f gives 0.5f.
 */
package com.selneza.viltroxlink.pages

internal object ColorPageFloatIdentity : (Float) -> Float {
    override fun invoke(f: Float): Float {
        return f
    }
}
