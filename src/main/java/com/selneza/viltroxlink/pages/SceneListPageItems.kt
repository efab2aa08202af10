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

// The scene list page's pieces, each handing on to the class that holds its body.

// The handlers read the scenes' State when clicked, so a row's menu acts on the list as it is then.
fun LazyListScope.sceneListItems(
    scenes: State<List<Scene>>,
    sceneListViewModel: SceneListViewModel,
    scope: CoroutineScope,
    navController: NavController,
) = SceneListPageRows(scenes, sceneListViewModel, scope, navController).invoke(this)

fun openNewSceneDialog(sceneListViewModel: SceneListViewModel) = SceneListPageAddSceneClick(sceneListViewModel).invoke()

fun showShareCodeInput(sceneListViewModel: SceneListViewModel, title: String) =
    MyTopBarShareClick(sceneListViewModel, title).invoke()

// The icon classes take the colour's packed bits as a Long.
@Composable
fun MyTopBarNavigationIcon(color: Color) = MyTopBarNavIcon(color.value.toLong()).invoke(currentComposer, 0)

@Composable
fun MyTopBarActionIcon(color: Color) = MyTopBarShareIcon(color.value.toLong()).invoke(currentComposer, 0)
