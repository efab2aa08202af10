/*
 * Builds the light-operation screen and its tab pages in Compose: an outer page with a background
 * image, a rename/save dialog, an app bar and a bottom bar, and a pager whose pages show CCT, HSL,
 * effect, chip, XY, RGBWY, camera and preset controls. Each page composable fetches
 * ViltroxViewModel with viewModel(), so within one ViewModelStoreOwner they all read and write the
 * same instance that OperatePage initialises. OperatePage's first-composition effect loads the
 * current lamp into that view model and makes SceneListViewModel its value callback, so every
 * slider change made afterwards flows from ViltroxViewModel to SceneListViewModel. Two flags on
 * the view model, isShowColor and isShowDriver, replace the pager with a settings panel until its
 * confirm or cancel button clears them. Preset rows at the end read SceneListViewModel's preset
 * flow and hand taps and menu picks to handler factories.
 */
package com.selneza.viltroxlink.pages

import android.Manifest
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddBox
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionRequired
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState
import com.selneza.viltroxlink.BluetoothLEManager
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.BottomBar
import com.selneza.viltroxlink.component.ChipLabel
import com.selneza.viltroxlink.component.ChipVerticalGrid
import com.selneza.viltroxlink.component.ColorPan
import com.selneza.viltroxlink.component.ConfirmButtons
import com.selneza.viltroxlink.component.ControlRow
import com.selneza.viltroxlink.component.DialogWithTextInput
import com.selneza.viltroxlink.component.DropDownItem
import com.selneza.viltroxlink.component.FxSlider
import com.selneza.viltroxlink.component.HslColorLabel
import com.selneza.viltroxlink.component.ImageSlider
import com.selneza.viltroxlink.component.LabelSlider
import com.selneza.viltroxlink.component.MySwitch
import com.selneza.viltroxlink.component.RgbwySlider
import com.selneza.viltroxlink.component.XYPan
import com.selneza.viltroxlink.component.cctTypeVerticalGrid
import com.selneza.viltroxlink.component.fxTypeVerticalGrid
import com.selneza.viltroxlink.dataClass.ShowFxDetail
import com.selneza.viltroxlink.dataClass.eColorType
import com.selneza.viltroxlink.viewModel.OperateMode
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import com.selneza.viltroxlink.viewModel.opreatePageDialogConfirmed
import com.selneza.viltroxlink.viewModel.saveOpreatLamp
import com.selneza.viltroxlink.viewModel.showTextInputDialog
import com.selneza.viltroxlink.viewModel.toCCTInt
import com.selneza.viltroxlink.viewModel.toHex
import com.selneza.viltroxlink.viewModel.toPowerString
import com.selneza.viltroxlink.viewModel.toSatInt
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Saves the operated lamp state of the view model through the scene list view model.
fun save(viltroxViewModel : ViltroxViewModel, sceneListViewModel: SceneListViewModel){
    // Delegates to the saveOpreatLamp extension on SceneListViewModel, passing the whole view
    // model so the extension can read whichever fields it needs.
    sceneListViewModel.saveOpreatLamp(viltroxViewModel)
}

