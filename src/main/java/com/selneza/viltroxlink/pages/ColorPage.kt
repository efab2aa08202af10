/*
 * Builds the colour screen from one shared ViltroxViewModel. The selector at the bottom writes the
 * chosen colour mode into the view model, and the pager area above shows the fragment for that
 * mode. The switch reads and writes the view model's state flag.
 */
package com.selneza.viltroxlink.pages

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selneza.viltroxlink.component.ColorModeSelecter
import com.selneza.viltroxlink.component.MySwitch
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

// Colour page: a pager (user scrolling disabled) that shows the fragment for the
// selected colour mode, followed by a switch and the colour-mode selector.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColorPage(modifier: Modifier = Modifier) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so other screens
    // under the same owner see the same state.
    val viltroxViewModel: ViltroxViewModel = viewModel()

    // Five pages, matching the five colour-mode branches 0 to 4 below.
    val pagerState = rememberPagerState(pageCount = { 5 })
    // Logs this box's position and size on each layout placement, under componentsTag.
    Box(
        modifier
            .padding(horizontal = 10.dp)
            .onGloballyPositioned { c ->
                Log.d(componentsTag, "color_page trueVisibleArea ${c.positionInParent()}")
                Log.d(componentsTag, "color_page trueVisibleArea ${c.size}")
            }
    ) {
        Column(
            Modifier
        ) {
            // weight(1f) gives the pager whatever height is left after the switch and the 50 dp
            // selector are measured.
            Box(modifier.weight(1.0f)) {
                // With userScrollEnabled = false and the disabled scrollable, swipes do not move
                // the pager.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .pointerInput(Unit) {}
                        .scrollable(
                            state = ScrollableState { delta -> delta },
                            orientation = Orientation.Horizontal,
                            enabled = false
                        ),
                    userScrollEnabled = false
                ) { page ->
                    Box(modifier, contentAlignment = Alignment.Center) {
                        // Content depends on colorModeSelected; any value outside 0 to 4 renders
                        // an empty box.
                        when (viltroxViewModel.colorModeSelected) {
                            0 -> HslFragment()
                            1 -> RgbwyFragment()//RGBWY
                            2 -> XYFragment()//CIE
                            3 -> ChipFragment()
                            4 -> CameraFragment(viltroxViewModel = viltroxViewModel)
                        }
                    }
                }
            }

            MySwitch(value = viltroxViewModel.state, onValueChange = {viltroxViewModel.state = it})

            // selectedItem and onChange both go through the view model, so choosing item 2 calls
            // colorModeValueChange(2).
            ColorModeSelecter(
                modifier = modifier
                    .height(50.dp)
                    .padding(vertical = 8.dp),
                strIDs = viltroxViewModel.colorModeNameIDs,
                onChange = {viltroxViewModel.colorModeValueChange(it)},
                selectedItem = viltroxViewModel.colorModeSelected,
            )
        }
    }
}
