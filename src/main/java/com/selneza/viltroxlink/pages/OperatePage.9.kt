package com.selneza.viltroxlink.pages

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.ControlRow
import com.selneza.viltroxlink.component.LabelSlider
import com.selneza.viltroxlink.component.MySwitch
import com.selneza.viltroxlink.component.fxTypeVerticalGrid
import com.selneza.viltroxlink.dataClass.ShowFxDetail
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import kotlinx.coroutines.delay

// Fx page: effect grid or effect detail, play controls, speed and intensity sliders,
// and a short toast whenever the play mode changes or a sync trigger is sent.
@Composable
fun FxPage(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    var fxPageShowToast by remember { mutableStateOf(false) }
    var fxPageToastMessage by remember { mutableStateOf("")}
    // Keyed on the flag, so the effect runs only when it flips. Resetting it to false after 200 ms
    // lets the next action set it to true again and show another toast, even when the message is
    // the same.
    LaunchedEffect(fxPageShowToast) {
        if (fxPageShowToast) {
            Toast.makeText(
                context,
                fxPageToastMessage,
                Toast.LENGTH_SHORT
            ).show()
            delay(200)
            // Without this reset, later actions would leave the flag true, the key would not
            // change and no further toast would appear.
            fxPageShowToast = false
        }
    }
    val viltroxViewModel: ViltroxViewModel = viewModel()
    Box(
        modifier = modifier
            .padding(10.dp)
            .fillMaxSize()
    ) {
        Column {
            Box (
                modifier = Modifier.weight(1f)
            ){
                if (viltroxViewModel.isShowDetail) {
                    // In detail view, tab mode 3 shows the pfx selection and every other mode
                    // shows the fx selection.
                    ShowFxDetail(
                        fxBool = viltroxViewModel.tabBarMode == 3,
                        nullableFxSelected = if (viltroxViewModel.tabBarMode == 3) viltroxViewModel.pfxSetected else viltroxViewModel.fxSetected
                    )
                } else {
                    // In grid view, tab mode 2 lists the fx items and every other mode lists the
                    // pfx items.
                    fxTypeVerticalGrid(
                        list = if (viltroxViewModel.tabBarMode == 2) viltroxViewModel.fxTypeItems else viltroxViewModel.pfxTypeItems,
                        nullableSelected = if (viltroxViewModel.tabBarMode == 2) viltroxViewModel.fxSetected else viltroxViewModel.pfxSetected,
                        onFxItemClick = { selected ->
                            viltroxViewModel.fxClick(selected, context)
                        }
                    )
                }
            }
            // stringResource can only be read while composing, not inside the click lambdas below,
            // so all toast texts are resolved here first.
            val synctriger = stringResource(R.string.SyncTrigger)
            val pause = stringResource(R.string.Pause)
            val playOnce = stringResource(R.string.PlayOnce)
            val loopPlay = stringResource(R.string.LoopPlay)
            ControlRow(playMode = viltroxViewModel.playType, onPlayModeChange = {
                fxPageToastMessage = when (it) {
                    0 -> pause
                    2 -> playOnce
                    else -> loopPlay
                }
                fxPageShowToast = true
                viltroxViewModel.onPlayModeChange(it)
            }, onTripClick = {
                fxPageToastMessage = synctriger
                fxPageShowToast = true
                viltroxViewModel.onTripClick()
            })
            Box(
                Modifier
                    .height(100.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(R.color.gray))
                    .padding(horizontal = 20.dp)
            ){
                String.format("%.2f", viltroxViewModel.speed)
                Column {
                    // The label shows speed truncated to a whole number, so 42.7 reads "42". The
                    // range starts at 1, so speed never drops to zero from this slider.
                    LabelSlider(
                        tag = stringResource(R.string.Speed),
                        value = viltroxViewModel.speed.toInt().toString(),
                        sliderPosition = viltroxViewModel.speed,
                        onValueChange = {
                            viltroxViewModel.speed = it
                        },
                        valueRange = 1f..100f
                    )
                    // Intensity may reach 0, unlike speed. Its label text comes from the view
                    // model's powerToString.
                    LabelSlider(
                        tag = stringResource(R.string.INT),
                        value = viltroxViewModel.powerToString(),
                        sliderPosition = viltroxViewModel.power,
                        onValueChange = {
                            viltroxViewModel.power = it
                        },
                        valueRange = 0f..100f
                    )
                }
            }
            Row (
                verticalAlignment = Alignment.CenterVertically
            ){
               Row (
                   verticalAlignment = Alignment.Bottom
               ){
                   Text(
                       text = stringResource(if (viltroxViewModel.isShowDetail) R.string.BackToList else R.string.MoreSettings),
                       modifier.clickable {
                           // The same text toggles between opening the detail view and returning
                           // to the list.
                           viltroxViewModel.isShowDetailChange(!viltroxViewModel.isShowDetail)
                       },
                       color = Color.White,
                       fontSize = 16.sp
                   )
                   Image(
                       painter = painterResource(R.mipmap.vmoreset),
                       contentDescription = "",
                       modifier = modifier
                           .padding(3.dp)
                           .size(10.dp)
                   )
               }
                MySwitch(
                    state = viltroxViewModel.state,
                    onStateChange = {
                        viltroxViewModel.state = it
                    }
                )
            }
        }
    }
}
