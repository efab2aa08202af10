/*
 * Builds the scene screen: ScenePage puts a background image under a transparent Scaffold. The
 * Scaffold's top bar shows the current scene's name and a disconnected notice, its drawer is
 * SceneDrawer, and its body is SceneContent. SceneContent collects the current scene's lamps from
 * lampDao as Compose state and hands each entry to SceneRow. SceneRow draws a group row, a section
 * title, nothing, or a lamp row, chosen from isGroup, groupID and isFold. Row and drawer callbacks
 * set fields on the shared SceneListViewModel (currentLamp, dialog type and text, isReplaceLamp),
 * then either navigate by route name or raise textInputDialogShowState, which makes SceneContent
 * draw the text-input dialog.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.selneza.viltroxlink.BluetoothLEManager
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.Lamp.isConnectedScene
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.component.ShowDialogWithTextInputScenePage
import com.selneza.viltroxlink.component.DropDownItem
import com.selneza.viltroxlink.ui.theme.darkColorScheme
import com.selneza.viltroxlink.ui.theme.lightColorScheme
import com.selneza.viltroxlink.viewModel.SceneDialogType
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import kotlinx.coroutines.launch
import com.selneza.viltroxlink.viewModel.addNewScene
import com.selneza.viltroxlink.viewModel.delectLamp
import com.selneza.viltroxlink.viewModel.enterScenePage
import com.selneza.viltroxlink.viewModel.launchGetCurrenSceneLamps
import com.selneza.viltroxlink.viewModel.getSceneList
import com.selneza.viltroxlink.viewModel.isConnectCheck
import com.selneza.viltroxlink.viewModel.leaveScenePage
import com.selneza.viltroxlink.viewModel.removeScene
import com.selneza.viltroxlink.viewModel.removeSceneLampGroup
import com.selneza.viltroxlink.viewModel.saveScene
import com.selneza.viltroxlink.viewModel.setCurrentLamp
import com.selneza.viltroxlink.viewModel.setPresetGroup
import com.selneza.viltroxlink.viewModel.toggleFlodState
import com.selneza.viltroxlink.viewModel.toggleGroupRowCheckedState
import com.selneza.viltroxlink.viewModel.turnOn
import com.selneza.viltroxlink.viewModel.turnOnScene

/**
 * A composable that emits nothing, for slots that need a content lambda but should draw no
 * content.
 */
private val emptyContent: @Composable () -> Unit = {}

private val addGroupLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.AddGroup),
        fontSize = 16.sp,
        color = Color.White
    )
}

private val addDeviceLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.AddDevice),
        fontSize = 16.sp,
        color = Color.White
    )
}


/**
 * Preview entry: it applies the light or dark scheme chosen by darkTheme around an empty content
 * block, so only the theme is set up and nothing is drawn.
 */
@Preview
@Composable
fun preview4(darkTheme: Boolean = false) {
    rememberNavController()
    MaterialTheme(
        colorScheme = if (darkTheme) {
            darkColorScheme
        } else {
            lightColorScheme
        },
        content = {
        }
    )
}

/**
 * Scene Box
 *
 */
