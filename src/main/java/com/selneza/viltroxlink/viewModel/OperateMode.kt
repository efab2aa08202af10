package com.selneza.viltroxlink.viewModel

/**
 * What the operate page is set to; the page falls back to MODE_PAGE_EMPTY while none is set.
 */
enum class OperateMode(val mode: Int) {
    MODE_PAGE_EMPTY(0)
}
