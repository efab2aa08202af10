/*
 * Hides the popup by setting the shared show flag to false.
 */
package com.selneza.viltroxlink.component

internal class PopupExampleDismiss(
  private val showPopup: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
  override operator fun invoke() {
    showPopup.value = false
  }
}