@Composable
fun SceneContent(
    padding: PaddingValues,
    sceneListViewModel: SceneListViewModel,
    darkTheme: Boolean = false,
    modifier: Modifier = Modifier,
    navController: NavController
) {
    Scene()
    MaterialTheme(
        colorScheme = if (darkTheme) {
            darkColorScheme
        } else {
            lightColorScheme
        }
    ) {

        // Subscribes to lampDao's flow for currentScene.sceneID. The list starts empty until the
        // first emission, and each later emission recomposes the page. The sceneID is read at
        // composition time.
        val lamp: List<Lamp> by sceneListViewModel.lampDao.getLampsBySceneIdFlow(sceneListViewModel.currentScene.sceneID).collectAsState(emptyList())
        // Flags the final entry so that its item below adds a blank 76 dp block, giving room after
        // the last row when scrolled to the end. An empty list gives null here and nothing is
        // flagged. The flag is written onto the Lamp object itself during composition.
        lamp.lastOrNull()?.isLast = true
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // weight(1f) gives the list all the height that the bottom button row leaves free, so
            // the buttons stay pinned below the scrolling list.
            LazyColumn(
                modifier = modifier
                    .weight(1f),
            ) {
                // The key ties each item's remembered state, such as a row's rememberSaveable menu
                // flag, to its lampID when the list changes order. LazyColumn requires these keys
                // to be unique, so two entries with the same lampID make it throw.
                items(
                    items = lamp,
                    key = { it.lampID },
                ) { Row ->
                    val isChecked = Row.state
                    // Every entry goes through SceneRow, including section titles and members of
                    // folded groups, and SceneRow decides what, if anything, to draw for it.
                    SceneRow(
                        lampListViewModel = sceneListViewModel,
                        checked = isChecked,
                        data = Row,
                        navController = navController
                    )
                    // Only the entry flagged above gets this spacer. Its 76 dp height and 8 dp
                    // padding match one row card.
                    if (Row.isLast) {
                        Box(
                            modifier = Modifier
                                .height(76.dp)
                                .fillMaxWidth()
                                .padding(8.dp)
                        ) {}
                    }
                }
            }
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The switch position comes only from sceneState, and the new value handed to
                // onCheckedChange is ignored. A tap just calls turnOnScene for currentScene, so
                // the switch moves only if that call changes sceneState.
                Switch(
                    checked = sceneListViewModel.sceneState,
                    onCheckedChange = {

                        val TAG = "ScenePage"
                        sceneListViewModel.turnOnScene(sceneListViewModel.currentScene)
                        println("$TAG - sceneState = ${sceneListViewModel.sceneState}")

                    },
                )
                // Deletes currentScene through the view model. This handler does no navigation, so
                // the page stays where it is.
                IconButton(
                    onClick = {
                        val TAG = "ScenePage"
                        println("$TAG - Click onDeleteScene")
                        sceneListViewModel.removeScene(sceneListViewModel.currentScene)


                    },
                    modifier = modifier
                        .width(100.dp)
                        .height(40.dp)
                        .clip(RoundedCornerShape(15.dp))
                        .background(colorResource(id = R.color.gray))
                ) {
                    Text(
                        text = "Delete",
                        color = Color.White
                    )
                }
                // The button labelled Add Lamp calls addNewScene first and then navigates to
                // devicePage. The two steps run in that order within one click.
                IconButton(
                    onClick = {
                        val TAG = "ScenePage"
                        println("$TAG - Add Scene")
                        sceneListViewModel.addNewScene()
                        navController.navigate("devicePage")
                    },
                    modifier = modifier
                        .width(100.dp)
                        .height(40.dp)
                        .clip(RoundedCornerShape(15.dp))
                        .background(colorResource(id = R.color.gray))
                ) {
                    Text(
                        text = "Add Lamp",
                        color = Color.White
                    )
                }
            }
        }
        // This flag is raised by the rename menu items in SceneRow and by SceneDrawer's save row,
        // so the dialog for all of those actions is drawn here, over the column.
        if (sceneListViewModel.textInputDialogShowState) {
            ShowDialogWithTextInputScenePage(sceneListViewModel)
        }
    }
}

/**
 * Scene Row
 *
 */
