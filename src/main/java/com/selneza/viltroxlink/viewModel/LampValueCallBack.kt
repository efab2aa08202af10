/*
 * Declares a listener that receives each changed LedState, plus one parameterless command hook.
 */
package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.dataClass.LedState

interface LampValueCallBack {
    fun onValueChange(ledState: LedState)
    fun sendBleTripCmd()
}
