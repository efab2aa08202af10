/*
 * Opens a scene from the list. It makes the chosen scene current and loads its mesh network
 * string. It then resets the stored state of that scene's lamps in a coroutine and navigates to
 * the scene page.
 */
package com.selneza.viltroxlink.pages

import android.util.Log
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.getCurrenSceneLamps
import com.selneza.viltroxlink.viewModel.loadMeshNetwork
import com.selneza.viltroxlink.viewModel.updateLamp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SceneListPageSceneItemClick(private val sceneListViewModel: SceneListViewModel,
                                  private val index: Int,
                                  private val scope: CoroutineScope,
                                  private val navController: NavController,
                                  private val scenes: State<List<Scene>>):Function1<Int, Unit> {
    /**
     * The scene is taken from the index given at construction, so index 2 selects scenes.value[2]
     * as the list stands at click time.
     */
    override fun invoke(position: Int) {
        sceneListViewModel.currentScene =
            scenes.value[index]
        sceneListViewModel.loadMeshNetwork(
            sceneListViewModel.currentScene.meshNetworkString
        )
        Log.d(
            "viewModel",
            sceneListViewModel.currentScene.meshNetworkString
        )
        scope.launch {
            sceneListViewModel.getCurrenSceneLamps()
            for (l in sceneListViewModel.currenSceneLamps) {
                println(
                    "currenSceneLamps     " + l.name + " " + l.state
                )
                // Each lamp is marked disconnected, with rssi -1000 and battery 0, and written
                // back through updateLamp before the list is fetched again and logged.
                l.connected = false
                l.rssi = -1000
                l.battery = 0
                sceneListViewModel.updateLamp(l)
            }
            sceneListViewModel.getCurrenSceneLamps()
            for (l in sceneListViewModel.currenSceneLamps) {
                println(
                    "currenSceneLamps     " + l.name + " " + l.state
                )
            }
        }
        // Runs as soon as launch returns, so the lamp reset may still be in progress.
        navController.navigate("scenePage")
    }
}
