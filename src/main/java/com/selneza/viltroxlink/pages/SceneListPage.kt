/*
 * Builds the scene list screen in Compose: a full-screen background image lies under a transparent
 * Scaffold, and its top bar, side drawer and body all share one SceneListViewModel. SceneListPage
 * collects the view model's scene list as state and hands it to sceneListItems inside a
 * LazyColumn. SceneListRow draws one scene card and reports card taps, the more-button press and
 * the chosen menu index through callbacks. The drawer and the bottom button both call
 * openNewSceneDialog, and the text-input dialog is composed while textInputDialogShowState is
 * true. On entry, a stored first-run flag triggers dataReset before stopMeshScan, and a second
 * stored flag gates a privacy policy dialog when yingYongBao is set.
 */
package com.selneza.viltroxlink.pages

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.selneza.viltroxlink.PrivacyPolicyDialog
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.component.DropDownItem
import com.selneza.viltroxlink.component.ShowDialogWithTextInput
import com.selneza.viltroxlink.component.timestampToDateTimeString
import com.selneza.viltroxlink.ui.theme.darkColorScheme
import com.selneza.viltroxlink.ui.theme.lightColorScheme
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.dataReset
import com.selneza.viltroxlink.viewModel.stopMeshScan
import kotlinx.coroutines.launch

/**
 * Selects lightColorScheme unless darkTheme is true, the same choice MyScreenContent makes.
 */
@Preview
@Composable
fun preview(darkTheme: Boolean = false) {

    val navController = androidx.navigation.compose.rememberNavController()

    MaterialTheme(
        colorScheme = if (darkTheme == false) lightColorScheme else darkColorScheme
    ) {

    }
}

/**
 * Builds a Scene with its no-argument constructor, then applies the same light or dark scheme
 * choice as preview.
 */
@Composable
fun MyScreenContent(padding: PaddingValues,  darkTheme: Boolean = false, navController: NavController) {
    Scene()

    MaterialTheme(
        colorScheme = if (darkTheme == false) lightColorScheme else darkColorScheme
    ) {

    }
}

/**
 * Draws a centered title with a drawer button on the left and a share-code button on the right.
 * The text and icons are white on a transparent bar, so the page background shows through.
 */
@Composable
fun MyTopBar(navController: NavController,
             modifier: Modifier = Modifier,
             scaffoldState: ScaffoldState,
             sceneListViewModel: SceneListViewModel) {

    val colorPrimary = Color.White
    // A coroutine scope is needed because drawerState.open() is a suspend function and cannot be
    // called directly from onClick.
    val coroutineScope = rememberCoroutineScope()

        TopAppBar(
            title = {
                Text(
                    text = stringResource(id = R.string.SceneList),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent),
                    color = colorPrimary,
                    textAlign = TextAlign.Center
                )
            },


            navigationIcon = {
                IconButton(
                    onClick = { coroutineScope.launch { scaffoldState.drawerState.open() } }
                )
                {
                    MyTopBarNavigationIcon(colorPrimary)
                }
            },
            actions = {
                val shareCodeHint = stringResource(id = R.string.InputShareCode)
                IconButton(onClick = {
                    showShareCodeInput(sceneListViewModel, shareCodeHint)
                } ) {
                    MyTopBarActionIcon(colorPrimary)
                }
            },
            backgroundColor = Color.Transparent
        )
}



/**
 * Draws a black drawer column with three 60dp rows: New Scene, Settings and About. onClick is the
 * caller's drawer-close action, and SceneListPage passes a lambda that launches
 * state.drawerState.close().
 */
@Composable
fun MyDrawer(navController: NavController,
             modifier: Modifier = Modifier,
             onClick: () -> Unit,
             onAddClick: () -> Unit) {

    rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {

        Row(
            modifier = Modifier
                .height(60.dp)
                .clickable {
                    // The add action runs first and the drawer closes after it. In SceneListPage,
                    // onAddClick calls openNewSceneDialog.
                    onAddClick()
                    onClick()
                }
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // With 10dp padding inside the 40dp box, the icon is drawn at 20dp; the other two rows
            // use the same sizes.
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
                text = stringResource(id = R.string.NewScene),
                color = Color.White
            )
        }

        // Closes the drawer, then navigates to the route "setPage". The string must match a
        // destination registered on this NavController, or navigate throws
        // IllegalArgumentException.
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth().clickable { onClick(); navController.navigate("setPage") },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Icon(
                painter = painterResource(id = R.mipmap.vset),
                contentDescription = "",
                modifier = Modifier
                    .height(40.dp)
                    .width(40.dp)
                    .padding(10.dp),
                tint = Color.White
            )
            Text(
                text = stringResource(id = R.string.Settings),
                color = Color.White
            )
        }

        // Same pattern as the Settings row, for the route "aboutPage".
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .clickable { onClick(); navController.navigate("aboutPage") },
            horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
        ) {

            Icon(
                painter = painterResource(id = R.mipmap.vabout),
                contentDescription = "",
                modifier = Modifier
                    .height(40.dp)
                    .width(40.dp)
                    .padding(10.dp),
                tint = Color.White
            )
            Text(
                text = stringResource(id = R.string.About),
                color = Color.White
            )
        }
    }
}



