package com.selneza.viltroxlink.pages

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.selneza.viltroxlink.BluetoothLEManager
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.BottomBar
import com.selneza.viltroxlink.component.DialogWithTextInput
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import kotlinx.coroutines.launch

/**
 * The operate screen: background image, text-input dialog, app bar,
 * bottom bar and the pager that hosts the HUE, FX and SFX panels.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OperatePage(
    modifier: Modifier = Modifier,
    bluetoothLEManager: BluetoothLEManager,
    navController: NavController,
    sceneListViewModel: SceneListViewModel,
) {
    // 共享viewmodel
    val viltroxViewModel =
        viewModel<ViltroxViewModel>()
    // Keyed on Unit, so this runs once each time the page enters composition. A later change to
    // currentLamp does not re-initialise the shared view model. The callback is set after both
    // init calls.
    LaunchedEffect(key1 = Unit) {
        viltroxViewModel.initViltroViewModelWith(
            sceneListViewModel.currentLamp
        )
        viltroxViewModel.initDefaultFxDetail()
        // 设置观察者
        viltroxViewModel.cbOnValueCallBack = sceneListViewModel
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        val white = Color.White
        // Drawn first inside the Box, so the transparent Scaffold and app bar sit on top of this
        // background.
        Image(
            painter = painterResource(id = R.mipmap.vbackground),
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .fillMaxSize()
        )
        val coroutineScope = rememberCoroutineScope()
        // 默认显示fx特效页
        val pagerState =
            rememberPagerState(initialPage = 1) { 3 }

        // Composed only while the flag is true. Every exit path clears the flag, and that clearing
        // is what closes the dialog.
        if (sceneListViewModel.textInputDialogShowState) {
            DialogWithTextInput(
                show = true,
                title = sceneListViewModel.textInputDialogString,
                text = sceneListViewModel.textInputDialogTitleString,
                dismissTitle = stringResource(id = R.string.Cansel),
                confirmTitle = stringResource(id = R.string.OK),
                placeHolder = sceneListViewModel.textInputDialogPlaceHolderString,
                onSecondation = { ledTitle ->
                    sceneListViewModel.textInputDialogString = ledTitle
                },
                onConfirm = {
                    sceneListViewModel.currentLedState = viltroxViewModel.ledState
                    sceneListViewModel.opreatePageDialogConfirmed()
                    sceneListViewModel.textInputDialogShowState = false
                },
                onDismiss = {
                    sceneListViewModel.textInputDialogShowState = false
                }
            )
        }
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        val title = when (sceneListViewModel.sideOperateMode) {
                            // Modes 3 and 4 show a fixed label. Otherwise the lamp alias is used,
                            // falling back to its name, then to an empty title when there is no
                            // lamp.
                            3 -> {
                                stringResource(id = R.string.ColorSetting)
                            }
                            4 -> {
                                stringResource(R.string.Drive)
                            }
                            else -> {
                                sceneListViewModel.currentLamp?.aliasName
                                    ?: sceneListViewModel.currentLamp?.name ?: ""
                            }
                        }
                        Text(
                            text = title,
                            color = white,
                            modifier = Modifier
                                .fillMaxWidth() // 填充最大宽度
                                .wrapContentWidth(align = Alignment.CenterHorizontally), // 水平居中
                            textAlign = TextAlign.Center // 使文本居中对齐
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                when (sceneListViewModel.sideOperateMode) {
                                    // Only modes 0 to 4 pop the back stack; any other mode value
                                    // makes the back button do nothing.
                                    0, 1, 2, 3, 4 -> {
                                        navController.popBackStack()
                                    }
                                }
                            }
                        ) {
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = stringResource(R.string.navigation_back),
                                tint = white
                            )
                        }
                    },
                    actions = {
                        if (sceneListViewModel.sideOperateMode < 3) {
                            // The check button exists only for modes below 3. It prefills the
                            // dialog with the lamp alias or name; the title is the numeric mode
                            // and the placeholder is the mode's name, using MODE_PAGE_EMPTY when
                            // there is no operate mode.
                            IconButton(
                                onClick = {
                                    sceneListViewModel.showTextInputDialog(
                                        sceneListViewModel.currentLamp?.aliasName
                                            ?: sceneListViewModel.currentLamp?.name
                                            ?: "",
                                        title = (sceneListViewModel.operateMode?.value
                                            ?: OperateMode.MODE_PAGE_EMPTY).mode.toString(),
                                        placeHolder =
                                        (sceneListViewModel.operateMode?.value
                                            ?: OperateMode.MODE_PAGE_EMPTY).name
                                    )
                                }
                            ) {
                                Icon(imageVector = Icons.Filled.Check, tint = white, contentDescription = "check button")
                            }
                        }
                    },
                    backgroundColor = Color.Transparent
                )
            },
            bottomBar = {
                BottomBar(
                    modifier = Modifier.layoutId("bottomBar"),
                    tabBarMode = viltroxViewModel.tabBarMode,
                    onTabSelected = {
                        viltroxViewModel.isShowColor = false
                        if (sceneListViewModel.sideOperateMode == 4) {
                            // Leaving the drive mode restores the tab bar. sideOperateMode itself
                            // is not reset here; it is only ever set, to 4, in the drive branch.
                            viltroxViewModel.tabBarMode = TabBarMode.tabBarMode_SHOW
                        }
                        viltroxViewModel.operateTabSelectedIndex = it
                        if (it == OperateTabIndex_COLOR) { //点击色彩页签
                            coroutineScope.launch {
                                viltroxViewModel.isShowDriver = false
                                viltroxViewModel.isShowColor = true
                                viltroxViewModel.tabBarMode = TabBarMode.tabBarMode_EMPTY
                            }
                        } else {
                            coroutineScope.launch {
                                viltroxViewModel.isShowDriver = false
                                viltroxViewModel.isShowColor = false
                                // Set to SHOW first so every non-colour tab restores the bar; the
                                // drive branch below then overrides it with EMPTY.
                                viltroxViewModel.tabBarMode = TabBarMode.tabBarMode_SHOW
                                // The drive tab does not move the pager. It switches the page into
                                // mode 4, which changes the title to the driver label and hides
                                // the check button.
                                if (it == OperateTabIndex_DRIVE) {
                                    sceneListViewModel.sideOperateMode = 4
                                    viltroxViewModel.tabBarMode = TabBarMode.tabBarMode_EMPTY
                                    viltroxViewModel.isShowDriver = true
                                } else {
                                    // The tab index is used directly as the page index, so these
                                    // tab indices must match the page order in the pager below.
                                    pagerState.animateScrollToPage(it)
                                }
                            }
                        }
                    }
                )

            },
            backgroundColor = Color.Transparent
        ) {
            Box(
                modifier = Modifier
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 60.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Colour takes precedence over driver, and either one removes the pager from
                    // composition.
                    if (viltroxViewModel.isShowColor) {
                        ColorSetPan(viltroxViewModel = viltroxViewModel)
                    } else {
                        if (viltroxViewModel.isShowDriver) {
                            DriverSetPan(viltroxViewModel = viltroxViewModel)
                        } else {
                            // User scrolling is off and the scrollable is disabled; the pointer
                            // filter above also consumes moves.
                            HorizontalPager(
                                state = pagerState,
                                modifier = Modifier
                                    // Consumes moved pointer changes in the initial pass
                                    .pointerInput(Unit) {
                                        // Runs on the Initial pass, so the first pointer's
                                        // movement is consumed before the pager sees it. Swipes
                                        // therefore never turn pages; only animateScrollToPage
                                        // from the bottom bar does. Only changes[0] is checked, so
                                        // other pointers pass through.
                                        while (true) {
                                            awaitPointerEventScope {
                                                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                                                if (event.changes[0].run {
                                                        this.position != this.previousPosition
                                                    }) {
                                                    // 预留左右手势
                                                    event.changes[0].consume()
                                                }
                                            }
                                        }
                                    }
                                    .scrollable(
                                        orientation = Orientation.Horizontal,
                                        state = ScrollableState { delta ->
                                            delta
                                        },
                                        enabled = false,
                                    ),
                                userScrollEnabled = false
                            ) { page ->
                                // Our page content
                                when (page) {
                                    // The page's own modifier parameter reaches only the panels,
                                    // not the outer layout.
                                    0 -> HUEPan(modifier = modifier, viltroxViewModel = viltroxViewModel)
                                    1 -> FXPan(
                                        modifier = modifier,
                                        viltroxViewModel = viltroxViewModel,
                                        onFxItemSelect = { index, fx ->

                                            if (fx != null) {
                                                viltroxViewModel.updateSelectedEffect(
                                                    index,
                                                    fx,
                                                    sceneListViewModel,
                                                    navController
                                                )
                                            }
                                        }
                                    )
                                    2 -> SFXPan(
                                        modifier = modifier,
                                        viltroxViewModel = viltroxViewModel,
                                        onSfxItemSelect = { index, sfx ->
                                            if (sfx != null) {
                                                viltroxViewModel.selectSFXItem(index, sfx, sceneListViewModel, navController)
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}
