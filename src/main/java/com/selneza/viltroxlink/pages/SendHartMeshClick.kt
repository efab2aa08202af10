/*
 * Click handler that runs sendHartMesh in a coroutine launched in the given scope, so the
 * non-suspending click can start it and return at once.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SendHartMeshClick(
    private val scope: CoroutineScope,
    private val sceneListViewModel: SceneListViewModel
) : Function0<Unit> {
    override fun invoke() {

        scope.launch {
            sendHartMesh(sceneListViewModel)
        }
    }
}
