/*
 * Renders the centered title of the add-device page as a composable object that holds the view
 * model and a text color. Invoking it reads the replace-lamp flag from the view model to pick a
 * string resource, then draws that string across the full width in the given color.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.viewModel.SceneListViewModel

internal class AddDeviceTextContent(
    private val lampListViewModel: SceneListViewModel,
    private val white: Color,
) {
    @Composable
    operator fun invoke() {
        // Both modes currently show the same title.
        val text = stringResource(
            id =
                if (lampListViewModel.isReplaceLamp) {
                    R.string.AddDevice
                } else {
                    R.string.AddDevice
                },
        )
        Text(
            text = text,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(Color(0x0)),
            color = white,
            textAlign = TextAlign.Center,
        )
    }
}
