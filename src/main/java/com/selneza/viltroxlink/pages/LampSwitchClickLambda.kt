/*
 * Change handler for a lamp scene switch. It calls lampSceneSwitchClick on the view model and does
 * not pass on the new checked value.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.lampSceneSwitchClick

internal class LampSwitchClickLambda(
    private val sceneListViewModel: SceneListViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        sceneListViewModel.lampSceneSwitchClick()
    }
}