/**
 * The operate screen: background image, text-input dialog, app bar,
 * bottom bar and the pager that shows the page of the selected tab.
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
    // Keyed on Unit, so this runs once when OperatePage enters composition and not on
    // recomposition; it runs again only if the page leaves and re-enters. The lamp state is loaded
    // before the default effect details are set, and both happen before the callback is attached.
    LaunchedEffect(key1 = Unit) {
        // currentLamp is nullable (it is read with ?. elsewhere in this page), so the initialiser
        // can receive null when no lamp is selected.
        viltroxViewModel.initViltroViewModelWith(
            sceneListViewModel.currentLamp
        )
        viltroxViewModel.initDefaultFxDetail()
        // 设置观察者: the changes go to the lamps through the scene list view model's links
        sceneListViewModel.bluetoothLEManager = bluetoothLEManager
        // From here on, value changes in the view model are reported to sceneListViewModel.
        // Changes made before this effect runs go to whatever callback the view model held before.
        viltroxViewModel.cbOnValueCallBack = sceneListViewModel
    }

    // Children are drawn in declaration order: the background image first, then the optional
    // dialog, then the transparent Scaffold on top.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        val white = Color.White
        // FillBounds stretches the image to the full box without keeping its aspect ratio.
        Image(
            painter = painterResource(id = R.mipmap.vbackground),
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .fillMaxSize()
        )
        // The scope and pagerState are passed to the bottom bar's tab handler, which moves the
        // pager from code. User swipes are blocked below. The pager opens on page 1, and
        // OperatePagePageCount fixes how many pages it has.
        val coroutineScope = rememberCoroutineScope()
        // 默认显示fx特效页
        val pagerState =
            rememberPagerState(initialPage = 1, pageCount = OperatePagePageCount)

        // The dialog exists in the tree only while the flag is true. Each edit is written back to
        // textInputDialogString. On confirm, the view model's current ledState is copied into
        // currentLedState before opreatePageDialogConfirmed runs, so the confirm handler sees the
        // LED state shown on screen. The dialog is hidden last.
        if (sceneListViewModel.textInputDialogShowState) {
            DialogWithTextInput(
                show = true,
                title = sceneListViewModel.textInputDialogTitleString,
                text = sceneListViewModel.textInputDialogString,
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
        // The transparent background set below lets the background image show through the bars and
        // content.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        val title = when (sceneListViewModel.sideOperateMode) {
                            // Side modes 3 and 4 get fixed titles from resources.
                            3 -> {
                                stringResource(id = R.string.ColorSetting)
                            }
                            4 -> {
                                stringResource(R.string.Drive)
                            }
                            else -> {
                                // Every other mode shows the current lamp's aliasName, then its
                                // name, and an empty title when there is no current lamp.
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
                                    // OperateBackClick builds a handler that is called at once
                                    // with (). Any sideOperateMode outside 0 to 4 makes the back
                                    // button do nothing.
                                    0, 1, 2, 3, 4 -> {
                                        OperateBackClick(viltroxViewModel, sceneListViewModel, navController)()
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
                        OperatePageTopBarActions(sceneListViewModel, white)
                        if (sceneListViewModel.sideOperateMode < 3) {
                            // The check button appears only for side modes 0, 1 and 2. It opens
                            // the text-input dialog pre-filled with the lamp's alias or name. The
                            // title is the operate mode's mode number as text and the placeholder
                            // is the enum constant's name. Both fall back to MODE_PAGE_EMPTY when
                            // operateMode or its value is null.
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
                                // Uses the same white tint as the title and back icon so all bar
                                // items match on the transparent bar.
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
                    // A tab sets the view model's tab mode (which sets the lamp's mode), closes an
                    // effect's details, shows the tab's page and saves the lamp's state.
                    onTabSelected = OperatePagePageChange(viltroxViewModel, coroutineScope, sceneListViewModel, pagerState)
                )
            },
            backgroundColor = Color.Transparent
        ) {
            // The Scaffold's content padding is not applied here; only the fixed 60 dp bottom
            // padding on the inner box keeps the content off the bottom edge.
            Box(
                modifier = Modifier
            ) {
                // Centres whichever of the colour panel, driver panel or pager is active inside
                // the area above the 60 dp bottom padding.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 60.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The colour panel wins over the driver panel, which wins over the pager.
                    // ColorSetPan itself only calls DriverSetPan, so both flags reach the same
                    // panel, and DriverSetPan reads isShowColor to choose its content and its
                    // confirm action.
                    if (viltroxViewModel.isShowColor) {
                        ColorSetPan(viltroxViewModel = viltroxViewModel)
                    } else {
                        if (viltroxViewModel.isShowDriver) {
                            DriverSetPan(viltroxViewModel = viltroxViewModel)
                        } else {
                            // userScrollEnabled = false already stops drag paging. Page changes
                            // come only from the bottom bar handler, which gets pagerState and the
                            // coroutine scope.
                            HorizontalPager(
                                state = pagerState,
                                modifier = Modifier
                                    // Consumes moved pointer changes in the initial pass
                                    .pointerInput(Unit) {
                                        // Runs on the Initial pass, so the first pointer's
                                        // movement is consumed before the pager sees it. Swipes
                                        // therefore never turn pages; only scrollToPage from
                                        // the bottom bar does. Only changes[0] is checked, so
                                        // other pointers pass through.
                                        while (true) {
                                            awaitPointerEventScope {
                                                // position differs from previousPosition only for
                                                // movement, so presses and taps on the first pointer
                                                // stay unconsumed and still reach the page content.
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
                                // Our page content: the screen of the current tab mode
                                OperatePagePagerContent(viltroxViewModel, modifier, sceneListViewModel, navController, page)
                            }
                        }
                    }
                }

            }
        }
    }
}

@Composable
fun FxCCTLoopPreview() {
    val viltroxViewModel: ViltroxViewModel = viewModel()
}

/**
 * A grey 250 dp card of four sliders, each writing its value straight into the view model. The
 * caller's modifier is chained on both the outer and the inner box.
 */
@Composable
fun DriverSetDetail(modifier: Modifier = Modifier,viltroxViewModel: ViltroxViewModel) {
    Box(modifier = modifier
        .fillMaxSize()
        .padding(10.dp)) {
            Box(
                modifier = modifier
                    .height(250.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(R.color.gray))
                    .padding(horizontal = 20.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.Start
                ) {
                // The length range starts at 1, so this slider can never set lenFxDriver to 0. The
                // other three sliders run from 0 to 100.
                FxSlider(text = stringResource(R.string.Length),value = viltroxViewModel.lenFxDriver.toPowerString(), sliderValue = viltroxViewModel.lenFxDriver, onValueChange = { viltroxViewModel.lenFxDriver = it }, valueRange = 1f..100f )
                FxSlider(text = stringResource(R.string.Interval),value = viltroxViewModel.intervalFxDriver.toPowerString(), sliderValue = viltroxViewModel.intervalFxDriver, onValueChange = { viltroxViewModel.intervalFxDriver = it }, valueRange = 0f..100f )
                FxSlider(text = stringResource(R.string.Speed),value = viltroxViewModel.speedFxDriver.toSatInt().toString(), sliderValue = viltroxViewModel.speedFxDriver, onValueChange = { viltroxViewModel.speedFxDriver = it }, valueRange = 0f..100f )
                // The intensity slider edits lightFxColor, the same field ColorSelect's intensity
                // slider edits, so both panels show and change one shared value.
                FxSlider(text =  stringResource(R.string.INT),value = viltroxViewModel.lightFxColor.toPowerString(), sliderValue = viltroxViewModel.lightFxColor, onValueChange = { viltroxViewModel.lightFxColor = it }, valueRange = 0f..100f )
                }
            }
        }

}

