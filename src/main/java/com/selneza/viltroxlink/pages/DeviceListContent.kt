/*
 * Fills a lazy list with one DeviceRow per scanned device from the view model. Row taps and switch
 * toggles go straight to the view model's select and switch handlers, and every row shares the
 * same color scheme and modifier.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.Modifier

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.deviceSelectChange
import com.selneza.viltroxlink.viewModel.deviceSwitchChange

internal class DeviceListContent(
    private val sceneListViewModel: SceneListViewModel,
    private val colors: ColorScheme,
    private val modifier: Modifier,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The list is read once here, so the item count and each row's index lookup both use this
        // same reference.
        val scannedDevices = sceneListViewModel.scannedDevices
        lazyColumn.items(
            count = scannedDevices.size,
            itemContent = { index ->
                DeviceRow(
                    data = scannedDevices[index],
                    colorScheme = colors,
                    modifier = modifier,
                    onClick = sceneListViewModel::deviceSelectChange,
                    onSwitchChange = sceneListViewModel::deviceSwitchChange,
                )
            },
        )
    }
}
