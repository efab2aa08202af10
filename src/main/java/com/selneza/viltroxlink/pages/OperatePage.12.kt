package com.selneza.viltroxlink.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.ColorPan
import com.selneza.viltroxlink.component.HslColorLabel
import com.selneza.viltroxlink.component.LabelSlider
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import com.selneza.viltroxlink.viewModel.toHex

// HSL screen: lays out the colour label, the colour pan and the saturation
// and intensity sliders, all driven by the view model.
@Composable
fun HslFragment(modifier: Modifier = Modifier){
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so state survives
    // recomposition.
    val viewModel = viewModel<ViltroxViewModel>()
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ){


        val hue = viewModel.hue
        val sta = viewModel.sta

        // Color.hsv takes saturation as 0..1 while sta stays on the slider's 0..100 scale, so sta
        // 40 becomes 0.4. Value is fixed at 1, so the intensity slider never darkens this preview.
        // Color.hsv rejects a hue outside 0..360.
        val color = Color.hsv(hue,sta/100,1f,1f)

        HslColorLabel(
            hexValue = color.toHex(),
            hueValue = viewModel.hueToString(),
            color = color
        )
        // weight(1f) gives the pan whatever height remains after the label and the fixed 100dp
        // slider panel.
        ColorPan(
            modifier = modifier
                .weight(1f)
                ,
            hue = viewModel.hue,
            sta = viewModel.sta,
            onChange = { size, offset ->
                viewModel.onColorPanEvent(size, offset)
            }
        )

        Column(
            modifier = Modifier
                .height(100.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(15.dp))
                .background(colorResource(R.color.gray))
                .padding(horizontal = 20.dp)
            ,
            horizontalAlignment = Alignment.Start
        ) {
            // This 0..100 range must match the division by 100 above; changing one without the
            // other skews the preview colour.
            LabelSlider(
                label = stringResource(R.string.SAT),
                value = viewModel.staToString(),
                range = 0f..100f,
                sliderValue = viewModel.sta,
                onValueChange = {
                    viewModel.staSliderValueChange(it)
                }
            )
            LabelSlider(
                label = stringResource(R.string.INT),
                value = viewModel.powerToString(),
                range = 0f..100f,
                sliderValue = viewModel.power,
                onValueChange = {
                    viewModel.power = it
                }
            )
        }
    }
}