@Composable
fun SceneRow(
    modifier: Modifier = Modifier,
    checked: Boolean,
    data: Lamp,
    darkTheme: Boolean = false,
    lampListViewModel: SceneListViewModel,
    navController: NavController
) {
    // The scheme is picked once and passed down, so SceneGroupRow and SceneLampRow take their
    // secondary text colour from it instead of from the theme.
    val colors = if (darkTheme) {
        darkColorScheme
    } else {
        lightColorScheme
    }
    MaterialTheme(
        colorScheme = colors
    ) {
        val viltroxViewModel: ViltroxViewModel = viewModel()
        val lamp = data
        Column(
        ) {
            // The branches are tried in order. A group entry with groupID above 1 is a real group
            // row. Group entries with groupID 1 and 0 are the Groups and Lamps section titles. A
            // non-group entry with a nonzero groupID and isFold true belongs to a folded group and
            // draws nothing. Everything else is a lamp row. Example: a lamp with groupID 5 and
            // isFold false falls through to SceneLampRow, drawn indented.
            if (lamp.isGroup && lamp.groupID > 1) {
                // Tapping a group card sets both currentLamp and the preset group before
                // operatePage opens, whereas a lamp row sets only currentLamp.
                SceneGroupRow(
                    data = lamp,
                    isFlod = lamp.isFold,
                    checked = checked,
                    colorScheme = colors,
                    onSwitchChange = { lampListViewModel.toggleGroupRowCheckedState(it) },
                    onFlodClick = { lampListViewModel.toggleFlodState(lamp) },
                    onMoreClick = {
                        // 下拉菜单点击动作
                        lampListViewModel.setCurrentLamp(it)
                    },
                    onDropDownItemClick = { index, controller ->
                        when (index) {
                            // The menu handlers read currentLamp. onMoreClick set it to this row's
                            // lamp when the ⋮ box was tapped, which was before any item could be
                            // chosen.
                            0 -> {
                                // rename
                                lampListViewModel.sceneTextInputDialogType = SceneDialogType.RenameGroup
                                lampListViewModel.textInputDialogString = lampListViewModel.currentLamp.name
                                // This is the flag SceneContent checks before it draws
                                // ShowDialogWithTextInputScenePage, so the dialog appears with the
                                // group's name already filled in.
                                lampListViewModel.textInputDialogShowState = true // 展示输入框
                            }

                            // controller is the navController that SceneGroupRow received and
                            // hands back here.
                            1 -> {
                                // EditGroup
                                controller.navigate("groupEdit")
                            }

                            // No lamp is passed in, so the call works on view model state, in
                            // which currentLamp was set to this group when its menu opened.
                            2 -> {
                                // delete group
                                lampListViewModel.removeSceneLampGroup()
                            }

                            else -> {}
                        }
                    },
                    onClick = {
                        // Open control page
                        lampListViewModel.setCurrentLamp(lamp)
                        lampListViewModel.setPresetGroup(lamp)
                        navController.navigate("operatePage")
                    },
                    navController = navController
                )
            }

            else if (lamp.isGroup && lamp.groupID == 1L) {
                // Groups Title
                Text(
                    text = stringResource(id = R.string.Groups) + ":",
                    modifier = modifier.padding(10.dp),
                    color = Color.White,
                )
            }
            else if (lamp.isGroup && lamp.groupID == 0L) {
                // Lamps Title
                Text(
                    text = stringResource(id = R.string.Lamps) + ":",
                    modifier = modifier.padding(10.dp),
                    color = Color.White,
                )
            }
            else if (!lamp.isGroup && lamp.groupID != 0L && lamp.isFold == true ) {
                // do nothing
            }
            else {   // 是灯
                // Lamp rows follow the same ⋮-then-menu order as group rows, but their menu
                // callback gets only an index and navigates with this function's navController.
                SceneLampRow(
                    data = lamp,
                    checked = checked,
                    colorScheme = colors,
                    onSwitchChange = { lamp ->
                        if (lamp.isConnectedScene) {
                            // Only lamps whose isConnectedScene is true get turnOn. For any other
                            // lamp the tap does nothing, and because checked comes from
                            // lamp.state, the switch stays where it was.
                            lampListViewModel.turnOn(lamp)
                        }
                    },
                    onMoreClick = {
                        // 下拉菜单点击动作
                        lampListViewModel.setCurrentLamp(it)
                    },
                    onDropDownItemClick = { index ->
                        when (index) {
                            // These indices follow SceneLampRow's menu list: 0 Rename, 1
                            // ReplaceLamp, 2 Delete.
                            0 -> {
                                // rename
                                lampListViewModel.sceneTextInputDialogType = SceneDialogType.RenameScene
                                // Renaming a lamp uses the RenameScene dialog type. The field is
                                // filled with the name of currentLamp, which onMoreClick has just
                                // set to this lamp.
                                lampListViewModel.textInputDialogString = lampListViewModel.currentLamp.name
                                lampListViewModel.textInputDialogShowState = true
                            }

                            1 -> {
                                // replace lamp
                                lampListViewModel.isReplaceLamp = true
                                // The flag is set before navigating because devicePage is also
                                // opened from SceneDrawer's add-device row with isReplaceLamp
                                // false. On the way into that route, this flag is the only thing
                                // that tells the two entries apart.
                                navController.navigate("devicePage")
                            }

                            2 -> {
                                // delete lamp
                                lampListViewModel.viewModelScope.launch {
                                    // This runs in viewModelScope, so the delete and save carry on
                                    // even after the row leaves composition once its lamp is gone.
                                    // saveScene starts only after delectLamp returns.
                                    lampListViewModel.delectLamp(lampListViewModel.currentLamp)
                                    lampListViewModel.saveScene()
                                }
                            }

                            else -> {}
                        }
                    },
                    onClick = {
                        lampListViewModel.setCurrentLamp(lamp)
                        navController.navigate("operatePage")
                    },
                )
            }
        }
    }
}

