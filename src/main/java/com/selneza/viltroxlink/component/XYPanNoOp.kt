package com.selneza.viltroxlink.component

/**
 * Empty callback used where an action is required but nothing should happen.
 */
internal object XYPanNoOp : kotlin.jvm.functions.Function0<Unit> {
  override operator fun invoke() {
  }
}
