/*
 * Draws the group edit screen as a transparent Scaffold and top bar over a stretched, full-screen
 * background image. On entry it starts enterGroupPageOnIo once. It then lists two headed sections,
 * each filled by a content builder given sceneListVM as both arguments. GroupEditLampRow holds
 * each switch's position in its own remembered state, keyed on the lamp. It writes every toggle to
 * the lamp before calling the row callback.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.viewModel.SceneListViewModel

/**
 * The group edit page, on the current group: its lamps, each with a switch and a button that takes
 * it out, then the scene's lamps in no group, each with a button that adds it. Complete stores the
 * group.
 */
@Composable
fun GroupEditPage(
    navController: NavController,
    sceneListVM: SceneListViewModel,
    colors: ColorScheme
) {
    // Keyed on Unit, the effect runs once each time the page enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        // It runs in the effect's coroutine, which is cancelled if the page leaves composition
        // first.
        enterGroupPageOnIo(sceneListVM)
    }
    Box(modifier = Modifier.fillMaxSize()) {
        val white = Color.White
        // Drawn first in the Box, so it lies under the Scaffold. FillBounds stretches it to the
        // screen without keeping its aspect ratio.
        Image(
            painter = painterResource(R.mipmap.vbackground),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // The transparent Scaffold and TopAppBar backgrounds let the image show through.
        Scaffold(
            backgroundColor = Color.Transparent,
            topBar = {
                TopAppBar(
                    title = { GroupNameLabel(sceneListVM, white) },
                    navigationIcon = { GroupBackButton(navController, white) },
                    actions = {
                        IconButton(onClick = GroupEditCompleteAction(sceneListVM, navController)) {
                            // The label comes from a shared object, so changing it changes it
                            // everywhere that object is used.
                            ComposableSingletonsGroupEditPage.completeText()
                        }
                    },
                    backgroundColor = Color.Transparent
                )
            }
        ) { padding ->
            MaterialTheme(colorScheme = colors) {
                // The Scaffold's padding keeps the list clear of the top bar.
                LazyColumn(modifier = Modifier.padding(padding)) {
                    item { Text(stringResource(R.string.LightsInThisGroup), Modifier.padding(10.dp), color = white) }
                    // Each builder returns a function, which is run on this LazyListScope. Items
                    // appear in call order, so each section follows its heading.
                    LampsInGroupContent(sceneListVM, sceneListVM)(this)
                    item { Text(stringResource(R.string.LightsCanBeAdded), Modifier.padding(10.dp), color = white) }
                    LampsSingleContent(sceneListVM, sceneListVM)(this)
                }
            }
        }
    }
}

/**
 * One lamp of the group edit page: the add or remove button (onDiscardClick), its name and its
 * switch (onLampRowClick, with the lamp's state already changed).
 */
@Composable
fun GroupEditLampRow(
    lamp: Lamp,
    on: Boolean,
    showAddActions: Boolean,
    colorScheme: ColorScheme,
    onDiscardClick: (Lamp) -> Unit,
    onLampRowClick: (Lamp) -> Unit
) {
    // remember(lamp) resets checked to on only when a different lamp object arrives. A new on
    // value for the same lamp keeps the remembered position.
    var checked by remember(lamp) { mutableStateOf(on) }
    Row(
        modifier = Modifier
            .height(76.dp)
            .fillMaxWidth()
            .padding(8.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(Color.DarkGray)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the icon and its description depend on showAddActions. A tap calls onDiscardClick
        // with the lamp in both modes.
        Image(
            painter = painterResource(if (showAddActions) R.mipmap.vaddlamp else R.mipmap.vremovelamp),
            contentDescription = if (showAddActions) "add" else "remove",
            modifier = Modifier
                .size(35.dp)
                .padding(5.dp)
                .clickable { onDiscardClick(lamp) }
        )
        // Weight 1 gives the name all spare width, which pushes the switch to the row's end.
        Text(lamp.name, modifier = Modifier.weight(1f), color = Color.White, fontSize = 18.sp)
        // The update lambda and the current checked value go to CheckedToggle, and its result
        // becomes the switch's change handler.
        Switch(
            checked = checked,
            onCheckedChange = CheckedToggle({
                // Updating the local state first makes the switch redraw in its new position.
                checked = it
                // The new value is written straight onto the lamp object this row was given.
                lamp.state = it
                // Runs last, so the callback reads the lamp with its state already set.
                onLampRowClick(lamp)
            }, checked)
        )
    }
}
