/*
 * Sends each collected LedState over Bluetooth through the view model's sendLedStateViaBluetooth,
 * one call per emitted value.
 */
package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.dataClass.LedState
import kotlinx.coroutines.flow.FlowCollector

// 专门处理LedState的收集器，只依赖SceneListViewModel的发送函数
class LedStateCollector(
    private val viewModel: SceneListViewModel
) : FlowCollector<LedState> {
    override suspend fun emit(ledState: LedState) {
        viewModel.sendLedStateViaBluetooth(ledState)
    }
}
