/*
 * Builds a cold flow that emits the given state at once and then every 60 ms, never completing
 * until its collector is cancelled.
 */
package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.dataClass.LedState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 处理单个LedState的流构建函数
 * 持续发送当前状态
 */
fun ledStateFlow(ledState: LedState): Flow<LedState> = flow {
    emit(ledState)
    while (true) {
        delay(60)
        emit(ledState)
    }
}
