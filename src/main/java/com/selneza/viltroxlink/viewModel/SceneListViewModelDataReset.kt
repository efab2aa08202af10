package com.selneza.viltroxlink.viewModel

import android.content.Context
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.Scene.Scene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/**
 * Clears every scene and lamp and leaves one empty demo scene, as on the first run.
 */
fun SceneListViewModel.dataReset(context: Context) {
    val name = context.getString(R.string.DemoScene)
    viewModelScope.launch(Dispatchers.IO) {
        sceneDao.deleteAll()
        lampDao.deleteAll()
        sceneDao.insert(Scene(sceneID = System.currentTimeMillis(), name = name))
    }
}