/**
 * Scene Group Row
 *
 */
@Composable
fun SceneGroupRow(
    data: Lamp,
    isFlod: Boolean,
    checked: Boolean,
    colorScheme: ColorScheme,
    modifier: Modifier = Modifier,
    onFlodClick: (Lamp) -> Unit,
    onClick: (Lamp) -> Unit,
    onDropDownItemClick: (index: Int, navController: NavController) -> Unit,
    onMoreClick: (Lamp) -> Unit,
    onSwitchChange: (Lamp) -> Unit,
    navController: NavController
) {
    // rememberSaveable keeps each row's menu open or closed across recreation such as rotation.
    // Items are keyed by lampID, so the flag stays with this group.
    var isContextMenuVisible by rememberSaveable { mutableStateOf(false) }
    // The whole card calls onClick. The fold icon, the ⋮ box and the Switch have their own click
    // handling and take their taps, so tapping them does not also open the control page.
    Box(
        modifier = Modifier
            .height(76.dp)
            .fillMaxWidth()
            .padding(8.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(Color.DarkGray)
            .clickable {
                onClick(data)
            }
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val t1 = stringResource(R.string.Lamp)
            val t2 = stringResource(R.string.Group)
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
            ) {
                Row (
                    modifier = Modifier
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ){

                    Text(
                        text = data.name,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        color = Color.White,
                        fontSize = 18.sp,
                    )

                    // isFlod true shows the right-pointing icon and false the downward one. A tap
                    // hands the group to onFlodClick. SceneRow hides a member lamp only when that
                    // member's own isFold is true.
                    Image(
                        painter = painterResource(
                            id = if (isFlod) R.mipmap.vright else R.mipmap.vdown
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .size(35.dp)
                            .padding(8.dp)
                            .clickable {
                                onFlodClick(data)
                            }
                    )
                    // A fixed 60 dp block showing numberOfLed as digits in a green badge with 3 dp
                    // rounded corners.
                    Row(
                        modifier = Modifier
                            .width(60.dp)
                            .fillMaxHeight()
                            .align(Alignment.CenterVertically),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = " Light: ",
                            color = Color.White,
                            fontSize = 10.sp,
                        )
                        Text(
                            text = data.numberOfLed.toString(),
                            modifier = Modifier
                                .height(15.dp)
                                .clip(RoundedCornerShape(3.dp))
                                .background(color = colorResource(id = R.color.green))
                                .padding(horizontal = 2.dp),
                            color = Color.White,
                            fontSize = 10.sp,
                        )
                    }
                }
                Text(
                    text = data.desc.toString(),
                    modifier = Modifier
                        .height(12.dp),
                    color = colorScheme.secondary,
                    fontSize = 10.sp,
                )
            }
            // The order here matters. The menu is opened and onMoreClick records this group as
            // currentLamp before any item can be picked, and SceneRow's handlers read currentLamp.
            Box(
                modifier = modifier
                    .clickable(onClick = {
                        isContextMenuVisible = true
                        onMoreClick(data)
                    })
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "",
                    modifier = Modifier
                        .offset()
                        .size(50.dp)
                        .padding(8.dp),
                    tint = Color.White
                )

                // An x offset of -120 dp places the menu to the left of the ⋮ icon. Dismissing the
                // menu only clears the local flag.
                DropdownMenu(
                    expanded = isContextMenuVisible,
                    onDismissRequest = { isContextMenuVisible = false },
                    offset = DpOffset(x = -120.dp, y = 0.dp)
                ) {
                    // The list order is the index contract with SceneRow's group handler: 0
                    // Rename, 1 EditGroup, 2 Delete. Reordering these entries changes which action
                    // a choice runs.
                    val dropdown = listOf<DropDownItem>(
                        DropDownItem(stringResource(R.string.Rename)),
                        DropDownItem(stringResource(R.string.EditGroup)),
                        DropDownItem(stringResource(R.string.Delete)),
                    )
                    // Each item reports its index with the navController first, then closes the
                    // menu.
                    dropdown.forEachIndexed { index, dropdownItem ->
                        DropdownMenuItem(
                            onClick = {
                                onDropDownItemClick(index, navController)
                                isContextMenuVisible = false
                            }
                        ) {
                            // GroupMenuItemText(dropdownItem) is called at once with the menu
                            // item's RowScope as its receiver.
                            GroupMenuItemText(dropdownItem)(this)
                        }
                    }
                }
            }
            // The caller owns checked, and the new value is dropped. onSwitchChange only receives
            // the group, as with the scene switch.
            Switch(
                checked = checked,
                onCheckedChange = {
                    onSwitchChange(data)
                }
            )
        }
    }
}

