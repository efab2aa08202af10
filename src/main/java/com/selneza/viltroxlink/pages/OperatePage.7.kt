package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.RgbwySlider
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import kotlin.math.max
import kotlin.math.min

// This part of the OperatePage file holds the RGBWY fragment: a full-size column of
// red, green, blue, white and yellow sliders, each bound to the view model's LED level.
@Composable
fun RgbwyFragment(modifier: Modifier = Modifier) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner. These levels are
    // therefore shared with other screens under that owner and survive recomposition.
    val viewModel: ViltroxViewModel = viewModel()

    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The step buttons clamp to 0..255, but drag changes are stored exactly as given. So
            // 255 + 1 stays 255 and 0 - 1 stays 0. The label truncates with toInt(), so 12.7 shows
            // as 12, and one step up from it gives 13.7.
            RgbwySlider(
                currentValue = viewModel.redLed,
                text = "${stringResource(R.string.Red)} ${viewModel.redLed.toInt()}",
                textColor = Color.Red,
                onValueChange = { viewModel.redLed = it },
                onIncrease = {
                    viewModel.redLed = min(255f, it + 1)
                },
                onDecrease = {
                    viewModel.redLed = max(0f, it - 1)
                }
            )

            // Same clamping and label rules as the red slider.
            RgbwySlider(
                currentValue = viewModel.greenLed,
                text = "${stringResource(R.string.Green)} ${viewModel.greenLed.toInt()}",
                textColor = Color.Green,
                onValueChange = { viewModel.greenLed = it },
                onIncrease = {
                    viewModel.greenLed = min(255f, it + 1)
                },
                onDecrease = {
                    viewModel.greenLed = max(0f, it - 1)
                }
            )

            // Same clamping and label rules as the red slider.
            RgbwySlider(
                currentValue = viewModel.blueLed,
                text = "${stringResource(R.string.Blue)} ${viewModel.blueLed.toInt()}",
                textColor = Color.Blue,
                onValueChange = { viewModel.blueLed = it },
                onIncrease = {
                    viewModel.blueLed = min(255f, it + 1)
                },
                onDecrease = {
                    viewModel.blueLed = max(0f, it - 1)
                }
            )

            // Same clamping and label rules as the red slider.
            RgbwySlider(
                currentValue = viewModel.whiteLed,
                text = "${stringResource(R.string.White)} ${viewModel.whiteLed.toInt()}",
                textColor = Color.White,
                onValueChange = { viewModel.whiteLed = it },
                onIncrease = {
                    viewModel.whiteLed = min(255f, it + 1)
                },
                onDecrease = {
                    viewModel.whiteLed = max(0f, it - 1)
                }
            )

            // Same clamping and label rules as the red slider.
            RgbwySlider(
                currentValue = viewModel.yellowLed,
                text = "${stringResource(R.string.Yellow)} ${viewModel.yellowLed.toInt()}",
                textColor = Color.Yellow,
                onValueChange = { viewModel.yellowLed = it },
                onIncrease = {
                    viewModel.yellowLed = min(255f, it + 1)
                },
                onDecrease = {
                    viewModel.yellowLed = max(0f, it - 1)
                }
            )

        }
    }
}
