/*
 * Draws the settings screen over the shared background image: a centred title bar with a back
 * button, then rows for language, keeping lamps awake, the app version, factory reset and, only
 * while the view model's yingYongBao is true, the privacy policy. The keep-awake switch is
 * hoisted: it shows alwaysOn and reports taps through changeAlwaysOn, so the caller holds the
 * value. The reset row and the text-input dialog both go through SceneListViewModel: the dialog is
 * drawn whenever textInputDialogShowState is true, with its text, title, placeholder and editable
 * flag read from that view model.
 */
package com.selneza.viltroxlink.pages

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.DialogWithTextInput
import com.selneza.viltroxlink.ui.theme.darkColorScheme
import com.selneza.viltroxlink.ui.theme.lightColorScheme
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.setPageDialogConfirmed
import com.selneza.viltroxlink.viewModel.showDataResetDialog

@Composable
// 设置页面
fun SetPage(
    navController: NavController,
    colors: ColorScheme,
    sceneListViewModel: SceneListViewModel,
    alwaysOn:Boolean,
    changeAlwaysOn:(Boolean) -> Unit
){
    val context = LocalContext.current
    val pm: PackageManager = context.packageManager
    val pkName: String = context.packageName
    // Starts empty, so the first frame shows no version until the effect below has run.
    var versionName by remember {
        mutableStateOf("")
    }
    // Keyed on Unit, so the package info is read once when the page enters composition. Nothing
    // needs releasing, hence the empty onDispose. A null versionName becomes an empty string.
    DisposableEffect(Unit) {
        val info: PackageInfo = pm.getPackageInfo(pkName,0)
        versionName=info.versionName ?: ""
        onDispose {  }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(id = R.mipmap.vbackground),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text( // 标题
                            text = stringResource(id = R.string.Settings),
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = { navController.popBackStack()}) {
                            Icon(
                                painter = painterResource(id = R.mipmap.vback),
                                contentDescription = "Menu",
                                modifier = Modifier.padding(15.dp),
                                tint = Color.White // 更改图标颜色
                            )
                        }},
                    actions = placeholderAction,
                    backgroundColor = Color.Transparent
                )
            },
            backgroundColor = Color.Transparent // 设置背景颜色为透明
        ) {
            Column(
                modifier = Modifier.padding(10.dp)
            ) {
                // 语言
                Row(
                    modifier = Modifier
                        .height(45.dp)
                        .fillMaxWidth()
                        .clickable { navController.navigate("languagePage") },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier
                            .weight(1f),
                        text = stringResource(id = R.string.LanguageSetting),
                        color = Color.White
                    )
                    // Always the FollowSystem string; this row reads no language setting.
                    Text(
                        text = stringResource(id = R.string.FollowSystem),
                        color = colors.secondary
                        )
                }
                // 保持灯亮
                Row(
                    modifier = Modifier
                        .height(45.dp)
                        .fillMaxWidth()
                        .clickable {  },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier
                            .weight(1f),
                        text = stringResource(id = R.string.PreventDeviceSleep),
                        color = Color.White
                    )
                    // The row's own click handler is empty, so only the switch reacts. The new
                    // value goes straight to changeAlwaysOn, and the switch moves only after the
                    // caller passes a new alwaysOn.
                    Switch(
                        checked = alwaysOn,
                        onCheckedChange = changeAlwaysOn
                    )
                }
                // 关于与升级
                Row(
                    modifier = Modifier
                        .height(45.dp)
                        .fillMaxWidth()
                        .clickable {  },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier
                            .weight(1f),
                        text = stringResource(id = R.string.AboutUpgrade),
                        color = Color.White
                    )
                    // Shows the version read in the DisposableEffect. This row's click handler is
                    // empty.
                    Text(
                        text = versionName,
                        color = colors.secondary
                    )
                }
                // 恢复出厂设置
                Row(
                    modifier = Modifier
                        .height(45.dp)
                        .fillMaxWidth()
                        .clickable {
                            // The context is passed on. What appears next is up to
                            // showDataResetDialog, and the dialog block below is drawn whenever
                            // textInputDialogShowState is true.
                            sceneListViewModel.showDataResetDialog(context)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.Top) {
                        Text(
                    text = stringResource(id = R.string.RestoreFactoryDefaults),
                    color = Color.White
                )
                    }
                }
                // 隐私政策
                if (sceneListViewModel.yingYongBao){
                    // Composed only while yingYongBao is true; tapping it opens privacyPolicyPage.
                    Row(
                        modifier = Modifier
                            .height(45.dp)
                            .fillMaxWidth()
                            .clickable { navController.navigate("privacyPolicyPage") },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier
                                .weight(1f),
                            text = stringResource(id = R.string.PrivacyPolicy),
                            color = Color.White
                        )
                        Icon(
                            painter = painterResource(id = R.mipmap.vright),
                            contentDescription = "Menu",
                            modifier = Modifier.padding(15.dp),
                            tint = Color.White // 更改图标颜色
                        )
                    }
                }
            }

            // 输入对话框
            if (sceneListViewModel.textInputDialogShowState){
                // These values are read on each recomposition. show receives
                // textInputDialogIsEditable, while textInputDialogShowState above decides whether
                // the dialog exists at all. The same view model fields gate the dialog drawn in
                // SceneContent.
                val isEditable=sceneListViewModel.textInputDialogIsEditable
                val textInputDialogString=sceneListViewModel.textInputDialogString
                val textInputDialogPlaceHolderString=sceneListViewModel.textInputDialogPlaceHolderString

                // The OK button (confirmTitle) runs the confirm path: apply the dialog result,
                // hide the dialog, go to "sceneListPage"; the Cancel button (dismissTitle) only
                // hides the dialog.
                DialogWithTextInput(
                    show = isEditable,
                    text = textInputDialogString,
                    title = sceneListViewModel.textInputDialogTitleString,
                    dismissTitle = stringResource(id = R.string.Cansel),
                    confirmTitle = stringResource(id = R.string.OK),
                    placeHolder = textInputDialogPlaceHolderString,
                    onSecondation = {
                        sceneListViewModel.textInputDialogString = it
                    },
                    onConfirm = {
                        sceneListViewModel.setPageDialogConfirmed(context)
                        sceneListViewModel.textInputDialogShowState=false
                        navController.navigate("sceneListPage")
                    },
                    onDismiss = {
                        sceneListViewModel.textInputDialogShowState=false
                    }
                )
            }
        }
    }
}
/**
 * Preview with a view model from hiltViewModel. colors is always lightColorScheme, while the
 * surrounding theme follows darkTheme.
 */
@Preview
@Composable
fun preview2( // 用于预览
    darkTheme: Boolean=false
){
    val navController = rememberNavController()
    MaterialTheme(
        colorScheme = if (darkTheme) darkColorScheme else lightColorScheme,
        content = {
            SetPage(
            navController = rememberNavController(),
            colors = lightColorScheme,
            sceneListViewModel = hiltViewModel(),
            alwaysOn = true,
            changeAlwaysOn = {}
        )
        }
    )
}

/**
 * A composable that emits nothing, for slots that need a content lambda.
 */
private val emptyContent: @Composable () -> Unit = {}

/**
 * The Transparent tint hides the download icon, while its 15 dp padding still takes space.
 */
private val placeholderIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.mipmap.vdownload),
        contentDescription = "Settings",
        modifier = Modifier.padding(15.dp),
        tint = Color.Transparent
    )
}

/**
 * An invisible button whose click does nothing. It fills the actions slot with a padded icon
 * button, as the back button does on the left, so the centred title sits between two filled slots.
 */
private val placeholderAction: @Composable RowScope.() -> Unit = {
    IconButton(
        onClick = {  },
        content = placeholderIcon
    )
}
