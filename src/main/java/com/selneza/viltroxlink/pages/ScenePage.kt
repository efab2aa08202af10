package com.selneza.viltroxlink.pages

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

/**
 * Emits no UI. Being private keeps these values file-scoped, so the same names in other page files
 * don't clash.
 */
private val lambda1: @Composable () -> Unit = {}

/**
 * Label text is resolved from string resources during composition.
 */
private val lambda2: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.AddGroup),
        fontSize = 16.sp,
        color = Color.White
    )
}

private val lambda3: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.AddDevice),
        fontSize = 16.sp,
        color = Color.White
    )
}
