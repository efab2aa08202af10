/*
 * Composable title that shows the name of the scene view model's currentLamp, centered across the
 * full width in the given color.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.selneza.viltroxlink.viewModel.SceneListViewModel

internal class OperateTitle(
    private val sceneListViewModel: SceneListViewModel,
    private val white: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // fillMaxWidth lets TextAlign.Center center the text across the whole bar rather than only
        // within the text's own width.
        Text(
            text = sceneListViewModel.currentLamp.name,
            modifier = Modifier.fillMaxWidth(),
            color = white,
            textAlign = TextAlign.Center
        )
    }
}
