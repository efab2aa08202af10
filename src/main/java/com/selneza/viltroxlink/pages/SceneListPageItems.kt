package com.selneza.viltroxlink.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import kotlinx.coroutines.CoroutineScope

// The scene list page's pieces, each joined to the extracted class that holds its body.

// The handlers read the scenes' State when clicked, so a row's menu acts on the list as it is then.
fun LazyListScope.sceneListItems(
    scenes: State<List<Scene>>,
    sceneListViewModel: SceneListViewModel,
    scope: CoroutineScope,
    navController: NavController,
) = SceneListPage_2_3_1_1(scenes, sceneListViewModel, scope, navController).invoke(this)

fun sceneListRowHandler1(
    sceneListViewModel: SceneListViewModel,
    index: Int,
    scope: CoroutineScope,
    navController: NavController,
    scenes: State<List<Scene>>
) = SceneListPageSceneItemClick(sceneListViewModel, index, scope, navController, scenes)

fun sceneListRowHandler2(sceneListViewModel: SceneListViewModel) = SceneListPageDropMenuClick(sceneListViewModel)

fun sceneListRowHandler3(sceneListViewModel: SceneListViewModel, index: Int, scenes: State<List<Scene>>) =
    SceneListPageSceneSelect(sceneListViewModel, index, scenes)

fun openNewSceneDialog(sceneListViewModel: SceneListViewModel) = SceneListPage_2_3_1_2_1(sceneListViewModel).invoke()

fun showShareCodeInput(sceneListViewModel: SceneListViewModel, title: String) =
    MyTopBarShareClick(sceneListViewModel, title).invoke()

// The icon classes take the colour's packed bits as a Long.
@Composable
fun MyTopBarNavigationIcon(color: Color) = MyTopBarNavIcon(color.value.toLong()).invoke(currentComposer, 0)

@Composable
fun MyTopBarActionIcon(color: Color) = MyTopBarShareIcon(color.value.toLong()).invoke(currentComposer, 0)
