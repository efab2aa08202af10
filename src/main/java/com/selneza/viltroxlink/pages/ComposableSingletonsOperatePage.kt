/*
 * Defines composable lambdas for the operate screen. These are two white 16sp labels read from
 * string resources, an image of the vcamera resource, an empty slot, and a wrapper that shows the
 * CameraX composable.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

object ComposableSingletonsOperatePage {
    internal val colorLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.Color), color = Color.White, fontSize = 16.sp)
    }
    internal val cctLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.CCT), color = Color.White, fontSize = 16.sp)
    }
    internal val cameraImage: @Composable () -> Unit = {
        Image(painter = painterResource(id = R.mipmap.vcamera), "")
    }
    /**
     * Emits no UI at all, so a required content slot can be filled without drawing anything.
     */
    internal val emptyContent: @Composable () -> Unit = {

    }
    internal val camera: @Composable () -> Unit = { CameraX() }
}
