/*
 * A shared callback object whose invocation does nothing.
 */
package com.selneza.viltroxlink.component

internal object XYPanNoOp : Function0<Unit> {
  override operator fun invoke() {
  }
}
