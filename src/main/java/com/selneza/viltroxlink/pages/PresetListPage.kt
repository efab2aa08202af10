/*
 * Shows the preset scenes that belong to one owner scene as a scrollable list of cards, drawn over
 * a full-screen background image inside a Scaffold with a transparent top bar and a side drawer.
 * PresetListPage reads the list from the view model's DAO as Compose state and draws one
 * PresetSceneListRow per scene. The row whose ID matches the view model's current preset scene is
 * highlighted. Taps, overflow-menu choices and presses on the more icon go back through callback
 * factories that take the view model. The back button and the text-input dialog also go through
 * the view model, which holds the dialog's visibility flag.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.component.DropDownItem
import com.selneza.viltroxlink.component.ShowDialogWithTextInput
import com.selneza.viltroxlink.viewModel.SceneListViewModel

/**
 * Draws one rounded card for a scene: its name, a lamp/group line and a remark on the left, and a
 * more icon on the right that opens a three-item menu. Tapping the card calls onClick. Choosing a
 * menu entry calls onDropDownItemClick with the entry's position and the scene.
 */
@Composable
fun PresetSceneListRow(
    data: Scene,
    selected:Boolean,
    onClick:(Scene)->Unit,
    onDropDownItemClick: (Int,Scene)->Unit,
    onMoreClick:(Scene)->Unit
)
{
    // rememberSaveable keeps the menu's open flag across configuration changes. The variable holds
    // the MutableState itself, so every read and write goes through .value.
    var isContextMenuVisible = rememberSaveable { mutableStateOf(false) }
    var interactionSource =
        remember { MutableInteractionSource() }
    var density = LocalDensity.current
    // A selected card swaps the two colours: a green background with dark gray detail text, or a
    // dark gray background with green text. This keeps the lamp/group line readable in both cases.
    var backgroundColor =
        if(selected)
            colorResource(id = R.color.green)
        else
            Color.DarkGray
    var textColor = if(selected) Color.DarkGray else colorResource(id = R.color.green)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 8dp padding comes before clip, which leaves a gap between cards. clip comes before
        // clickable and background, so both the ripple and the fill follow the 15dp rounded
        // corners.
        Box(contentAlignment = Alignment.TopStart, modifier = Modifier
            .height(110.dp)
            .fillMaxWidth()
            .padding(8.dp)
            .clip(RoundedCornerShape(15.dp))
            .clickable{
                onClick(data)
            }
            .background(backgroundColor))
        {
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp)
                    .fillMaxSize()
            )
            {
                // Holds where the more icon was last pressed, stored in dp. The gesture handler
                // below converts the position from pixels.
                var pressOffset = remember {
                    mutableStateOf(DpOffset.Zero)
                }
                // With labels that resolve to Lamp and Group, lampNum 3 and groupNum 2, this
                // yields "Lamp:3  Group:2", with two spaces before the second label.
                val lampAndGroupNum = stringResource(id = R.string.Lamp) +
                        ":${data.lampNum}  ${stringResource(id = R.string.Group)}" +
                        ":${data.groupNum}"
                // weight(1f) gives the text column all the width that the 45dp icon box leaves,
                // which pushes the icon to the card's right edge.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = data.name,
                        color = Color.White,
                        fontSize = 18.sp
                    )
                    Text(
                        text = lampAndGroupNum,
                        color = textColor,
                        fontSize = 10.sp
                    )
                    // The prefix is a literal with a full-width colon, not a string resource, so
                    // it is not localized.
                    Text(
                        text = "Remarks："+data.remark,
                        color = Color.Gray,
                        fontSize = 10.sp,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
                val pressPxOffset = with(LocalDensity.current){
                    Offset(pressOffset.value.x.toPx(),pressOffset.value.y.toPx())
                }
                // Keying pointerInput on data restarts the gesture detector when this row shows a
                // different Scene, so the handler does not keep an old scene.
                Box(
                    modifier = Modifier
                        .size(45.dp)
                        .indication(interactionSource, LocalIndication.current)
                        .pointerInput(data) {
                            // For a scene whose preset field is 1L, a press does nothing: no menu
                            // and no onMoreClick. For any other scene, the menu opens as soon as
                            // the finger goes down. tryAwaitRelease then suspends until the press
                            // ends or is cancelled, and onMoreClick runs after either outcome.
                            detectTapGestures(
                                onPress = {
                                    if (data.preset != 1L){
                                        isContextMenuVisible.value = true
                                        // it is the press position in pixels. toDp is callable
                                        // because the press handler runs with the pointer scope's
                                        // density.
                                        pressOffset.value = DpOffset(it.x.toDp(), it.y.toDp())
                                        this.tryAwaitRelease()
                                        onMoreClick(data)
                                    }
                                }
                            )
                        }
                        .padding(8.dp),
                    contentAlignment = Alignment.TopStart
                )
                {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = "",
                        tint = Color.White
                    )
                    // The menu is anchored to the 45dp icon box and shifted 50dp to the right.
                    // Dismissing it by tapping outside only clears the flag.
                    DropdownMenu(
                        expanded = isContextMenuVisible.value,
                        onDismissRequest = { isContextMenuVisible.value = false },
                        offset = DpOffset(50.dp, 0.dp)
                    )
                    {
                        // The order of this list fixes the index passed to onDropDownItemClick: 0
                        // for rename, 1 for modify note, 2 for delete.
                        val items = listOf(
                            DropDownItem(
                                stringResource(id = R.string.Rename)
                            ) ,
                            DropDownItem(
                                stringResource(id = R.string.ModifyNote)
                            ) ,
                            DropDownItem(
                                stringResource(id = R.string.Delete)
                            )
                        )
                        // Choosing an entry closes the menu first, then forwards the index and the
                        // scene.
                        items.forEachIndexed { index, s ->
                            DropdownMenuItem(onClick = {
                                isContextMenuVisible.value = false
                                onDropDownItemClick(index,data)
                            }
                            ) {
                                // PresetDropDownItemText returns a function, which is called at
                                // once with the menu item's RowScope as its argument.
                                PresetDropDownItemText(s)(this)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds the preset list screen for the view model's presetOwnerScene. Row clicks, menu choices
 * and more-icon presses are handled by callbacks that the Page helper functions create from the
 * view model.
 */
@Composable
fun PresetListPage(
    navController: NavController,
    darkTheme: Boolean = false,
    sceneListViewModel: SceneListViewModel,
    modifier: Modifier = Modifier
) {
    val coroutineScope = rememberCoroutineScope()
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    val defaultTextColor = Color.White

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The image is placed first in the Box, so the Scaffold, whose background is transparent,
        // draws over it.
        Image(
            painter = painterResource(id = R.mipmap.vbackground),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                PresetListTopBar(
                    navController=navController,
                    modifier=modifier,
                    scaffoldState=scaffoldState,
                    sceneListViewModel=sceneListViewModel
                )
            },
            drawerContent = {
                MyDrawer(
                    navController, modifier,
                    onClick = PresetListDrawerClick,
                    onAddClick = PresetListDrawerAddClick
                )
            },
            backgroundColor = Color.Transparent,
        ) { innerPadding ->
            val scenesFlow = sceneListViewModel.sceneDao
                .getPresetListScenes(
                    sceneListViewModel.presetOwnerScene.sceneID
                )
            // The list starts empty and fills in when the DAO's flow emits. Each emission
            // recomposes the LazyColumn.
            val scenes : List<Scene> by scenesFlow.collectAsState(initial = listOf())
            // rememberUpdatedState holds the latest list in one State object. A more-click handler
            // built for a row can then read the list as it is when the handler runs, not only the
            // snapshot from when the row was composed.
            val presetScenes = rememberUpdatedState(scenes)
            LazyColumn {
                // A row is highlighted when it is the preset applied last.
                items(scenes) { scene ->
                    PresetSceneListRow(
                        data = scene,
                        selected = scene.sceneID == sceneListViewModel.currentPresetScene.sceneID,
                        onClick = PresetListPageItemClick(sceneListViewModel),
                        onDropDownItemClick = PresetListPageDropMenuClick(sceneListViewModel),
                        onMoreClick = PresetListPageMoreClick(sceneListViewModel, scenes.indexOf(scene), presetScenes)
                    )
                }
            }
            // The dialog is composed only while the view model's textInputDialogShowState is true,
            // and it is given the whole view model.
            if(sceneListViewModel.textInputDialogShowState)
            {
                ShowDialogWithTextInput(sceneListViewModel)
            }
        }
    }
}

/**
 * Draws a transparent app bar with a centred page title and a back icon. The back icon's click
 * handler comes from PresetListTopBarBackClick, built from the nav controller and the view model.
 */
@Composable
fun PresetListTopBar(
    navController: NavController,
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState,
    sceneListViewModel: SceneListViewModel
)
{
    var coroutineScope = rememberCoroutineScope()
    var textColor = Color.White
    val backgroundColor = Color.Transparent
    // The title fills the full width and centres its text, so it sits in the middle of the bar
    // next to the navigation icon. Color(0f, 0f, 0f, 0f) is fully transparent, so the title has no
    // fill of its own.
    TopAppBar(
        title = {
            Text(
                text = stringResource(id = R.string.ScenePresetList),
                color = textColor,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0f, 0f, 0f, 0f)),
                textAlign = TextAlign.Center
            )

        },
        navigationIcon = {
            IconButton(onClick = PresetListTopBarBackClick(navController, sceneListViewModel))
            {
                // The back icon is a mipmap drawable tinted with the same white as the title.
                Icon(
                    painter = painterResource(R.mipmap.vback),
                    contentDescription = "",
                    tint = textColor
                )
            }
        },
        actions = {},
        backgroundColor = backgroundColor
    )
}
