/*
 * Wraps the view model's device refresh as a no-argument function object that can serve as a click
 * callback.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.deviceRefresh

internal class DeviceRefreshAction(
    private val sceneListViewModel: SceneListViewModel,
) : () -> Unit {
    override fun invoke() {
        sceneListViewModel.deviceRefresh()
    }
}
