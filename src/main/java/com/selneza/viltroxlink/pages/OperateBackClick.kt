/*
 * Back-press handler that closes one layer per press: first the color or driver panel, then the
 * detail view. Only when neither is open does it stop volume fetching, save both view models and
 * pop the navigation stack.
 */
package com.selneza.viltroxlink.pages

import androidx.navigation.NavController
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

internal class OperateBackClick(
    private val viltroxViewModel: ViltroxViewModel,
    private val sceneListViewModel: SceneListViewModel,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // The non-short-circuit or reads both flags, and if either is set both are cleared.
        if (viltroxViewModel.isShowColor or viltroxViewModel.isShowDriver) {
            viltroxViewModel.setIsShowColor(false)
            viltroxViewModel.setIsShowDriver(false)
        } else if (viltroxViewModel.isShowDetail) {
            viltroxViewModel.isShowDetail = false
        } else {
            viltroxViewModel.stopGettingVolume()
            save(viltroxViewModel, sceneListViewModel)
            navController.popBackStack()
        }
    }
}
