/*
 * Builds the Compose screen that shows scanned mesh devices with a found-count header, a device
 * list and a bottom action button. DevicePage is the entry point: when it enters composition it
 * restarts and then starts a mesh scan through SceneListViewModel, shows that view model's alert
 * through DialogCansel, and lays a transparent Scaffold over a full-screen background image. Its
 * content is DeviceContent, which reads the scanned device count, the list content and the
 * text-input dialog flag from the same view model. DeviceRow draws one device card and reports
 * clicks and switch changes back through callbacks. The two standalone alert dialogs render only
 * while their showDialog flag is true and leave closing them to the caller.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.selneza.viltroxlink.BluetoothLEManager
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.component.DialogCansel
import com.selneza.viltroxlink.component.ShowDialogWithTextInputScenePage
import com.selneza.viltroxlink.dataClass.BleDevice
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import kotlinx.coroutines.delay
import com.selneza.viltroxlink.viewModel.restartMeshScan
import com.selneza.viltroxlink.viewModel.startMeshScan

/**
 * Shows the styled dialog permanently open with a fixed title and a "3/5" progress message; its
 * dismiss callback does nothing, so the dialog cannot be closed.
 */
@Composable
fun PreviewApp() {
    MyStyledAlertDialog(
        showDialog = true,
        onDismiss = { },
        title = "正在添加设备",
        message = "3/5"
    )
}


//创建一个自定义样式的对话框
@Composable
fun MyStyledAlertDialog(
    showDialog: Boolean,
    onDismiss: () -> Unit,
    title: String,
    message: String
) {
    // Nothing is composed while showDialog is false. A back press, a tap outside and the Cancel
    // button all only call onDismiss, so the caller must set showDialog to false to hide the
    // dialog.
    if (showDialog) {
        // The title is clipped only after the green background is drawn, so the green fill keeps
        // square corners, while the dialog shape is rounded separately.
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Box(modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.Green)
                .padding(16.dp)
                .clip(shape = RoundedCornerShape(15.dp)),
                contentAlignment = Alignment.TopStart
            ){
                Text(text = title ,modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally),color = Color.White , style = MaterialTheme.typography.bodyLarge)
            }  },
            text = {
                Text(message , modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally).padding(16.dp))
            },
            buttons = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top

                ) {
                    Button(
                        onClick = { onDismiss() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp),
                    ) {
                        Text(stringResource(id = R.string.Cancel))
                    }
                }
            },
            shape = RoundedCornerShape(15.dp), // 设置圆角
            backgroundColor = Color.White, // 设置背景颜色
            contentColor = Color.Black // 设置内容颜色
        )
    }
}

/**
 * Shows a plain dialog with the given title and message. Dismissal and the confirm button both
 * just call onDismiss, so visibility stays under the caller's control.
 */
@Composable
fun MyAlertDialog( showDialog: Boolean,
                   onDismiss: () -> Unit,
                   title: String,
                   message: String) {

    if (showDialog) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(title) },
            text = { Text(message) },
            confirmButton = {
                Button(
                    onClick = { onDismiss() }
                 ) {

                }
            }
        )
    }
}



