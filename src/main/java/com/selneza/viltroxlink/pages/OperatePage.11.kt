package com.selneza.viltroxlink.pages

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionRequired
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

/**
 * PermissionRequired and rememberPermissionState belong to an experimental Accompanist API, so
 * they need this opt-in.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraFragment(modifier: Modifier = Modifier, viltroxViewModel: ViltroxViewModel) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this row all height left over after the 40dp text below, which keeps
        // the readout at the bottom.
        Row(
            modifier = modifier
                .weight(1f)
                .padding(top = 30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val cameraPermissionState: PermissionState =
                rememberPermissionState(
                    permission = Manifest.permission.CAMERA
                )
            // Only once the camera permission is granted is CameraPage composed. Until then a tap
            // target asks for it, and an empty column appears when the request can no longer be
            // shown.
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
                            // Tapping opens the system permission dialog. The answer updates
                            // cameraPermissionState, which recomposes this block.
                            IconButton(onClick = { cameraPermissionState.launchPermissionRequest() }) {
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

        // toInt() truncates rather than rounds, so hue 212.7 and sta 45.9 show as "H:212° S:45%".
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
