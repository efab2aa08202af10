/*
 * Binds one grid index to a click callback and passes that index to it when invoked.
 */
package com.selneza.viltroxlink.component

internal class CctTypeGridItemClick(
  private val onClick: (Int) -> Unit,
  private val index: Int
) : () -> Unit {
  override operator fun invoke() {
    onClick(index)
  }
}
