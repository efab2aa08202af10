package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Switches to the IO dispatcher so enterGroupPage runs off the caller's thread, and suspends until
 * it returns.
 */
private suspend fun enterGroupPageOnIo(sceneListViewModel: SceneListViewModel) {
    withContext(Dispatchers.IO) { sceneListViewModel.enterGroupPage() }
}
