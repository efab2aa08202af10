/*
 * Menu-item handler that prints the chosen menu index and forwards it unchanged to
 * onPresetRowMoreItemClick.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.onPresetRowMoreItemClick

internal class FavPresetRowMoreItemClick(
    private val sceneListViewModel: SceneListViewModel
) : (Int) -> Unit {
    override fun invoke(menuIndex: Int) {
        println(menuIndex)
        sceneListViewModel.onPresetRowMoreItemClick(menuIndex)
    }
}
