package com.selneza.viltroxlink.viewModel

/**
 * Forwards the share server's result code and response body to the share-scene callback.
 */
fun SceneListViewModel.dialogConfirmed(resultCode: Int, responseBody: String) {
    getShareSceneCallback(resultCode,responseBody)
}