/**
 * A two-way switch between HSV colour and CCT/tint input, driven by colorTypeFxColor. The green
 * button marks the active type. Below it sits a bottom card of saturation and intensity sliders
 * whose height depends on which of them are visible.
 */
@Composable
fun ColorSelect(
    modifier: Modifier = Modifier,
    viltroxViewModel: ViltroxViewModel
) {

    val white = Color.White;
    val green = colorResource(R.color.green);
    val gray = colorResource(R.color.gray);
    Column(modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {


            // weight(1F) in the outer Column gives this box all the height left after the bottom
            // slider card.
            Box(modifier = modifier
                .weight(1F)
                .padding(20.dp),
                contentAlignment = Alignment.TopStart){
                Column(modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally){
                    Row(modifier = modifier
                        .padding(vertical = 20.dp)
                        .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top,){
                        // Both type buttons only set colorTypeFxColor. The content below is
                        // recomposed from that field, so no other state needs to change.
                        IconButton(
                            onClick = {
                                viltroxViewModel.colorTypeFxColor = eColorType.COLOR
                                },
                            modifier = modifier
                                .width(150.dp)
                                .height(40.dp)
                                .clip(RoundedCornerShape(15.dp))
                                .background(if (viltroxViewModel.colorTypeFxColor == eColorType.COLOR) green else gray)) {
                            Text(text = stringResource(R.string.Color),
                                style = androidx.compose.ui.text.TextStyle(fontSize = 20.sp),
                                color = Color.Black)

                        }
                        IconButton(
                            onClick = {
                                viltroxViewModel.colorTypeFxColor = eColorType.CCT
                            },
                            modifier = modifier
                                .width(150.dp)
                                .height(40.dp)
                                .clip(RoundedCornerShape(15.dp))
                                .background(if (viltroxViewModel.colorTypeFxColor == eColorType.CCT) green else gray)) {

                            Text(text = "CCT",
                                color = Color.Black,
                                style = androidx.compose.ui.text.TextStyle(fontSize = 20.sp),)

                        }
                    }

                    Column(modifier = Modifier.weight(0.7F),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally){

                        if(viltroxViewModel.colorTypeFxColor == eColorType.COLOR) {
                            // Color.hsv requires hue in 0..360 and saturation in 0..1, so
                            // staFxColor (0 to 100) is divided by 100 and brightness is fixed at
                            // 1. For example, hue 120 with staFxColor 50 gives a half-saturated
                            // green.
                            val color = Color.hsv(
                                hue = viltroxViewModel.hueFxColor, saturation = viltroxViewModel.staFxColor / 100F, value = 1F,
                                alpha = 1F)
                            // The hue label truncates toward zero: 359.8 is shown as 359°.
                            HslColorLabel(
                                hexValue = color.toHex(),
                                hueValue = viltroxViewModel.hueFxColor.toInt().toString() + "°",
                                color = color)

                            // ColorPan reports the pan's size together with the touch offset, and
                            // onColorSetPanEvent turns that pair into a new hue and saturation.
                            ColorPan(
                                modifier = modifier.fillMaxWidth(0.9F),
                                hue = viltroxViewModel.hueFxColor,
                                sta = viltroxViewModel.staFxColor,
                            ) { size, offset ->
                                viltroxViewModel.onColorSetPanEvent(size,offset)
                            }

                        }
                        else {

                            Column(modifier = Modifier,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally) {

                                Spacer(modifier = modifier
                                    .height(30.dp)
                                    )

                                // Truncated to whole kelvin: 5600.9 is shown as 5600K.
                                val CCT = viltroxViewModel.cctFxColor.toInt().toString() + "K"
                                Text(
                                    text = CCT,
                                    modifier = modifier.padding(vertical = 10.dp),
                                    color = white,
                                    fontSize = 30.sp,
                                   textAlign = TextAlign.Center)
                                // Each new slider value is passed through toCCTInt and back to
                                // Float, so cctFxColor holds only values toCCTInt can produce,
                                // within 2500 to 20000.
                                ImageSlider(
                                    R.mipmap.vcct,
                                    value =   viltroxViewModel.cctFxColor,
                                    onValueChange = { viltroxViewModel.cctFxColor = it.toCCTInt().toFloat()},
                                    valueRange = 2500F..20000F,
                                    100
                                )

                                // Integer division truncates toward zero, so the tint label shows
                                // even numbers only: 7.9 gives 7, then 3, then 6, and -7.9 gives
                                // -6.
                                val RG = (viltroxViewModel.rgFxColor.toInt()/2*2).toString()
                                Text(
                                    text = RG,
                                    modifier = modifier.padding(vertical = 10.dp),
                                    color = white,
                                    fontSize = 30.sp,
                                   textAlign = TextAlign.Center)
                                ImageSlider(
                                    R.mipmap.vcctrg,
                                    value =   viltroxViewModel.rgFxColor,
                                    onValueChange = {

                                        viltroxViewModel.rgFxColor = it;
                                        println("viltroxViewModel.rgFxColor =" + viltroxViewModel.rgFxColor + " ");
                                    },
                                    valueRange = -100F..100F
                                )

                                Spacer(modifier = modifier
                                    .height(30.dp)
                                )

                            }
                        }
                    }
                }
            }

        // The card's height follows the visible sliders at 50 dp each: both shown gives 100 dp,
        // one gives 50 dp, and none gives 0 dp. The card still exists in that last case.
        if (viltroxViewModel.colorTypeFxColor == eColorType.COLOR) {

            Column(
                modifier = Modifier
                    .height((if (viltroxViewModel.isShowColorLight && viltroxViewModel.isShowSta) 100f else if (!viltroxViewModel.isShowColorLight && !viltroxViewModel.isShowSta) 0f else 50f).dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(R.color.gray))
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                if (viltroxViewModel.isShowSta) {
                    // The saturation label uses the same even rounding as the tint: 37.4 is shown
                    // as 36.
                    LabelSlider(
                        name = stringResource(R.string.SAT),
                        info = (viltroxViewModel.staFxColor.toInt() / 2 * 2).toString(),
                        value = viltroxViewModel.staFxColor,
                        valueRange = 0F..100F,
                        onValueChange = { viltroxViewModel.staFxColor = it })

                }
                if (viltroxViewModel.isShowColorLight) {
                    LabelSlider(
                        name = stringResource(R.string.INT),
                        info = viltroxViewModel.lightFxColor.toInt().toString() + "%",
                        value = viltroxViewModel.lightFxColor,
                        valueRange = 0F..100F,
                        onValueChange = { viltroxViewModel.lightFxColor = it })

                }

            }

        }
        else {

            // In CCT mode only the intensity slider can appear, and the whole card is left out
            // when isShowColorLight is false.
            if (viltroxViewModel.isShowColorLight) {

                Column(
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(15.dp))
                        .background(colorResource(R.color.gray))
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    LabelSlider(
                        name = stringResource(R.string.INT),
                        info = viltroxViewModel.lightFxColor.toInt().toString() + "%",
                        value = viltroxViewModel.lightFxColor,
                        valueRange = 0F..100F,
                        onValueChange = { viltroxViewModel.lightFxColor = it }
                    )

                }

            }
        }
        }
    }

