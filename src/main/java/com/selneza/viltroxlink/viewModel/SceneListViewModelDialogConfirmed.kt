package com.selneza.viltroxlink.viewModel

/**
 * Forwards the dialog choice and its text to the share-scene callback.
 */
fun SceneListViewModel.dialogConfirmed(i: Int, result: String) {
    getShareSceneCallback(i,result)
}
