package com.selneza.viltroxlink.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.ChipLabel
import com.selneza.viltroxlink.component.ChipVerticalGrid
import com.selneza.viltroxlink.component.LabelSlider
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

// Lays out the chip type label, the chip grid for the selected type and the power slider.
@Composable
fun ChipFragment(modifier: Modifier = Modifier) {
    val viewModel = viewModel<ViltroxViewModel>()
    Box(modifier = modifier.padding(10.dp).fillMaxSize()) {
        Column {
            ChipLabel(
                chipTypes = viewModel.chipType,
                onChipTypeClick = { viewModel.chipTypeValueChange(it) },
            )
            // weight(1f) gives the grid whatever height is left after the label and the fixed 50dp
            // slider bar, so the slider stays visible however many chips there are.
            Box(modifier = Modifier.weight(1f)) {
                ChipVerticalGrid(
                    chipItems = if (viewModel.chipType == 0) {
                        viewModel.roscoChipItems
                    } else {
                        viewModel.leeChipItems
                    },
                    chipSelected = if (viewModel.chipType == 0) {
                        viewModel.roscoSetected
                    } else {
                        viewModel.leeSetected
                    },
                    onChipClick = { viewModel.chipClick(it) },
                )
            }
            // clip comes before background so the gray fill gets the rounded corners. Padding
            // comes after it, so only the slider is inset.
            Box(
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(R.color.gray))
                    .padding(horizontal = 20.dp),
            ) {
                // The slider is bounded to 0..100.
                LabelSlider(
                    label = stringResource(R.string.INT),
                    suffix = viewModel.powerToString(),
                    value = viewModel.power,
                    range = 0f..100f,
                    onValueChange = { viewModel.power = it },
                )
            }
        }
    }
}
