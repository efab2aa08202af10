package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selneza.viltroxlink.component.XYPan
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import com.selneza.viltroxlink.viewModel.toHex

// XY pad fragment: lays out the pad in a box and column and binds it to the view model.
@Composable
fun XYFragment(
    modifier: Modifier = Modifier
) {

    Box(
        modifier = modifier
            .padding(10.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so this pad
        // shares its state with other screens under the same owner and keeps it across
        // recomposition.
        val viltroxViewModel: ViltroxViewModel = viewModel()


        Column(
            modifier = modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The pad holds no state of its own. Colour, position and power are read from the view
            // model, and every change goes back through these callbacks.
            XYPan(
                colorPick = viltroxViewModel.xyColor.toHex(),
                tsPosition = viltroxViewModel.xyPosition,
                colorBoy = viltroxViewModel.xyColor,
                power = viltroxViewModel.power,
                onPowerChange = { viltroxViewModel.power = it },
                onValueChange = { color: Color, position: Offset ->
                    viltroxViewModel.XYValueChange(color,position)
                })
        }

    }
}
