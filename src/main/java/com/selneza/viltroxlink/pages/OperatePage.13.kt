package com.selneza.viltroxlink.pages

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import kotlinx.coroutines.delay

@Composable
fun PixPage() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Green)
    ) {}
}
/**
 * Lists the preset scenes from sceneListViewModel and shows a short toast whenever a card reports
 * a loaded preset.
 */
@Composable
fun FavPage(modifier: Modifier = Modifier,
            sceneListViewModel: SceneListViewModel,
            navController: NavController) {
    val viltroxViewModel: ViltroxViewModel = viewModel()


    val context = LocalContext.current
    var showMessage by remember { mutableStateOf(false) }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the LaunchedEffect coroutine.
    val toastString= stringResource(R.string.PresetLoaded)
    val presetScenes by sceneListViewModel.presetSceneState.collectAsState()

    // 监听 showMessage 状态
    LaunchedEffect(showMessage) {
        // The effect restarts each time showMessage changes. The run started by the reset to false
        // does nothing.
        if (showMessage) {
            // 显示 Toast
            Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show()
            delay(2000) // 延时 2 秒
            // Resetting to false lets the next load change the key again. Otherwise a second load
            // would set true over true, the effect would not restart and no toast would show.
            showMessage = false // 隐藏消息
        }
    }


    LaunchedEffect(Unit) {
    }




    // Vertical layout for the favorite lamps
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {


            val favLamps by sceneListViewModel.lampDao.getLampsWithSceneIdZeroAndModeFiltered(sceneListViewModel.filerModes).collectAsState(initial = emptyList())


            LazyColumn{
                // Items follow presetSceneState, so the list recomposes whenever that flow emits.
                // The index is not used.
                itemsIndexed(presetScenes) { _, lamp ->
                    PresetSceneCard(
                        lamp = lamp,
                        modifier = modifier,
                        viltroxViewModel = viltroxViewModel,
                        sceneListViewModel = sceneListViewModel,
                        presetScenes = presetScenes,
                        onPresetLoaded = { showMessage = true }
                    )
                }
            }
        }
    }
}
