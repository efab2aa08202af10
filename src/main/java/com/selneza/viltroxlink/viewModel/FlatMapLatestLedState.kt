/*
 * Re-emits the endless ledStateFlow for state into this collector, suspending until cancelled.
 */
package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.dataClass.LedState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// 直接emit内部状态流的收集命令，符合FlowCollector协议
suspend fun FlowCollector<LedState>.emitLedStates(state: LedState) {
    emitAll(ledStateFlow(state))
}
