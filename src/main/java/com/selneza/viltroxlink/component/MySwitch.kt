package com.selneza.viltroxlink.component

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.selneza.viltroxlink.R

/**
 * The on/off switch of the operate pages, called as (value, onValueChange), positionally as
 * (modifier, checked, onChange) and as (state, onStateChange).
 */
@Composable
fun MySwitch(
    modifier: Modifier? = null,
    value: Boolean = false,
    onValueChange: (Boolean) -> Unit = {},
    state: Boolean = value,
    onStateChange: (Boolean) -> Unit = onValueChange,
) {
    Switch(
        checked = state,
        onCheckedChange = onStateChange,
        modifier = modifier ?: Modifier,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = colorResource(R.color.green),
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = colorResource(R.color.gray)
        )
    )
}