/**
 * SceneLampRow
 *
 */
@Composable
fun SceneLampRow(
    data: Lamp,
    checked: Boolean,
    colorScheme: ColorScheme,
    modifier: Modifier = Modifier,
    onClick: (Lamp) -> Unit,
    onDropDownItemClick: (index: Int) -> Unit,
    onMoreClick: (Lamp) -> Unit,
    onSwitchChange: (Lamp) -> Unit
) {
    var isContextMenuVisible by rememberSaveable { mutableStateOf(false) }
    // Grouped lamps (groupID not 0) are indented by an extra 16 dp and drawn on a fully
    // transparent background. Ungrouped lamps get the same dark card as group rows.
    Box(
        modifier = Modifier
            .height(76.dp)
            .fillMaxWidth()
            .padding(8.dp)
            .padding( // Lamp row 需要和 Group Row 比缩进一些
                start = if (data.groupID == 0L) {
                    0.dp
                } else {
                    16.dp
                }
            )
            .clip(RoundedCornerShape(15.dp))
            .background(if (data.groupID == 0L) {
                Color.DarkGray
            } else {
                Color(0, 0, 0, 0)
            })
            .clickable {
                onClick(data)
            }
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val t1 = stringResource(R.string.Lamp)
            val t2 = stringResource(R.string.Group)
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
            ) {
                Row(
                    modifier = Modifier
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = data.name,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        color = Color.White,
                        fontSize = 18.sp,
                    )

                    data.isFold

                    // The linked or unlinked icon is chosen from data.connected alone.
                    val connectIconId = if (data.connected) {
                        R.mipmap.vconnect
                    } else {
                        R.mipmap.vdisconnect
                    }
                    // Maps rssi to an icon index in steps of 32. Example: rssi -60 gives 67 / 32 =
                    // 2, then 2 % 4 = 2, plus 1 = 3, so vrssi_3 is shown. rssi 0 gives 127 / 32 =
                    // 3 and index 4. Integer division rounds toward zero, so rssi + 127 of -32 or
                    // lower gives an index of 0 or below, which the else branch shows as vrssi_5.
                    val rssiImageIndex = (((data.rssi + 127) / 32) % 4) + 1
                    // Battery level 0–19 gives index 1, 50 gives 3, and 80 or more gives 5 or
                    // above. Any index from 5 up reaches the else branch and vbattery_5.
                    val batteryImageIndex = (data.battery / 20) + 1
                    println( " SceneLampRow batteryIndex= "+ batteryImageIndex)

                    val rssiImageId = when (rssiImageIndex) {
                        1 -> {
                            R.mipmap.vrssi_1
                        }
                        2 -> {
                            R.mipmap.vrssi_2
                        }
                        3 -> {
                            R.mipmap.vrssi_3
                        }
                        4 -> {
                            R.mipmap.vrssi_4
                        }
                        else -> {
                            R.mipmap.vrssi_5
                        }
                    }
                    val batteryImageId = when (batteryImageIndex) {
                        1 -> {
                            R.mipmap.vbattery_1
                        }
                        2 -> {
                            R.mipmap.vbattery_2
                        }
                        3 -> {
                            R.mipmap.vbattery_3
                        }
                        4 -> {
                            R.mipmap.vbattery_4
                        }
                        else -> {
                            R.mipmap.vbattery_5
                        }
                    }

                    Image(
                        painter = painterResource(id = connectIconId),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(5.dp)
                            .size(20.dp)
                    )
                    Image(
                        painter = painterResource(id = rssiImageId),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(5.dp)
                            .size(20.dp)
                    )
                    Image(
                        painter = painterResource(id = batteryImageId),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(5.dp)
                            .size(20.dp)
                    )
                }
                Text(
                    text = data.desc.toString(),
                    modifier = Modifier
                        .height(12.dp),
                    color = colorScheme.secondary,
                    fontSize = 10.sp,
                )
            }
            // Same order as in SceneGroupRow: the menu opens and currentLamp is set to this lamp
            // before an item can be chosen.
            Box(
                modifier = modifier
                    .clickable(onClick = {
                        isContextMenuVisible = true
                        onMoreClick(data)
                    })
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "",
                    modifier = Modifier
                        .offset()
                        .size(50.dp)
                        .padding(8.dp),
                    tint = Color.White
                )

                DropdownMenu(
                    expanded = isContextMenuVisible,
                    onDismissRequest = { isContextMenuVisible = false },
                    offset = DpOffset(x = -120.dp, y = 0.dp)
                ) {
                    // These positions are the indices that SceneRow's lamp handler switches on, so
                    // moving an entry changes which action it runs.
                    val dropdown = listOf<DropDownItem>(
                        DropDownItem(stringResource(R.string.Rename)),
                        DropDownItem(stringResource(R.string.ReplaceLamp)),
                        DropDownItem(stringResource(R.string.Delete)),
                    )
                    dropdown.forEachIndexed { index, dropdownItem ->
                        DropdownMenuItem(
                            onClick = {
                                onDropDownItemClick(index)
                                isContextMenuVisible = false
                            }
                        ) {
                            LampMenuItemText(dropdownItem)(this)
                        }
                    }
                }
            }
            // The Switch only passes the lamp on. Whether anything happens is decided by
            // SceneRow's isConnectedScene check.
            Switch(
                checked = checked,
                onCheckedChange = {
                    onSwitchChange(data)
                }
            )
        }
    }
}

