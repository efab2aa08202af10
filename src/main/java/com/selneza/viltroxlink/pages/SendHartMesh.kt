/*
 * Suspending wrapper that calls sentHartMeshCmd on the scene list view model, always passing true.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.sentHartMeshCmd

internal suspend fun sendHartMesh(sceneListViewModel: SceneListViewModel) {

    sceneListViewModel.sentHartMeshCmd(true)
}