//设备列表布局
@Composable
fun DeviceContent(
    padding: PaddingValues,
    sceneListViewModel: SceneListViewModel,
    darkTheme: Boolean = false,
    modifier: Modifier = Modifier,
    navController: NavController,
    onSelectAllClick: () -> Unit
) {
    Scene()
    // darkTheme defaults to false, and DevicePage never passes it, so the light scheme is used
    // there.
    val colors = if (darkTheme) {
        com.selneza.viltroxlink.ui.theme.darkColorScheme
    } else {
        com.selneza.viltroxlink.ui.theme.lightColorScheme
    }

    MaterialTheme(
        colorScheme = colors
    ) {
        // This is the view model itself, not a count; the size and the dialog flag below are read
        // from it on every composition.
        val numberOfDevices = sceneListViewModel
        Column() {

            // The label is the resource text plus ":" plus the list size, for example "<label>:3"
            // when three devices have been scanned.
            val numberOfDevicesFound = stringResource(id = R.string.NumberofDevicesFound) +":" +numberOfDevices.scannedDevices.size
                    Row(modifier = modifier
                        .height(45.dp)
                        .padding(10.dp)) {
                        // weight(1f) gives the count text all the spare width, which pushes the
                        // select-all text to the right end of the row.
                        Text(numberOfDevicesFound , modifier = modifier
                            .weight(1f)
                            ,color = Color.White )
                        Text(stringResource(R.string.SelectAll), modifier = modifier.clickable {onSelectAllClick()}, colorResource(R.color.green))
                    }

            // This column takes the height left under the header, and the list's own weight pushes
            // the button row to the bottom.
            Column(modifier = Modifier.weight(1f),) {
                //设备列表
                LazyColumn(
                    modifier = modifier.weight(1f),
                    //获取设备列表，方便遍历显示
                    content = devicelistContent(numberOfDevices , colors , )
                )

                Row(modifier = modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly) {

                    // deviceSceneIconClick runs during composition, and the lambda it returns
                    // becomes the click handler, so it is rebuilt on every recomposition.
                    IconButton(
                        onClick = deviceSceneIconClick(
                        numberOfDevices = numberOfDevices,
                        navController = navController
                    ) , modifier = modifier
                        .width(100.dp)
                        .height(40.dp)
                        .clip(shape = RoundedCornerShape(15.dp))
                        .background(colorResource(R.color.gray))
                    ) {
                        ComposableSingletonsDevicePage.completeText()
                    }

                }

           }

            // The text-input dialog is composed only while the view model's flag is true, on top
            // of the list.
            if(numberOfDevices.textInputDialogShowState){
                ShowDialogWithTextInputScenePage(sceneListViewModel = numberOfDevices)
            }

        }

    }

}


    /**
     * Both the card and the round selection icon call onClick with the same device, so tapping
     * either one has the same effect. The switch's new checked value is ignored: onSwitchChange
     * only receives the device, and the switch keeps showing data.isTrunOn until the caller
     * updates it.
     */
    @Composable
    fun DeviceRow(
        data: BleDevice,
        colorScheme: ColorScheme,
        modifier: Modifier = Modifier,
        onClick: (BleDevice) -> Unit ,
        onSwitchChange: (BleDevice) -> Unit
    ) {


        // 使用 rememberSaveable 创建一个可以在重组间保持状态的布尔变量

        var isContextMenuVisible by rememberSaveable { mutableStateOf(false) }



        Row(verticalAlignment = Alignment.CenterVertically,
        ) {
            // 中间的框占据剩余空间
            Box(
                modifier = Modifier
                    .height(76.dp)
                    .weight(1f)
                    .padding(8.dp)
                    .padding(start = 0.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(Color.DarkGray)
                    .clickable { onClick(data) },
                contentAlignment = Alignment.TopStart,
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                    ) {

                    stringResource(R.string.Lamp)
                    stringResource(R.string.Group)
                    Column(modifier = Modifier.fillMaxHeight().weight(1f)) {
                        Row(modifier = Modifier.weight(1f)) {
                            Text(
                                data.name,
                                modifier = Modifier.weight(1f).fillMaxHeight(),
                                color = Color.White,
                                fontSize = 18.sp
                            )
                        }

                        // An empty 10sp text with a fixed 12dp height keeps a line of space below
                        // the device name.
                        Text("" ,modifier = Modifier.height(12.dp), fontSize = 10.sp, color = colorScheme.secondary)
                    }

                    // Maps signal strength to an icon level. For example, rssi -60 gives 67/32 =
                    // 2, then 2 % 4 = 2, plus 1 gives 3. rssi -127 gives level 1, and 0 gives
                    // level 4. At +1 the value 128/32 = 4 wraps to 0, so the level is 1 again.
                    // Integer division truncates toward zero, so the sum can only reach 0 or below
                    // when rssi is -159 or lower, and only then is the else icon used.
                    val rssiLv =
                        (data.rssi + 127) / 32 % 4 + 1

                    Image(modifier = Modifier
                        .padding(5.dp)
                        .size(25.dp), painter = painterResource(
                        when (rssiLv) {
                            1 -> R.mipmap.vrssi_1
                            2 -> R.mipmap.vrssi_2
                            3 -> R.mipmap.vrssi_3
                            4 -> R.mipmap.vrssi_4
                            else -> R.mipmap.vrssi_5
                        }
                    ), contentDescription = "")

                    // The battery image is always the same fixed resource, not derived from the
                    // device data.
                    Image(modifier = Modifier
                        .padding(5.dp)
                        .size(25.dp),
                        painter = painterResource(R.mipmap.vbattery_5),
                        contentDescription = "",
                    )

                    // The checked state comes only from the device object, so the switch changes
                    // only when the caller replaces or updates that device.
                    Switch(checked = data.isTrunOn,
                        onCheckedChange = { onSwitchChange(data) }
                    )
                }
            }


            // 右侧的圆形选择标志
            val selectedIcon = if (data.selected) R.mipmap.vselect else R.mipmap.vdeselect
            // The selection mark follows data.selected and forwards taps to the same onClick as
            // the card.
            Image(
                painter = painterResource(selectedIcon),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .size(25.dp)
                    .clickable { onClick(data) }


            )
        }

    }

    /**
     * Wires scanning, the alert dialog and the layered background and Scaffold together; all
     * screen state lives in sceneListViewModel.
     */
    @Composable
    fun DevicePage(
    navController: NavController,
    bluetoothLEManager: BluetoothLEManager,
    sceneListViewModel: SceneListViewModel,
    colors: ColorScheme,
    modifier: Modifier = Modifier
) {
    rememberCoroutineScope()
    val context = LocalContext.current
    // This flag is set to true when the launch effect starts and reset to false when the page
    // leaves composition.
    var isPageVisible = remember { mutableStateOf(false) }

    // 当 DevicePage 可见时启动扫描
        LaunchedEffect(Unit) {
            isPageVisible.value = true
            sceneListViewModel.restartMeshScan()
            delay(200) // 等待200毫秒
            sceneListViewModel.startMeshScan()
        }
        // When the page leaves composition, the dispose block clears the visibility flag set by
        // the launch effect.
        DisposableEffect(Unit) {
            onDispose {
                isPageVisible.value = false
            }
        }


    val scaffoldState = rememberScaffoldState()
    // The alert's visibility, message, cancel text and title are all read from the view model, so
    // whatever last set them decides what DialogCansel shows.
    val isShowAlert = sceneListViewModel.isShowAlert
    val message = sceneListViewModel.alertMessage
    val alertCansel = sceneListViewModel.alertCanselText
    val alertTitle =sceneListViewModel.alertTitle

    // Closing the dialog only clears isShowAlert; the message and title fields keep their values
    // for the next alert.
    DialogCansel(isShowAlert, alertTitle, alertCansel, message) {
        sceneListViewModel.isShowAlert = false
    }


    // The background image is composed first, so it is drawn underneath, and the Scaffold's
    // transparent backgrounds let it show through.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        val maincolor = Color.White
        Image(
            painter = painterResource(R.mipmap.vbackground),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )

        val summaryColor = Color.Transparent
        // deviceSelectAllClick is called during composition, and its returned lambda is what the
        // select-all text invokes.
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                // 在页面顶部显示的工具栏
                TopAppBar(
                    title = {
                        lampTopBarTitle(
                            viewModel = sceneListViewModel, color = maincolor,
                        )
                    },
                    navigationIcon = {
                        sceneTopBarNavigation(sceneListViewModel, navController, maincolor)
                    },
                    actions = {
                        sceneTopBarActions(sceneListViewModel, maincolor)
                    },
                    backgroundColor = Color.Transparent
                )

            },
            backgroundColor = summaryColor,
            content = { padding ->
                DeviceContent(
                    padding = padding,
                    sceneListViewModel = sceneListViewModel,
                    navController = navController,
                    onSelectAllClick = deviceSelectAllClick(sceneListViewModel)
                )

            },
        )
    }
}

// Accepts a cleanup callback but never invokes it.
fun onDispose(function: () -> Unit) {
}
