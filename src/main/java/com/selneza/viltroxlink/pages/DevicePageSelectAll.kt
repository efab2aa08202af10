/*
 * Wraps the view model's deviceSelectAllClick extension in a plain () -> Unit object that can be
 * passed as a click callback.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.deviceSelectAllClick

internal class DevicePageSelectAll(
    private val sceneListViewModel: SceneListViewModel
) : () -> Unit {
    override fun invoke() {
        // Each invocation makes exactly one forwarding call.
        sceneListViewModel.deviceSelectAllClick()
    }
}