/**
 * A drawer with five fixed rows. Each row runs its action and then onClick, which ScenePage uses
 * to close the drawer. The preset-list row is the exception: it closes the drawer first and then
 * navigates.
 */
@Composable
fun SceneDrawer(
    navController: NavController,
    modifier: Modifier = Modifier,
    lampListViewModel: SceneListViewModel,
    onClick: () -> Unit,
    onScanClick: () -> Unit
) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)
        .padding(20.dp), // 内容之间间隔
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .clickable {
                    // open scene page
                    lampListViewModel.isReplaceLamp = false
                    // isReplaceLamp is cleared before navigating, so a true value left by
                    // SceneRow's replace action does not carry over into this entry to devicePage.
                    // The scene's lamps are requested before the route opens.
                    lampListViewModel.launchGetCurrenSceneLamps()
                    navController.navigate("devicePage")
                    onClick()
                },

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.mipmap.vadd),
                contentDescription = "",
                modifier = Modifier
                    .height(40.dp)
                    .width(40.dp)
                    .padding(10.dp),
                tint = Color.White
            )
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.AddDevice),
                color = Color.White
            )
        }
        // AddGroupClickLambda(lampListViewModel) is called and its result is invoked right away,
        // inside this click, before the drawer is closed.
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .clickable {
                    // 展示弹窗 - add group, 展示输入框
                    AddGroupClickLambda(lampListViewModel)()
                    onClick()
                },

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.mipmap.vadd),
                contentDescription = "",
                modifier = Modifier
                    .height(40.dp)
                    .width(40.dp)
                    .padding(10.dp),
                tint = Color.White
            )
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.AddGroup),
                color = Color.White
            )
        }
        // This row only sets the dialog type to AddPreset and raises the flag. The dialog itself
        // is drawn by SceneContent.
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .clickable {
                    // 展示弹窗
                    lampListViewModel.sceneTextInputDialogType = SceneDialogType.AddPreset
                    // 展示输入框
                    lampListViewModel.textInputDialogShowState = true

                    // 关闭侧边栏
                    onClick()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.mipmap.vsave),
                contentDescription = "",
                modifier = Modifier
                    .height(40.dp)
                    .width(40.dp)
                    .padding(10.dp),
                tint = Color.White
            )
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.SaveCurrentScene),
                color = Color.White
            )
        }
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .clickable {
                    // 关闭侧边栏
                    onClick()
                    // Open Preset List
                    lampListViewModel.currentPresetScene = lampListViewModel.currentScene
                    // Both preset fields are set to the same current scene before presetListPage
                    // opens.
                    lampListViewModel.presetOwnerScene = lampListViewModel.currentScene
                    navController.navigate("presetListPage")
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.mipmap.vfavlist),
                contentDescription = "",
                modifier = Modifier
                    .height(40.dp)
                    .width(40.dp)
                    .padding(10.dp),
                tint = Color.White
            )
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.ScenePresetList),
                color = Color.White
            )
        }
        // onScanClick is ScenePage's handler, which only launches a coroutine, so the drawer
        // closes right after without waiting for the connection check.
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .clickable {
                    // 扫描后关闭侧边栏
                    onScanClick()
                    onClick()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.mipmap.vreflash),
                contentDescription = "",
                modifier = Modifier
                    .height(40.dp)
                    .width(40.dp)
                    .padding(10.dp),
                tint = Color.White
            )
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.ScanForDevice),
                color = Color.White
            )
        }
    }
}

