/*
 * Turns a callback that receives a Boolean into a call to the view model's lampSeriesClick
 * extension, which takes no arguments.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.lampSeriesClick

internal class LampSeriesClickListener(
    private val sceneListViewModel: SceneListViewModel
) : (
    Boolean
) -> Unit {
    override fun invoke(checked: Boolean) {
        sceneListViewModel.lampSeriesClick()

    }

}
