package com.selneza.viltroxlink.viewModel

/**
 * Function-typed callback so it can be passed where an (Int, String) -> Unit is expected.
 */
class DialogConfirmedCallback(
    private val model: SceneListViewModel
) : (Int, String) -> Unit{
    /**
     * Forwards the result code and raw body of the share-code post unchanged to the view model.
     */
    override fun invoke(resultCode: Int, responseBody: String) {
        model.dialogConfirmed(resultCode, responseBody)
    }
}