/**
 * The modifier parameter is not passed on. Every colour-panel request is served by DriverSetPan,
 * which shows ColorSelect when isShowColor is true.
 */
@Composable
fun ColorSetPan(modifier: Modifier = Modifier, viltroxViewModel: ViltroxViewModel){

    DriverSetPan(viltroxViewModel = viltroxViewModel)
}

/**
 * A shared settings panel: a weighted content area, an optional toggle row, then confirm and
 * cancel buttons. isShowColor decides both which content appears and which confirm method runs.
 */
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
            // The driver detail appears only outside colour mode, so a leftover
            // isShowDriverSetDetail = true never hides the colour selector when the panel opens
            // for colour.
            if (viltroxViewModel.isShowDriverSetDetail && !viltroxViewModel.isShowColor)
                DriverSetDetail(viltroxViewModel = viltroxViewModel)
            else
                ColorSelect(viltroxViewModel = viltroxViewModel)
        }


        // The More settings / Set colour toggle exists only in driver mode.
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
                        // Flipping the flag switches the area above between DriverSetDetail and
                        // ColorSelect, and switches this label between SetColor and MoreSettings.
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
                    // Confirm picks the handler by the current mode. Both buttons then clear both
                    // flags, which brings OperatePage back to the pager. Cancel calls no view
                    // model method.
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

// Colour-temperature page: tint, CCT and brightness controls wired to the view model.
@Composable
fun CCTPage(
    modifier: Modifier = Modifier,
    viltroxViewModel: ViltroxViewModel
) {
    // The values are read once per recomposition. Sliders get them as parameters, and the lambdas
    // below send changes back through view model methods, except power and state, which are
    // assigned directly.
    val cct = viltroxViewModel.cct
    val isHighCCT = viltroxViewModel.isHighCCT
    val power = viltroxViewModel.power
    val cctType = viltroxViewModel.cctType
    // CCT shown rounded down to the nearest 100 K
    val cctStr = viltroxViewModel.cct.toInt() / 100 * 100
    val cctStr2 = "${cctStr}K"
    val powerStr = viltroxViewModel.powerToString()
    val rgStr = viltroxViewModel.rg.toInt().toString()
    val cctSliderValueChanged = { newCCT: Float -> viltroxViewModel.cctSliderValueChange(newCCT) }
    val rgSliderValueChanged = { newRG: Float -> viltroxViewModel.rgSliderValueChange(newRG) }
    val powerSliderValueChanged = { newPower: Float -> viltroxViewModel.power = newPower }
    val cctTypeValueChanged = { newCCTType: Int -> viltroxViewModel.cctTypeValueChange(newCCTType) }
    val rg = viltroxViewModel.rg
    val state = viltroxViewModel.state
    val cctTypeArray = viltroxViewModel.cctTypeItems
    val stateChange = {newState:Boolean -> viltroxViewModel.state = newState}
    val isHighCCTChange = {newHighCCTState:Boolean -> viltroxViewModel.setIsHighCCT(newHighCCTState)}
    // Kept as plain Ints and converted with .dp where used.
    val padding = 10
    val cornerDp = 15
    val textColor = colorResource(R.color.white)
    Box(
        modifier = modifier.padding(padding.dp).fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,

            ) {
                Text(
                    text = stringResource(R.string.HighCCT),
                    modifier = modifier.padding(vertical = padding.dp),
                    color = textColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
                // Reads isHighCCT as captured above. Toggling goes through setIsHighCCT rather
                // than a plain assignment.
                MySwitch(null,isHighCCT,isHighCCTChange)
            }



            // The tint value is truncated without the even rounding used in ColorSelect: -7.9 is
            // shown as -7.
            Text(
                text = rgStr,
                modifier = modifier.padding(vertical = padding.dp),
                color = textColor,
                fontSize = 30.sp,
                textAlign = TextAlign.Center,
            )
            ImageSlider(
                R.mipmap.vcctrg,
                rg,
                rgSliderValueChanged,
                -100f..100F
            )
            Text(
                text = cctStr2,
                modifier = modifier.padding(vertical = padding.dp),
                color = textColor,
                fontSize = 30.sp,
                textAlign = TextAlign.Center,
            )
            // The upper bound follows isHighCCT: 8500 K normally, 20000 K when high CCT is on. The
            // slider gets cct as read from the view model, and no clamping happens here.
            ImageSlider(
                R.mipmap.vcct,
                cct ,
                cctSliderValueChanged,
                2500f..if(viltroxViewModel.isHighCCT){20000f}else{8500f}
            )
            // Selecting a CCT type goes through cctTypeValueChange with the chosen index.
            cctTypeVerticalGrid(
                null,
                cctTypeArray,
                cctType,
                cctTypeValueChanged
            )
            // weight(1f) with Arrangement.Bottom pushes the intensity card to the bottom of the
            // space left over by the controls above.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(cornerDp.dp))
                    .padding(bottom = 30.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(cornerDp.dp))
                        .background(colorResource(R.color.gray))
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    LabelSlider(
                        null,
                        stringResource(R.string.INT),
                        powerStr,
                        power,
                        0f..100f,
                        powerSliderValueChanged
                    )
                }
            }
            // The weighted Spacer takes the free width, so the on/off switch sits at the right
            // edge.
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,

                ) {
                Spacer(modifier = modifier.weight(1f)) // 分割空间
                MySwitch(
                    null, state, stateChange
                )
            }
        }

    }
}