@Composable
fun ScenePage(
    navController: NavController,
    bluetoothLEManager: BluetoothLEManager,
    sceneListViewModel: SceneListViewModel,
    colors: ColorScheme,
    modifier: Modifier = Modifier
) {
    // This scope is tied to the page's composition. It runs the drawer's suspend open and close
    // calls and the scan handler, and its coroutines are cancelled when the page leaves.
    val coroutineScope = rememberCoroutineScope()

    val context = LocalContext.current
    // The connection flag read by the top bar and written by both effects below. remember resets
    // it to false whenever the page composes anew, until the effects fill it in.
    val connectedOrNot = remember { mutableStateOf(false) }
    val coroutineScope1 = rememberCoroutineScope()
    // Runs once each time the page enters composition, because key Unit never changes. The manager
    // is given to the view model before isConnectCheck or any other view model call here.
    LaunchedEffect(key1 = Unit ) {
        println("ScenePage LaunchedEffect ")
        sceneListViewModel.bluetoothLEManager = bluetoothLEManager
        // judge if connected to lamp
        connectedOrNot.value = sceneListViewModel.isConnectCheck()

        // Only when not connected does this start a BLE scan and call enterScenePage. In either
        // case the scene list is loaded next.
        if (!connectedOrNot.value ) {// 未连接 1.扫描lamp 2.创建
            // Step1. scan and find
            bluetoothLEManager.startScan()
            sceneListViewModel.enterScenePage()
        }
        // Step2. get profile
        // 题外：只是在点进scene page 时候触发一次
        coroutineScope1.launch {
            // Launched in coroutineScope1, so the effect returns without waiting. The connection
            // flag is checked again only after getSceneList returns.
            sceneListViewModel.getSceneList()
            connectedOrNot.value = sceneListViewModel.isConnectCheck()
        }
    }
    // The heartbeat: every 10 s while the page is shown.
    LaunchedEffect(key1 = Unit) {
        // A second effect, so scenePageConnectCheck runs alongside the first one instead of after
        // it. It receives connectedOrNot to update and is cancelled when ScenePage leaves
        // composition.
        scenePageConnectCheck(sceneListViewModel, connectedOrNot)
    }

    // Set up the scaffold state, contains state of common material components
    val scaffoldState = rememberScaffoldState()
    // The background image is drawn first. The Scaffold and TopAppBar use transparent backgrounds
    // so the image shows through behind both.
    Box(modifier = Modifier.fillMaxSize()) {
        val white = Color.White
        Image(
            painter = painterResource(id = R.mipmap.vbackground),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        Scaffold(
            scaffoldState = scaffoldState,
            backgroundColor = Color.Transparent, // modify backgroundColor
            topBar = {
                TopAppBar(
                    title = {
                        Text(color = white, text = sceneListViewModel.currentScene.name)
                        if (!connectedOrNot.value) {
                            // Shown under the scene name only while connectedOrNot is false.
                            Text(
                                modifier = Modifier,
                                text = stringResource(id = R.string.DeviceDisconnected),
                                color = white,
                                fontSize = 10.sp,
                            )
                        }
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                // Handle navigation icon click
                                navController.popBackStack()
                                // 需重新连接
                                if (bluetoothLEManager.IsConfirm() == false) {
                                    // Order: the back stack is popped first, lamp lists are
                                    // refreshed only when IsConfirm() returns false, and
                                    // leaveScenePage runs last whatever IsConfirm returned.
                                    bluetoothLEManager.refreshLampLists()
                                }
                                sceneListViewModel.leaveScenePage()
                            }
                        ) {
                            Image(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = "",
                                colorFilter = ColorFilter.tint(white),
                            )
                        }
                    },
                    actions = {
                        IconButton(onClick = {
                            coroutineScope.launch {
                                // DrawerState.open suspends until its animation ends, so it runs
                                // in a coroutine, not in the click handler.
                                scaffoldState.drawerState.open()
                            }
                        }) {
                            Icon(Icons.Default.MoreVert, "", tint = white)
                        }
                    },
                    backgroundColor = Color.Transparent,
                )
            },
            drawerContent = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                ) {
                    val lamp: List<Lamp> by sceneListViewModel.lampDao.getLampsBySceneIdFlow(sceneListViewModel.currentScene.sceneID).collectAsState(emptyList())
                    SceneDrawer(
                        navController = navController,
                        lampListViewModel = sceneListViewModel,
                        onClick = {
                            coroutineScope.launch {
                                scaffoldState.drawerState.close()
                            }
                        },
                        onScanClick = {
                            // 扫描
                            coroutineScope.launch {
                                // Scanning from the drawer calls enterScenePage only when not
                                // connected. Unlike the first effect, it does not call
                                // bluetoothLEManager.startScan.
                                if (!sceneListViewModel.isConnectCheck()) {
                                    sceneListViewModel.enterScenePage()
                                }
                            }
                        }
                    )
                }
            },
            content = { padding ->
                SceneContent(
                    padding,
                    sceneListViewModel = sceneListViewModel,
                    navController = navController
                )
            }
        )
    }
}
