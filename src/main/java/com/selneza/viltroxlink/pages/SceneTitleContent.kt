/*
 * Draws the centered top bar title with the current scene's name, colored by the connection flag
 * held in the shared MutableState.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.selneza.viltroxlink.viewModel.SceneListViewModel

internal class SceneTitleContent(
    private val lampListViewModel: SceneListViewModel,
    private val white: Color,
    private val isConnectState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Text(
            text = lampListViewModel.currentScene.name,
            modifier = Modifier.fillMaxWidth().background(Color(0f, 0f, 0f, 0f)),
            // Title turns red while the connection is lost
            color = if (isConnectState.value) white else Color.Red,
            textAlign = TextAlign.Center,
        )
    }
}
