package com.selneza.viltroxlink.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.FxSlider
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import com.selneza.viltroxlink.viewModel.toPowerString
import com.selneza.viltroxlink.viewModel.toSatInt

@Composable
fun FxCCTLoopPreview() {
    val viltroxViewModel: ViltroxViewModel = viewModel()
}

@Composable
fun DriverSetDetail(modifier: Modifier = Modifier,viltroxViewModel: ViltroxViewModel) {
    Box(modifier = modifier
        .fillMaxSize()
        .padding(10.dp)) {
            Box(
                modifier = modifier
                    .height(250.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(R.color.gray))
                    .padding(horizontal = 20.dp)
            ) {
                // SpaceEvenly spreads the four sliders over the 250dp panel height.
                Column(
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.Start
                ) {
                // Length starts at 1 while the other three sliders start at 0, so its value never
                // drops to 0 through this slider.
                FxSlider(text = stringResource(R.string.Length),value = viltroxViewModel.lenFxDriver.toPowerString(), sliderValue = viltroxViewModel.lenFxDriver, onValueChange = { viltroxViewModel.lenFxDriver = it }, valueRange = 1f..100f )
                FxSlider(text = stringResource(R.string.Interval),value = viltroxViewModel.intervalFxDriver.toPowerString(), sliderValue = viltroxViewModel.intervalFxDriver, onValueChange = { viltroxViewModel.intervalFxDriver = it }, valueRange = 0f..100f )
                // Speed is labelled with toSatInt as a whole number, not with toPowerString like
                // the other three sliders.
                FxSlider(text = stringResource(R.string.Speed),value = viltroxViewModel.speedFxDriver.toSatInt().toString(), sliderValue = viltroxViewModel.speedFxDriver, onValueChange = { viltroxViewModel.speedFxDriver = it }, valueRange = 0f..100f )
                // This intensity slider reads and writes lightFxColor, not a field named for the
                // driver effect.
                FxSlider(text =  stringResource(R.string.INT),value = viltroxViewModel.lightFxColor.toPowerString(), sliderValue = viltroxViewModel.lightFxColor, onValueChange = { viltroxViewModel.lightFxColor = it }, valueRange = 0f..100f )
                }
            }
        }

}
