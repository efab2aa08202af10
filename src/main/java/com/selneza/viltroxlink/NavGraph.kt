/*
 * Sets up the app's root Compose screen. It chooses a light or dark color scheme and hosts a
 * navigation graph whose routes each render one page, handing pages the shared navigation
 * controller, scene list view model, BLE manager and colors as each needs. It also keeps a
 * keep-screen-on window flag in sync with a boolean stored in shared preferences: the settings
 * route gets the current value plus a callback that updates both the state and the preference, and
 * that state change reruns the effect that adds or clears the flag. A separate dialog shows the
 * privacy statement until the user agrees.
 */
package com.selneza.viltroxlink

import android.content.Context
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.selneza.viltroxlink.pages.AboutPage
import com.selneza.viltroxlink.pages.DevicePage
import com.selneza.viltroxlink.pages.GroupEditPage
import com.selneza.viltroxlink.pages.LanguagePage
import com.selneza.viltroxlink.pages.OperatePage
import com.selneza.viltroxlink.pages.PresetListPage
import com.selneza.viltroxlink.pages.PrivacyPolicyPage
import com.selneza.viltroxlink.pages.SceneListPage
import com.selneza.viltroxlink.pages.ScenePage
import com.selneza.viltroxlink.pages.SetPage
import com.selneza.viltroxlink.ui.theme.darkColorScheme
import com.selneza.viltroxlink.ui.theme.lightColorScheme
import com.selneza.viltroxlink.viewModel.SceneListViewModel

@Composable
fun NavPreview(
    darkTheme:Boolean =false,
    sceneListViewModel:SceneListViewModel,
    bluetoothLEManager: BluetoothLEManager
) {
        val navController = rememberNavController()
        val context = LocalContext.current
        // The safe cast leaves window null when the context is not a ComponentActivity; every flag
        // call below then does nothing through the safe calls.
        var window = (LocalContext.current as? ComponentActivity)?.window
        val sharedPreferences = LocalContext.current.getSharedPreferences("ScreenPreference", Context.MODE_PRIVATE)
        // Preferences are read only on the first composition; remember keeps the value afterwards,
        // so later changes reach it only through the changeAlwaysOn callback in the settings
        // route.
        var isScreenAlwaysOn by remember { mutableStateOf(sharedPreferences.getBoolean("screen_preference_key", false)) }
        // Keyed on isScreenAlwaysOn, so each change first runs the previous onDispose and then
        // this body again. Toggling false to true clears the flag in onDispose, then the true
        // branch adds it back. Toggling true to false clears it twice, which is harmless.
        DisposableEffect(isScreenAlwaysOn){
            println("DisposableEffect $isScreenAlwaysOn")
            if (isScreenAlwaysOn ) {
                println(" window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)")
                window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {

                println(" window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)")
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            // This also runs when NavPreview leaves composition, so the window flag never outlives
            // this UI even if the saved preference is still true.
            onDispose {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // 离开页面时恢复行为
            }
        }

        // The same scheme object goes to MaterialTheme and to each page that takes a colors
        // parameter, so both follow darkTheme together.
        val colors = if (darkTheme) darkColorScheme else lightColorScheme

        MaterialTheme(colorScheme = colors){
            Column(modifier = Modifier, horizontalAlignment = Alignment.Start) {
                // Routes are plain strings. A navigate call must use exactly one of these names,
                // since the navigation library rejects routes that are not registered in the
                // graph.
                NavHost(
                    navController = navController,
                    startDestination = "sceneListPage"
                ) {
                    // This is the start destination, so it is the first page shown and the bottom
                    // of the back stack.
                    composable("sceneListPage") {
                        SceneListPage(navController = navController, sceneListViewModel = sceneListViewModel)
                    }
                    composable("aboutPage") {AboutPage(navController,colors)}
                    composable("presetListPage") {
                        PresetListPage(
                            navController = navController,
                            sceneListViewModel = sceneListViewModel
                        )
                    }

                    composable("groupEdit") {
                        GroupEditPage(
                            navController = navController,
                            sceneListVM = sceneListViewModel,
                            colors = colors
                        )
                    }

                    composable("scenePage") {
                        ScenePage(
                            navController = navController,
                            bluetoothLEManager = bluetoothLEManager,
                            sceneListViewModel = sceneListViewModel,
                            colors = colors
                        )
                    }

                    composable("devicePage"){
                        DevicePage(
                            navController = navController,
                            bluetoothLEManager = bluetoothLEManager,
                            sceneListViewModel = sceneListViewModel,
                            colors = colors
                        )
                    }
                    // Only this route can change the keep-screen-on setting. Its callback sets the
                    // state before writing the preference, and apply() saves asynchronously, so
                    // the window flag changes on the next recomposition even before the write
                    // finishes.
                    composable("setPage"){
                        SetPage(
                            navController = navController,
                            colors = colors,
                            sceneListViewModel = sceneListViewModel,
                            alwaysOn =isScreenAlwaysOn,
                            changeAlwaysOn = { alwaysOn ->
                                // 更新页面状态
                                isScreenAlwaysOn = alwaysOn
                                // 更新 SharedPreferences
                                sharedPreferences.edit().putBoolean("screen_preference_key", isScreenAlwaysOn).apply()
                            }
                        )
                    }
                    composable("languagePage"){
                        LanguagePage(
                            navController = navController,
                            colors = colors
                        )
                    }
                    composable("operatePage"){
                        OperatePage(
                            bluetoothLEManager = bluetoothLEManager,
                            navController = navController,
                            sceneListViewModel = sceneListViewModel
                        )

                    }
                    composable("privacyPolicyPage"){
                        PrivacyPolicyPage(
                            navController = navController,
                            colors = colors
                        )
                    }
                }
            }
        }
}
/**
 * Shows a privacy statement dialog while the local openDialog flag is false, so false means
 * visible. Agree calls onAgree and then sets the flag to hide the dialog. Disagree only calls
 * onDisagree and leaves the dialog showing. The empty onDismissRequest means an outside tap or
 * back press does not close it. The flag is remembered only for this composition, so whether the
 * dialog comes back later depends on when the caller composes it.
 */
@Composable
fun PrivacyPolicyDialog(onAgree: () -> Unit,detail: () -> Unit,onDisagree: () -> Unit) {
    // 控制对话框的显示与隐藏
    val openDialog = remember { mutableStateOf(false) }

    if (!openDialog.value) {
        AlertDialog(
            onDismissRequest = {

            },
            confirmButton = {
                Button(
                    onClick = {
                        onAgree()
                        openDialog.value = true
                              },
                ) {
                    Text(text = "Agree")
                }
            },
            dismissButton = {
                Button(onClick = onDisagree) {
                    Text("Disagree")
                }
            },
            title = { Text("Privacy Policy Statement") },
            text = {
                Text(text = "1、为切实保护用户个人信息，未经你同意，我们不会从第三方获取、共享对外提供你的信息。\n"
                        + "\n"
                        + "2、摄像头、位置等敏感权限均不会默认开启，只有经过明示授权才会使用功能时打开。\n"

                        +"\n"

                        +"3、在开始使用前，你需要阅读《用户协议》和《隐私政策》了解详细信息。只有在同意《用户协议》和《隐私政策》后才能接受我们的服务。",
                    modifier = Modifier.clickable (onClick = {
                        detail()
                    })
                )
            }
        )
    }
}
