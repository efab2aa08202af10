/*
 * Chooses the body of a pager page from the view model's tab mode, not from the page argument, so
 * whatever page is composed shows the current tab's content.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

@Composable
fun PagerScope.OperatePagePagerContent(
    viltroxViewModel: ViltroxViewModel,
    modifier: Modifier,
    sceneListViewModel: SceneListViewModel,
    navController: NavController,
    page: Int
) {
    // Modes 2 and 3 both show FxPage, and only CCTPage and FavPage receive the modifier. Any mode
    // outside 0 to 4 draws nothing.
    when (viltroxViewModel.tabBarMode) {
        0 -> CCTPage(modifier = modifier, viltroxViewModel = viltroxViewModel)
        1 -> ColorPage()
        2 -> FxPage()
        3 -> FxPage()
        4 -> FavPage(
            modifier = modifier,
            sceneListViewModel = sceneListViewModel,
            navController = navController
        )

        else -> {}
    }
}