// This part of the OperatePage file holds the RGBWY fragment: a full-size column of
// red, green, blue, white and yellow sliders, each bound to the view model's LED level.
@Composable
fun RgbwyFragment(modifier: Modifier = Modifier) {
    // Called with no key inside the same owner, this returns the same ViltroxViewModel instance
    // the outer page initialised.
    val viewModel: ViltroxViewModel = viewModel()

    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Dragging writes the raw slider value. The step buttons receive the current value and
            // clamp: 254.6 + 1 is 255, and 255 + 1 stays 255. The same pattern repeats for the
            // other four channels, with a floor of 0 on decrease.
            RgbwySlider(
                currentValue = viewModel.redLed,
                text = "${stringResource(R.string.Red)} ${viewModel.redLed.toInt()}",
                textColor = Color.Red,
                onValueChange = { viewModel.redLed = it },
                onIncrease = {
                    viewModel.redLed = min(255f, it + 1)
                },
                onDecrease = {
                    viewModel.redLed = max(0f, it - 1)
                }
            )

            RgbwySlider(
                currentValue = viewModel.greenLed,
                text = "${stringResource(R.string.Green)} ${viewModel.greenLed.toInt()}",
                textColor = Color.Green,
                onValueChange = { viewModel.greenLed = it },
                onIncrease = {
                    viewModel.greenLed = min(255f, it + 1)
                },
                onDecrease = {
                    viewModel.greenLed = max(0f, it - 1)
                }
            )

            RgbwySlider(
                currentValue = viewModel.blueLed,
                text = "${stringResource(R.string.Blue)} ${viewModel.blueLed.toInt()}",
                textColor = Color.Blue,
                onValueChange = { viewModel.blueLed = it },
                onIncrease = {
                    viewModel.blueLed = min(255f, it + 1)
                },
                onDecrease = {
                    viewModel.blueLed = max(0f, it - 1)
                }
            )

            RgbwySlider(
                currentValue = viewModel.whiteLed,
                text = "${stringResource(R.string.White)} ${viewModel.whiteLed.toInt()}",
                textColor = Color.White,
                onValueChange = { viewModel.whiteLed = it },
                onIncrease = {
                    viewModel.whiteLed = min(255f, it + 1)
                },
                onDecrease = {
                    viewModel.whiteLed = max(0f, it - 1)
                }
            )

            RgbwySlider(
                currentValue = viewModel.yellowLed,
                text = "${stringResource(R.string.Yellow)} ${viewModel.yellowLed.toInt()}",
                textColor = Color.Yellow,
                onValueChange = { viewModel.yellowLed = it },
                onIncrease = {
                    viewModel.yellowLed = min(255f, it + 1)
                },
                onDecrease = {
                    viewModel.yellowLed = max(0f, it - 1)
                }
            )

        }
    }
}