/**
 * Draws one card per scene. A tap anywhere on the card calls onClick with the value 3. Pressing
 * the more icon calls onMoreClick(scene) and opens the menu, and picking a menu entry calls
 * onDropDownItemClick with the entry's index and this scene.
 */
@Composable
fun SceneListRow(data: Scene,
                 onClick: (Int) -> Unit,
                 onDropDownItemClick: (Int, Scene) -> Unit,
                 onMoreClick: (Scene) -> Unit) {

    // rememberSaveable keeps whether this row's menu is open across activity recreation.
    var isContextMenuVisible by rememberSaveable {
        mutableStateOf(false)
    }

    val interactionSource = remember { MutableInteractionSource() }
    val density = LocalDensity.current

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // clip comes before clickable and background, so both the ripple and the dark gray fill
        // are cut to the 15dp corners inside the 8dp outer padding.
        Box(
            modifier = Modifier
                .height(110.dp)
                .fillMaxWidth()
                .padding(8.dp)
                .clip(RoundedCornerShape(15.dp))
                .clickable { onClick(3) }
                .background(Color.DarkGray),
            contentAlignment = Alignment.TopStart
        ) {

            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp)
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                var pressOffset by remember {
                    mutableStateOf(DpOffset.Zero)
                }

                // weight(1f) gives the text column all the row width left after the 45dp
                // more-button box.
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.SpaceAround,
                    horizontalAlignment = Alignment.Start
                ) {

                    Text(
                        text = data.name,
                        color = Color.White,
                        fontSize = 18.sp
                    )
                    // The scene's sceneID is passed to timestampToDateTimeString to produce the
                    // row's gray date line.
                    Text(
                        text = timestampToDateTimeString(data.sceneID).toString(),
                        modifier = Modifier
                            .padding(top = 3.dp),
                        color = Color.Gray,
                        fontSize = 10.sp
                    )
                    // Example: with lampNum 4 and groupNum 2, the text reads "<Lamp>:4
                    // <Group>:2", using the localized labels and two spaces between the pairs.
                    Text(
                        text = stringResource(id = R.string.Lamp) + ":" + data.lampNum + "  " + stringResource(
                            id = R.string.Group
                        ) + ":" + data.groupNum,
                        modifier = Modifier
                            .padding(top = 3.dp),
                        color = colorResource(id = R.color.green),
                        fontSize = 10.sp
                    )
                    // The "Remarks" label is a fixed literal with a full-width colon, not a string
                    // resource, so it is not localized.
                    Text(
                        text = "Remarks：" + data.remark,
                        modifier = Modifier
                            .padding(top = 3.dp),
                        color = Color.Gray,
                        fontSize = 10.sp
                    )
                }

                val pressOffsetPx = with(LocalDensity.current) {
                    Offset(pressOffset.x.toPx(), pressOffset.y.toPx())
                }

                // Pressing this box opens the row's menu and calls onMoreClick. The press is
                // handled through pointerInput instead of clickable.
                Box(
                    modifier = Modifier
                        .size(45.dp)
                        .indication(
                            interactionSource = interactionSource,
                            indication = LocalIndication.current
                        )
                        .pointerInput(true) {
                            // onPress fires when the pointer goes down, so the menu opens and
                            // onMoreClick runs before release, even if the gesture later turns
                            // into a cancel.
                            detectTapGestures(
                                onPress = {
                                    pressOffset = DpOffset(it.x.dp, it.y.dp)
                                    isContextMenuVisible = true
                                    onMoreClick(data)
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


                    // The menu is anchored to this 45dp box and shifted a fixed 50dp to the right.
                    // A tap outside it runs onDismissRequest, which closes it.
                    DropdownMenu(
                        expanded = isContextMenuVisible,
                        onDismissRequest = {
                            isContextMenuVisible = false
                        },
                        offset = DpOffset(50.dp, 0.dp),
                    ) {

                        // List order defines the index sent to onDropDownItemClick: 0 Rename, 1
                        // ModifyNote, 2 Delete, 3 Share, 4 Copy. Reordering or inserting entries
                        // changes which action the caller runs for each label.
                        val items = listOf(
                            DropDownItem(stringResource(id = R.string.Rename)),
                            DropDownItem(stringResource(id = R.string.ModifyNote)),
                            DropDownItem(stringResource(id = R.string.Delete)),
                            DropDownItem(stringResource(id = R.string.Share)),
                            DropDownItem(stringResource(id = R.string.Copy))
                        )

                        // The callback receives the index from forEachIndexed and runs before the
                        // menu is closed.
                        items.forEachIndexed { index, item ->

                            DropdownMenuItem(
                                onClick = {
                                    onDropDownItemClick(index, data)
                                    isContextMenuVisible = false
                                }
                            ) {
                                Text(text = item.toString())
                            }
                        }
                    }
                }

            }
        }
    }
}



