/*
 * Passes each (result code, response body) reply to the model's getShareSceneCallback unchanged.
 */
package com.selneza.viltroxlink.viewModel

class DropMenuClickCallback(
    private val model: SceneListViewModel
) : (Int, String) -> Unit{
    override fun invoke(resultCode: Int, responseBody: String) {
        model.getShareSceneCallback(resultCode, responseBody)
    }
}