// XY pad fragment: lays out the pad in a box and column and binds it to the view model.
@Composable
fun XYFragment(
    modifier: Modifier = Modifier
) {

    // The view model is fetched inside the box's content, but it is still the shared instance from
    // the enclosing owner.
    Box(
        modifier = modifier
            .padding(10.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        val viltroxViewModel: ViltroxViewModel = viewModel()


        Column(
            modifier = modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // XYPan gets the picked colour both as hex text and as a Color, along with its last
            // position and power. A pick sends colour and position together to XYValueChange.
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

// Fx page: effect grid or effect detail, play controls, speed and intensity sliders,
// and a short toast whenever the play mode changes or a sync trigger is sent.
@Composable
fun FxPage(modifier: Modifier = Modifier) {
    // A one-shot toast driven by state: setting fxPageShowToast to true restarts the effect below,
    // which shows the message and then resets the flag.
    val context = LocalContext.current
    var fxPageShowToast by remember { mutableStateOf(false) }
    var fxPageToastMessage by remember { mutableStateOf("")}
    // The effect is keyed on the flag. A second trigger within the 200 ms delay sets an
    // already-true flag, so it does not restart the effect and shows no toast, although the
    // message text is still updated.
    LaunchedEffect(fxPageShowToast) {
        if (fxPageShowToast) {
            Toast.makeText(
                context,
                fxPageToastMessage,
                Toast.LENGTH_SHORT
            ).show()
            delay(200)
            fxPageShowToast = false
        }
    }
    val viltroxViewModel: ViltroxViewModel = viewModel()
    Box(
        modifier = modifier
            .padding(10.dp)
            .fillMaxSize()
    ) {
        Column {
            Box (
                modifier = Modifier.weight(1f)
            ){
                // The detail view treats tabBarMode 3 as a pixel effect and uses pfxSetected, and
                // uses fxSetected otherwise. The grid below shows the fx list only for tabBarMode
                // 2 and the pixel list for any other mode.
                if (viltroxViewModel.isShowDetail) {
                    ShowFxDetail(
                        isPixel = viltroxViewModel.tabBarMode == 3,
                        index = if (viltroxViewModel.tabBarMode == 3) viltroxViewModel.pfxSetected else viltroxViewModel.fxSetected
                    )
                } else {
                    fxTypeVerticalGrid(
                        list = if (viltroxViewModel.tabBarMode == 2) viltroxViewModel.fxTypeItems else viltroxViewModel.pfxTypeItems,
                        selected = if (viltroxViewModel.tabBarMode == 2) viltroxViewModel.fxSetected else viltroxViewModel.pfxSetected,
                        onFxItemClick = { selected ->
                            viltroxViewModel.fxClick(selected, context)
                        }
                    )
                }
            }
            val synctriger = stringResource(R.string.SyncTrigger)
            val pause = stringResource(R.string.Pause)
            val playOnce = stringResource(R.string.PlayOnce)
            val loopPlay = stringResource(R.string.LoopPlay)
            // Play codes map to messages: 0 is pause, 2 is play once, and any other value is loop
            // play. The message is set before the flag, so the effect sees the new text.
            ControlRow(playMode = viltroxViewModel.playType, onPlayModeChange = {
                fxPageToastMessage = when (it) {
                    0 -> pause
                    2 -> playOnce
                    else -> loopPlay
                }
                fxPageShowToast = true
                viltroxViewModel.onPlayModeChange(it)
            }, onTripClick = {
                fxPageToastMessage = synctriger
                fxPageShowToast = true
                viltroxViewModel.onTripClick()
            })
            Box(
                Modifier
                    .height(100.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(R.color.gray))
                    .padding(horizontal = 20.dp)
            ){
                String.format("%.2f", viltroxViewModel.speed)
                Column {
                    // Speed runs from 1 to 100 and its label is truncated: 42.7 is shown as 42.
                    LabelSlider(
                        tag = stringResource(R.string.Speed),
                        value = viltroxViewModel.speed.toInt().toString(),
                        sliderPosition = viltroxViewModel.speed,
                        onValueChange = {
                            viltroxViewModel.speed = it
                        },
                        valueRange = 1f..100f
                    )
                    LabelSlider(
                        tag = stringResource(R.string.INT),
                        value = viltroxViewModel.powerToString(),
                        sliderPosition = viltroxViewModel.power,
                        onValueChange = {
                            viltroxViewModel.power = it
                        },
                        valueRange = 0f..100f
                    )
                }
            }
            Row (
                verticalAlignment = Alignment.CenterVertically
            ){
               Row (
                   verticalAlignment = Alignment.Bottom
               ){
                   Text(
                       text = stringResource(if (viltroxViewModel.isShowDetail) R.string.BackToList else R.string.MoreSettings),
                       modifier.clickable {
                           // Each tap negates isShowDetail through isShowDetailChange, which also
                           // changes this label between BackToList and MoreSettings.
                           viltroxViewModel.isShowDetailChange(!viltroxViewModel.isShowDetail)
                       },
                       color = Color.White,
                       fontSize = 16.sp
                   )
                   Image(
                       painter = painterResource(R.mipmap.vmoreset),
                       contentDescription = "",
                       modifier = modifier
                           .padding(3.dp)
                           .size(10.dp)
                   )
               }
                // Writes the on/off state straight to the view model, as CCTPage's switch does.
                MySwitch(
                    state = viltroxViewModel.state,
                    onStateChange = {
                        viltroxViewModel.state = it
                    }
                )
            }
        }
    }
}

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
            Box(modifier = Modifier.weight(1f)) {
                // chipType 0 selects the rosco list and its selection; any other value selects the
                // lee list.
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
            Box(
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(R.color.gray))
                    .padding(horizontal = 20.dp),
            ) {
                // The intensity card repeats the 50 dp grey layout used by the other tabs'
                // intensity sliders.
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

/**
 * Shows the camera only after the CAMERA permission is granted. While it is not granted, a large
 * add-box button asks for it. When the permission is not available, an empty column is shown.
 * Below the camera area, a line shows the view model's hue and saturation.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraFragment(modifier: Modifier = Modifier, viltroxViewModel: ViltroxViewModel) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = modifier
                .weight(1f)
                .padding(top = 30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The permission state is remembered, so recompositions reuse one state object that
            // reflects later grant results.
            val cameraPermissionState: PermissionState =
                rememberPermissionState(
                    permission = Manifest.permission.CAMERA
                )
            PermissionRequired(
                permissionState = cameraPermissionState,
                permissionNotGrantedContent = {
                    //相机权限没有给予
                    Column() {

                        Row(
                            modifier = Modifier.padding(bottom = 16.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // CameraPermissionRequest(state) builds the click handler; it is not
                            // called here.
                            IconButton(onClick = CameraPermissionRequest(cameraPermissionState)) {
                                Icon(
                                    modifier = Modifier.size(160.dp),
                                    imageVector = Icons.Default.AddBox,
                                    contentDescription = "",

                                    )
                            }


                        }


                    }
                },
                permissionNotAvailableContent = {
                    //相机权限请求错误
                    Column() {


                    }
                },

                ) {
                CameraPage()
            }

        }

        // Hue and saturation are truncated to whole numbers, and the text colour comes from
        // centerPixColor's current value.
        Text(    //定义Text文本
            "H:" + viltroxViewModel.hue.toInt() + "° S:" + viltroxViewModel.sta.toInt() + "%",                  //文本内容
            modifier = modifier
                .height(40.dp)
                .fillMaxWidth(),
            color = centerPixColor.value,
            fontSize = 25.sp, textAlign = TextAlign.Center
        )
    }
}

// HSL screen: lays out the colour label, the colour pan and the saturation
// and intensity sliders, all driven by the view model.
@Composable
fun HslFragment(modifier: Modifier = Modifier){
    val viewModel = viewModel<ViltroxViewModel>()
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ){


        val hue = viewModel.hue
        val sta = viewModel.sta

        // Color.hsv requires saturation in 0..1, so sta (0 to 100) is divided by 100 and
        // brightness is fixed at 1.
        val color = Color.hsv(hue,sta/100,1f,1f)

        HslColorLabel(
            hexValue = color.toHex(),
            hueValue = viewModel.hueToString(),
            color = color
        )
        // Pan events go to onColorPanEvent, while the colour settings panel uses
        // onColorSetPanEvent, so the HSL tab and the panel update different fields.
        ColorPan(
            modifier = modifier
                .weight(1f)
                ,
            hue = viewModel.hue,
            sta = viewModel.sta,
            onChange = { size, offset ->
                viewModel.onColorPanEvent(size, offset)
            }
        )

        Column(
            modifier = Modifier
                .height(100.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(15.dp))
                .background(colorResource(R.color.gray))
                .padding(horizontal = 20.dp)
            ,
            horizontalAlignment = Alignment.Start
        ) {
            // Saturation changes go through staSliderValueChange, while intensity is assigned to
            // power directly.
            LabelSlider(
                label = stringResource(R.string.SAT),
                value = viewModel.staToString(),
                range = 0f..100f,
                sliderValue = viewModel.sta,
                onValueChange = {
                    viewModel.staSliderValueChange(it)
                }
            )
            LabelSlider(
                label = stringResource(R.string.INT),
                value = viewModel.powerToString(),
                range = 0f..100f,
                sliderValue = viewModel.power,
                onValueChange = {
                    viewModel.power = it
                }
            )
        }
    }
}

/**
 * Fills the page with solid green and holds no content.
 */
@Composable
fun PixPage() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Green)
    ) {}
}
/**
 * Lists the preset scenes from sceneListViewModel's flow, one PresetSceneCard per entry, and shows
 * a toast when a card reports a loaded preset.
 */
@Composable
fun FavPage(modifier: Modifier = Modifier,
            sceneListViewModel: SceneListViewModel,
            navController: NavController) {
    val viltroxViewModel: ViltroxViewModel = viewModel()


    val context = LocalContext.current
    var showMessage by remember { mutableStateOf(false) }
    val toastString= stringResource(R.string.PresetLoaded)
    // Recomposes the list each time presetSceneState emits.
    val presetScenes by sceneListViewModel.presetSceneState.collectAsState()

    // 监听 showMessage 状态
    LaunchedEffect(showMessage) {
        // showMessage stays true for 2 s, so a second load within that time does not restart the
        // effect and shows no second toast.
        if (showMessage) {
            // 显示 Toast
            Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show()
            delay(2000) // 延时 2 秒
            showMessage = false // 隐藏消息
        }
    }


    LaunchedEffect(Unit) {
    }




    // Vertical layout for the favorite lamps
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {


            val favLamps by sceneListViewModel.lampDao.getLampsWithSceneIdZeroAndModeFiltered(sceneListViewModel.filerModes).collectAsState(initial = emptyList())


            LazyColumn{
                // Items have no key, so list items are tied to their positions, and a removal
                // shifts later rows' remembered state up by one.
                itemsIndexed(presetScenes) { _, lamp ->
                    PresetSceneCard(
                        lamp = lamp,
                        modifier = modifier,
                        viltroxViewModel = viltroxViewModel,
                        sceneListViewModel = sceneListViewModel,
                        presetScenes = presetScenes,
                        onPresetLoaded = { showMessage = true }
                    )
                }
            }
        }
    }
}

/**
 * One preset row: an icon chosen by mode, the name and description, and a more button that opens a
 * Rename/Delete/Cancel menu.
 */
@Composable
fun PresetRow(
    modifier: Modifier = Modifier,
    data: Lamp,
    onClick: (Lamp) -> Unit,
    onDropDownItemClick: (Int) -> Unit,
    onMoreClick: (Lamp) -> Unit
) {
    // rememberSaveable keeps the menu's open state across configuration changes. The press offset
    // is remembered only in memory.
    val isContextMenuVisible = rememberSaveable { mutableStateOf(false) }
    val source = remember { MutableInteractionSource() }
    val pressOffset = remember { mutableStateOf(DpOffset.Zero) }

    // Icon shown for the preset's mode
    val imgResource = when (data.mode) {
        // Modes 2 and 10 share the type6 icon, and any unlisted mode falls back to type1, like
        // mode 0.
        0 -> R.mipmap.vscene_type1
        1 -> R.mipmap.vscene_type2
        2 -> R.mipmap.vscene_type6
        5 -> R.mipmap.vscene_type3
        6 -> R.mipmap.vscene_type4
        7 -> R.mipmap.vscene_type5
        10 -> R.mipmap.vscene_type6
        else -> R.mipmap.vscene_type1
    }

    // The inner Row's clickable consumes taps on the row, so one tap calls onClick once. The outer
    // clickable fires only outside the Row.
    Box(
        modifier = Modifier
            .height(76.dp)
            .fillMaxWidth()
            .padding(8.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(Color.DarkGray)
            .clickable { onClick(data) }
    ) {
        Row(
            modifier = modifier
                .height(60.dp)
                .fillMaxWidth()
                .padding(10.dp)
                .clickable { onClick(data) },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = imgResource),
                contentDescription = "",
                modifier = modifier.size(40.dp)
            )
            Column(
                modifier = modifier
                    .weight(1f)
                    .padding(horizontal = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = data.name,
                    color = Color.White,
                )
                Text(
                    text = data.desc,
                    color = Color.Gray
                )
            }
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .indication(source, LocalIndication.current)
                    .pointerInput(true) {
                        // On press, OperatePagePressOffset gets the more handler, the row's data,
                        // the menu-visibility state, the offset state and the press position.
                        detectTapGestures(
                            onPress = {
                                OperatePagePressOffset(onMoreClick, data, isContextMenuVisible, pressOffset, it)
                            }
                        )
                    }.padding(8.dp),
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "",
                    tint = Color.White
                )
                // The menu always opens 50 dp to the right of the icon; pressOffset is not used
                // for its position.
                DropdownMenu(
                    expanded = isContextMenuVisible.value,
                    onDismissRequest = { isContextMenuVisible.value = false },
                    offset = DpOffset(50.dp, 0.dp)
                ) {
                    // The list order sets the index passed to onDropDownItemClick: 0 is Rename, 1
                    // is Delete, 2 is Cancel.
                    val items = listOf(
                        DropDownItem(stringResource(id = R.string.Rename)),
                        DropDownItem(stringResource(id = R.string.Delete)),
                        DropDownItem(stringResource(id = R.string.Cansel)),

                        )
                    items.forEachIndexed { i, s ->
                        DropdownMenuItem(onClick = OperatePageDropDownItemClick(onDropDownItemClick, i, isContextMenuVisible)) {
                            OperatePageDropDownItemContent(s)
                        }
                    }
                }
            }
        }
    }
}

