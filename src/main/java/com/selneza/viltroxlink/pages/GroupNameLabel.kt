/*
 * Shows the view model's group name as centered text across the full available width, in the color
 * the caller passes in.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.selneza.viltroxlink.viewModel.SceneListViewModel

@Composable
internal fun GroupNameLabel(
    lampListViewModel: SceneListViewModel,
    white: Color
) {
    // The background color has alpha 0, so it is fully transparent and whatever the parent draws
    // shows through behind the text.
    Text(
        text = lampListViewModel.groupName, modifier = Modifier
            .fillMaxWidth()
            .background(Color(0f, 0f, 0f, 0f)), color = white,
        textAlign = TextAlign.Center
    )
}
