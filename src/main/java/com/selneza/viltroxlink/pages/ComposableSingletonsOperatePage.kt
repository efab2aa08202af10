package com.selneza.viltroxlink.pages

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

/**
 * Fixed labels and images for the operate page, each built once with this object.
 */
object ComposableSingletonsOperatePage {
    /**
     * The text comes from a string resource, so it follows the current locale.
     */
    internal val lambda1: @Composable () -> Unit = {
        Text(stringResource(R.string.Color), color = Color.White, fontSize = 16.sp)
    }
    internal val lambda2: @Composable () -> Unit = {
        Text(stringResource(R.string.CCT), color = Color.White, fontSize = 16.sp)
    }
    internal val lambda3: @Composable () -> Unit = {
        Image(painter = painterResource(id = R.mipmap.vcamera), "")
    }
    internal val lambda4: @Composable () -> Unit = {

    }
    internal val lambda5: @Composable () -> Unit = { CameraX() }
}