// Log tag of the operate page's components.
const val componentsTag = "components"

// The name the page shows for a lamp or group: its name.
private val Lamp.aliasName: String
    get() = name

/**
 * One single-light preset of the Fav tab: a tap loads it into the page, which sends it to the
 * lamp; the menu renames or deletes it.
 */
@Composable
fun PresetSceneCard(
    lamp: Lamp,
    modifier: Modifier,
    viltroxViewModel: ViltroxViewModel,
    sceneListViewModel: SceneListViewModel,
    presetScenes: List<Lamp>,
    onPresetLoaded: () -> Unit
) {
    // The flag is reset before onPresetLoaded runs, so the next tap that sets it to true restarts
    // this effect and reports again.
    val showMessage = remember { mutableStateOf(false) }
    LaunchedEffect(showMessage.value) {
        if (showMessage.value) {
            showMessage.value = false
            onPresetLoaded()
        }
    }
    // indexOf compares with equals, so it returns the first equal entry's index, or -1 if the lamp
    // is not in the list. rememberUpdatedState lets the more handler read the latest list without
    // being rebuilt.
    PresetRow(
        modifier,
        lamp,
        FavPresetRowClick(viltroxViewModel, lamp, showMessage),
        FavPresetRowMoreItemClick(sceneListViewModel),
        FavPresetRowMoreClick(presetScenes.indexOf(lamp), sceneListViewModel, rememberUpdatedState(presetScenes))
    )
}

/**
 * Small setters and a getter over MutableState, so handlers can change the menu flag and the press
 * offset without touching .value directly.
 */
fun MutableState<Boolean>.setPresetRowContextMenuVisible(value: Boolean) {
    this.value = value
}

fun MutableState<DpOffset>.setPresetRowPressOffset(value: DpOffset) {
    this.value = value
}

fun MutableState<DpOffset>.getPresetRowPressOffset(): DpOffset = value

// The camera preview of the colour tab's camera pick.
@Composable
fun CameraPage() {
    // Shows the camera preview for CameraFragment once the permission is granted.
    ComposableSingletonsOperatePage.camera()
}

// The add-preset icon of the top bar.
@Composable
fun OperatePageTopBarIcon(white: Color) {
    // OperateAddIcon(white) returns a composable, which is called at once.
    OperateAddIcon(white)()
}
