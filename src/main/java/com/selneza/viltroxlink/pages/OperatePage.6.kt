package com.selneza.viltroxlink.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.ImageSlider
import com.selneza.viltroxlink.component.LabelSlider
import com.selneza.viltroxlink.component.MySwitch
import com.selneza.viltroxlink.component.cctTypeVerticalGrid
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

// Colour-temperature page: tint, CCT and brightness controls wired to the view model.
@Composable
fun CCTPage(
    modifier: Modifier = Modifier,
    viltroxViewModel: ViltroxViewModel
) {
    val cct = viltroxViewModel.cct
    val isHighCCT = viltroxViewModel.isHighCCT
    val power = viltroxViewModel.power
    val cctType = viltroxViewModel.cctType
    // CCT shown rounded down to the nearest 100 K
    val cctStr = viltroxViewModel.cct.toInt() / 100 * 100
    // Label shows the rounded-down value, e.g. a cct of 5678.9 becomes 5600 and is shown as
    // "5600K".
    val cctStr2 = "${cctStr}K"
    val powerStr = viltroxViewModel.powerToString()
    // toInt truncates toward zero, so a tint of -3.7 is shown as "-3" and 3.7 as "3".
    val rgStr = viltroxViewModel.rg.toInt().toString()
    val cctSliderValueChanged = { newCCT: Float -> viltroxViewModel.cctSliderValueChange(newCCT) }
    val rgSliderValueChanged = { newRG: Float -> viltroxViewModel.rgSliderValueChange(newRG) }
    // Intensity is written straight to the view model, while CCT, tint, type and high-CCT changes
    // go through view-model methods.
    val powerSliderValueChanged = { newPower: Float -> viltroxViewModel.power = newPower }
    val cctTypeValueChanged = { newCCTType: Int -> viltroxViewModel.cctTypeValueChange(newCCTType) }
    val rg = viltroxViewModel.rg
    val state = viltroxViewModel.state
    val cctTypeArray = viltroxViewModel.cctTypeItems
    // The on/off state is written straight to the view model.
    val stateChange = {newState:Boolean -> viltroxViewModel.state = newState}
    // High-CCT changes go through setIsHighCCT instead of a direct property write.
    val isHighCCTChange = {newHighCCTState:Boolean -> viltroxViewModel.setIsHighCCT(newHighCCTState)}
    val padding = 10
    val cornerDp = 15
    val textColor = colorResource(R.color.white)
    Box(
        modifier = modifier.padding(padding.dp).fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,

            ) {
                Text(
                    text = stringResource(R.string.HighCCT),
                    modifier = modifier.padding(vertical = padding.dp),
                    color = textColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
                MySwitch(null,isHighCCT,isHighCCTChange)
            }



            Text(
                text = rgStr,
                modifier = modifier.padding(vertical = padding.dp),
                color = textColor,
                fontSize = 30.sp,
                textAlign = TextAlign.Center,
            )
            // Tint slider spans -100..100, centred on zero.
            ImageSlider(
                R.mipmap.vcctrg,
                rg,
                rgSliderValueChanged,
                -100f..100F
            )
            Text(
                text = cctStr2,
                modifier = modifier.padding(vertical = padding.dp),
                color = textColor,
                fontSize = 30.sp,
                textAlign = TextAlign.Center,
            )
            // The upper bound follows isHighCCT: 2500..20000 K when it is on, 2500..8500 K when it
            // is off, so flipping the switch rescales the slider on the next recomposition.
            ImageSlider(
                R.mipmap.vcct,
                cct ,
                cctSliderValueChanged,
                2500f..if(viltroxViewModel.isHighCCT){20000f}else{8500f}
            )
            cctTypeVerticalGrid(
                null,
                cctTypeArray,
                cctType,
                cctTypeValueChanged
            )
            // weight(1f) gives this column the leftover height, and Arrangement.Bottom pins the
            // intensity bar to its bottom, just above the power switch row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(cornerDp.dp))
                    .padding(bottom = 30.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(cornerDp.dp))
                        .background(colorResource(R.color.gray))
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Intensity runs 0..100; the label text comes from powerToString rather than
                    // from the raw float.
                    LabelSlider(
                        null,
                        stringResource(R.string.INT),
                        powerStr,
                        power,
                        0f..100f,
                        powerSliderValueChanged
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,

                ) {
                Spacer(modifier = modifier.weight(1f)) // 分割空间
                MySwitch(
                    null, state, stateChange
                )
            }
        }

    }
}