/**
 * Screen entry point. It shares one scaffold state between the top bar, which opens the drawer,
 * and the drawer, which closes it. It also runs startup work each time the page enters
 * composition.
 */
@Composable
fun SceneListPage(
    navController: NavController,
    darkTheme: Boolean = false,
    sceneListViewModel: SceneListViewModel,
    modifier: Modifier = Modifier
)
{
    val coroutineScope = rememberCoroutineScope()
    val state = rememberScaffoldState()
    val context = LocalContext.current

    // This one preferences file holds both the first_run_key and isFirstLaunch flags.
    val sharedPreferences = context.getSharedPreferences("ScreenPreference", Context.MODE_PRIVATE)

    // With the key Unit, this block runs once when the page enters composition, not on
    // recomposition. It runs again if the page leaves composition and later returns.
    LaunchedEffect(Unit) {

        // first_run_key defaults to false, so on the first entry the flag is stored as true and
        // dataReset runs. Later entries skip it while the stored flag remains.
        if(!sharedPreferences.getBoolean("first_run_key", false)) {

            println("first_run_key")

            // The flag is written with apply(), which commits to disk asynchronously, and this
            // happens before dataReset is called.
            val editor = sharedPreferences.edit();
            editor.putBoolean("first_run_key", true);
            editor.apply()

            sceneListViewModel.dataReset(context)
        }

        // stopMeshScan runs on every entry into the page, whether or not it is the first run.
        sceneListViewModel.stopMeshScan();
    }

        // The image is drawn first so it sits behind the Scaffold, whose background and top bar
        // are transparent. FillBounds stretches it to the full screen without keeping the aspect
        // ratio.
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Image(
                painter = painterResource(id = R.mipmap.vbackground),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // The drawer's onClick closes state.drawerState, which MyTopBar opens. Its add row
            // opens the same new-scene dialog as the bottom button.
            Scaffold(
                scaffoldState = state,
                topBar = {
                    MyTopBar(navController, modifier, state, sceneListViewModel)
                },
                backgroundColor = Color.Transparent,
                drawerContent = {
                    MyDrawer(navController, modifier, { coroutineScope.launch { state.drawerState.close() } }, { openNewSceneDialog(sceneListViewModel) })
                }
            )
            {
                    // collectAsState recomposes this body whenever scenesState emits a new list.
                    // The State object itself, not its value, is handed to sceneListItems.
                    paddingValues ->

                val scenes = sceneListViewModel.scenesState.collectAsState()

                Column(
                    modifier = modifier
                        .fillMaxWidth(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {

                    // weight(1f) lets the list take the height left after the New Scene row, which
                    // keeps the button below the list instead of pushed off screen.
                    LazyColumn(modifier = modifier.weight(1f))
                    {
                        sceneListItems(
                            scenes,
                            sceneListViewModel,
                            coroutineScope,
                            navController,
                        )
                    }

                    Row(
                        modifier = modifier
                            .padding(20.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    )
                    {
                        // Opens the same dialog as the drawer's New Scene row.
                        IconButton(
                            onClick = {
                                openNewSceneDialog(sceneListViewModel)
                            },
                            modifier = modifier
                                .width(100.dp)
                                .height(40.dp)
                                .clip(RoundedCornerShape(15.dp))
                                .background(colorResource(id = R.color.gray))
                        ) { Text(text = stringResource(id = R.string.NewScene), color = Color.White) }
                    }

                    // ShowDialogWithTextInput is composed only while textInputDialogShowState is
                    // true.
                    if(sceneListViewModel.textInputDialogShowState)
                    {
                        ShowDialogWithTextInput(sceneListViewModel)
                    }

                }

            }
        }

    // The privacy policy dialog is considered only when yingYongBao is true.
    if(sceneListViewModel.yingYongBao)
    {
        // The flag is read from preferences on each recomposition. It defaults to true, so the
        // dialog keeps showing until false has been stored.
        var isFirstLaunch =  sharedPreferences.getBoolean("isFirstLaunch", true)

        if(isFirstLaunch)
        {
            // The first callback stores isFirstLaunch as false and clears the local flag, the
            // second navigates to "privacyPolicyPage", and the third does nothing.
            PrivacyPolicyDialog(
                { sharedPreferences.edit().apply{ putBoolean("isFirstLaunch", false ); apply() }; isFirstLaunch = false },
                { navController.navigate("privacyPolicyPage") },
                {}
            )
        }
    }
}

/**
 * Returns the list the State holds at the moment of the call.
 */
private fun scenesOf(state: State<List<Scene>>) = state.value
