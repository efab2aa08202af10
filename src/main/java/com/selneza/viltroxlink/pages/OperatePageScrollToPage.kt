/*
 * Moves the pager straight to the given page without animation, suspending until the move is done.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.pager.PagerState

suspend fun OperatePageScrollToPage(
    pagerState: PagerState,
    page: Int
) {
    pagerState.scrollToPage(page)
}
