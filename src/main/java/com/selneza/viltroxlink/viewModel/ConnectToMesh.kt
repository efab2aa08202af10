package com.selneza.viltroxlink.viewModel

import kotlinx.coroutines.delay

// Auto Connect to Mesh if there is a proxy device
suspend fun connectToMesh(viewModel: SceneListViewModel) {
    // Auto Connect
    // Polls once per second for up to 10 s, leaving early as soon as a proxy device appears.
    for(i in 0 until 10){
        delay(1000)
        if(viewModel.proxySceneDevices.size > 0){
            break
        }
    }

    if(viewModel.proxySceneDevices.size > 0) {
        viewModel.stopMeshScan()
        // Only the first proxy device is used.
        viewModel.nrfMeshRepository.connect(viewModel.mContext, viewModel.proxySceneDevices[0], true)
    }
}
