package com.selneza.viltroxlink.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.ConfirmButtons
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

@Composable
fun ColorSetPan(modifier: Modifier = Modifier, viltroxViewModel: ViltroxViewModel){

    // Renders the same panel as DriverSetPan, passing only the view model; isShowColor decides
    // which content appears.
    DriverSetPan(viltroxViewModel = viltroxViewModel)
}

@Composable
fun DriverSetPan(modifier: Modifier = Modifier, viltroxViewModel: ViltroxViewModel){

    val textColor = Color.White
    val confirmBtnColor = colorResource(R.color.green)
    val cancelBtnColor = colorResource(R.color.gray)

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        //滚动区域
        Box(
            modifier = modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // Color mode takes priority: with isShowColor set, ColorSelect shows even when
            // isShowDriverSetDetail is also true.
            if (viltroxViewModel.isShowDriverSetDetail && !viltroxViewModel.isShowColor)
                DriverSetDetail(viltroxViewModel = viltroxViewModel)
            else
                ColorSelect(viltroxViewModel = viltroxViewModel)
        }


        // The toggle row is hidden in color mode, so the detail view cannot be opened from there.
        if (!viltroxViewModel.isShowColor) {
            //更多设置
            Row(
                modifier = modifier.fillMaxWidth().padding(top = 20.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    text = stringResource(if (viltroxViewModel.isShowDriverSetDetail) R.string.SetColor else R.string.MoreSettings),
                    modifier.clickable {
                        // Flipping this flag swaps the box content between DriverSetDetail and
                        // ColorSelect; the label names the view the tap will open.
                        viltroxViewModel.isShowDriverSetDetail= !viltroxViewModel.isShowDriverSetDetail
                    },
                    color = textColor,
                    fontSize = 16.sp
                )
                Image(
                    painter = painterResource(id = R.mipmap.vmoreset),
                    contentDescription = "",
                    modifier = modifier
                        .padding(3.dp)
                        .size(10.dp)
                )
            }
        }
        //确认取消按钮
        ConfirmButtons(
            cancellClicked = {
                viltroxViewModel.isShowDriver = false
                viltroxViewModel.isShowColor = false
            }, confirmClicked = {
                if (viltroxViewModel.isShowColor){
                    // Which confirm handler runs depends only on isShowColor. Both confirm and
                    // cancel then clear isShowDriver and isShowColor, so the next opening starts
                    // outside color mode.
                    viltroxViewModel.onColorSetPanConfirm()
                }
                else{
                    viltroxViewModel.onDriverSetPanConfirm()
                }
                viltroxViewModel.isShowDriver = false
                viltroxViewModel.isShowColor = false
            }, confirmBtnColor = confirmBtnColor, cancelBtnColor = cancelBtnColor
        )
    }
}
