package com.selneza.viltroxlink.viewModel

import androidx.lifecycle.viewModelScope
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.dataClass.jsonDecodeToShareScene
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles the share server's reply to a share code. A share holding scenes is imported under a new
 * scene ID; otherwise the error dialog names what went wrong: no answer at all is a RequestError,
 * an HTTP error status shows the server's response, a reply that decodes into no scene is an
 * InvalidServerResponse, and a share that cannot be stored is a DataError.
 */
fun SceneListViewModel.getShareSceneCallback(resultCode: Int, responseBody: String) {
    if (resultCode < 0) return showShareError(R.string.RequestError, responseBody)
    if (resultCode != HttpURLConnection.HTTP_OK) return showShareError(R.string.ServerResponse, "$resultCode $responseBody")
    val shareScene = responseBody.jsonDecodeToShareScene()
    if (shareScene.scenes.isEmpty()) return showShareError(R.string.InvalidServerResponse, responseBody)
    viewModelScope.launch(Dispatchers.IO) {
        try {
            getShareSceneCallbackRun(shareScene, this@getShareSceneCallback)
        } catch (e: Exception) {
            showShareError(R.string.DataError, e.toString())
        }
    }
}

/**
 * Shows the text dialog as an error: the title names the error and the text gives the detail.
 */
private fun SceneListViewModel.showShareError(titleId: Int, message: String) {
    textInputDialogType = SceneListDialogType.Error
    textInputDialogTitleString = mContext.getString(titleId)
    textInputDialogString = message
    textInputDialogShowState = true
}
