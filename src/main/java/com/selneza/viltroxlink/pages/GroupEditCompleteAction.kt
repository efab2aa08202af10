/*
 * Wraps the view model's editGroupComplete extension as a no-argument callback, so a click handler
 * can run it with the NavController captured at construction.
 */
package com.selneza.viltroxlink.pages

import androidx.navigation.NavController
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.editGroupComplete

internal class GroupEditCompleteAction(
    private val sceneListViewModel: SceneListViewModel,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        sceneListViewModel.editGroupComplete(navController)

    }

}
