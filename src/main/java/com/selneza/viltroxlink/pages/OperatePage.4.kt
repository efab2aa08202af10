package com.selneza.viltroxlink.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.ColorPan
import com.selneza.viltroxlink.component.HslColorLabel
import com.selneza.viltroxlink.component.ImageSlider
import com.selneza.viltroxlink.component.LabelSlider
import com.selneza.viltroxlink.dataClass.eColorType
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import com.selneza.viltroxlink.viewModel.toCCTInt
import com.selneza.viltroxlink.viewModel.toHex

/**
 * Color screen with a COLOR/CCT mode toggle at the top, the matching picker below it, and a bottom
 * panel of intensity and saturation sliders whose contents depend on the mode and the view-model
 * visibility flags.
 */
@Composable
fun ColorSelect(
    modifier: Modifier = Modifier,
    viltroxViewModel: ViltroxViewModel
) {

    val white = Color.White;
    val green = colorResource(R.color.green);
    val gray = colorResource(R.color.gray);
    Column(modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {


            // weight(1F) gives this area whatever height the bottom slider panel leaves in the
            // outer Column.
            Box(modifier = modifier
                .weight(1F)
                .padding(20.dp),
                contentAlignment = Alignment.TopStart){
                Column(modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally){
                    Row(modifier = modifier
                        .padding(vertical = 20.dp)
                        .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top,){
                        // The two buttons act as one toggle. The mode lives only in
                        // colorTypeFxColor, and the selected button is drawn green while the other
                        // is gray.
                        IconButton(
                            onClick = {
                                viltroxViewModel.colorTypeFxColor = eColorType.COLOR
                                },
                            modifier = modifier
                                .width(150.dp)
                                .height(40.dp)
                                .clip(RoundedCornerShape(15.dp))
                                .background(if (viltroxViewModel.colorTypeFxColor == eColorType.COLOR) green else gray)) {
                            Text(text = stringResource(R.string.Color),
                                style = androidx.compose.ui.text.TextStyle(fontSize = 20.sp),
                                color = Color.Black)

                        }
                        IconButton(
                            onClick = {
                                viltroxViewModel.colorTypeFxColor = eColorType.CCT
                            },
                            modifier = modifier
                                .width(150.dp)
                                .height(40.dp)
                                .clip(RoundedCornerShape(15.dp))
                                .background(if (viltroxViewModel.colorTypeFxColor == eColorType.CCT) green else gray)) {

                            Text(text = "CCT",
                                color = Color.Black,
                                style = androidx.compose.ui.text.TextStyle(fontSize = 20.sp),)

                        }
                    }

                    Column(modifier = Modifier.weight(0.7F),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally){

                        // COLOR mode shows the hue/saturation pan. Any other mode falls through to
                        // the CCT and R/G sliders.
                        if(viltroxViewModel.colorTypeFxColor == eColorType.COLOR) {
                            // Saturation is kept as 0..100 and scaled to the 0..1 that Color.hsv
                            // expects, so 57 becomes 0.57. Color.hsv rejects hue outside 0..360 or
                            // saturation outside 0..1, so both view-model values must stay in
                            // those ranges. Brightness is fixed at 1, so the preview ignores the
                            // intensity slider.
                            val color = Color.hsv(
                                hue = viltroxViewModel.hueFxColor, saturation = viltroxViewModel.staFxColor / 100F, value = 1F,
                                alpha = 1F)
                            HslColorLabel(
                                hex = color.toHex(),
                                hue = viltroxViewModel.hueFxColor.toInt().toString() + "°",
                                color = color)

                            // The pan passes its raw size and touch offset to the view model. Hue
                            // and saturation are read back from the view model on the next
                            // recomposition.
                            ColorPan(
                                modifier = modifier.fillMaxWidth(0.9F),
                                value = viltroxViewModel.hueFxColor,
                                value2 = viltroxViewModel.staFxColor,
                            ) { size, offset ->
                                viltroxViewModel.onColorSetPanEvent(size,offset)
                            }

                        }
                        else {

                            Column(modifier = Modifier,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally) {

                                Spacer(modifier = modifier
                                    .height(30.dp)
                                    )

                                // toInt truncates the kelvin value, so 5600.7 displays as "5600K".
                                val CCT = viltroxViewModel.cctFxColor.toInt().toString() + "K"
                                Text(
                                    text = CCT,
                                    modifier = modifier.padding(vertical = 10.dp),
                                    color = white,
                                    fontSize = 30.sp,
                                   textAlign = TextAlign.Center)
                                // The slider's raw value passes through toCCTInt before it is
                                // stored, so the stored CCT may differ from the exact drag
                                // position.
                                ImageSlider(
                                    R.mipmap.vcct,
                                    value =   viltroxViewModel.cctFxColor,
                                    onValueChange = { viltroxViewModel.cctFxColor = it.toCCTInt().toFloat()},
                                    valueRange = 2500F..20000F,
                                    100
                                )

                                // Both toInt and integer division truncate toward zero, so the
                                // label shows an even number nearest zero: 7.9 shows 6 and -7.9
                                // shows -6. Only the label is rounded. The stored value stays the
                                // raw float.
                                val RG = (viltroxViewModel.rgFxColor.toInt()/2*2).toString()
                                Text(
                                    text = RG,
                                    modifier = modifier.padding(vertical = 10.dp),
                                    color = white,
                                    fontSize = 30.sp,
                                   textAlign = TextAlign.Center)
                                // The R/G value is stored exactly as the slider reports it,
                                // anywhere in -100..100.
                                ImageSlider(
                                    R.mipmap.vcctrg,
                                    value =   viltroxViewModel.rgFxColor,
                                    onValueChange = {

                                        viltroxViewModel.rgFxColor = it;
                                        println("viltroxViewModel.rgFxColor =" + viltroxViewModel.rgFxColor + " ");
                                    },
                                    valueRange = -100F..100F
                                )

                                Spacer(modifier = modifier
                                    .height(30.dp)
                                )

                            }
                        }
                    }
                }
            }

        if (viltroxViewModel.colorTypeFxColor == eColorType.COLOR) {

            // Each visible slider takes 50dp. Both visible gives 100dp, one gives 50dp, and none
            // collapses the panel to 0dp while it stays in the layout.
            Column(
                modifier = Modifier
                    .height((if (viltroxViewModel.isShowColorLight && viltroxViewModel.isShowSta) 100f else if (!viltroxViewModel.isShowColorLight && !viltroxViewModel.isShowSta) 0f else 50f).dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(R.color.gray))
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                if (viltroxViewModel.isShowSta) {
                    // Same even-number display as the R/G label: 57.4 shows 56. The stored
                    // saturation is not rounded.
                    LabelSlider(
                        name = stringResource(R.string.SAT),
                        info = (viltroxViewModel.staFxColor.toInt() / 2 * 2).toString(),
                        value = viltroxViewModel.staFxColor,
                        valueRange = 0F..100F,
                        onValueChange = { viltroxViewModel.staFxColor = it })

                }
                if (viltroxViewModel.isShowColorLight) {
                    LabelSlider(
                        name = stringResource(R.string.INT),
                        info = viltroxViewModel.lightFxColor.toInt().toString() + "%",
                        value = viltroxViewModel.lightFxColor,
                        valueRange = 0F..100F,
                        onValueChange = { viltroxViewModel.lightFxColor = it })

                }

            }

        }
        else {

            // CCT mode has no saturation slider, so this panel is a fixed 50dp and is left out
            // entirely when intensity is hidden.
            if (viltroxViewModel.isShowColorLight) {

                Column(
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(15.dp))
                        .background(colorResource(R.color.gray))
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    LabelSlider(
                        name = stringResource(R.string.INT),
                        info = viltroxViewModel.lightFxColor.toInt().toString() + "%",
                        value = viltroxViewModel.lightFxColor,
                        valueRange = 0F..100F,
                        onValueChange = { viltroxViewModel.lightFxColor = it }
                    )

                }

            }
        }
        }
    }
