/*
 * Runs enterGroupPage on the IO dispatcher, suspending the caller until it returns and then
 * resuming on the caller's own context.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.selneza.viltroxlink.viewModel.enterGroupPage

internal suspend fun enterGroupPageOnIo(sceneListViewModel: SceneListViewModel) {
    withContext(Dispatchers.IO) { sceneListViewModel.enterGroupPage() }
}
