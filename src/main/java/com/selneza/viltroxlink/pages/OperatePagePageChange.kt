/*
 * Builds the handler that runs when a tab is chosen. It stores the tab index as the view model's
 * tab mode, closes the detail view, scrolls the pager to that index and saves both view models.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.pager.PagerState
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun OperatePagePageChange(
    viltroxViewModel: ViltroxViewModel,
    coroutineScope: CoroutineScope,
    sceneListViewModel: SceneListViewModel,
    pagerState: PagerState
): (Int) -> Unit {
    return {
        viltroxViewModel.tabBarMode = it
        viltroxViewModel.isShowDetail = false
        // scrollToPage suspends, so it is launched in the given scope, and save runs without
        // waiting for the scroll to finish.
        coroutineScope.launch {
            OperatePageScrollToPage(
                pagerState,
                it
            )
        }
        save(viltroxViewModel, sceneListViewModel)
    }
}
