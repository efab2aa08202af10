package com.selneza.viltroxlink.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.selneza.viltroxlink.R

/**
 * An alert with a title, a message and one cancel button, shown while show is true. The button
 * runs onCansel; a tap outside changes nothing.
 */
@Composable
fun DialogCansel(show: Boolean, title: String, canselText: String, message: String, onCansel: () -> Unit) {
    if (show) {
        Dialog(onDismissRequest = DialogWithTextInputDismissHandler) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(R.color.drak))
            ) {
                DialogCanselContent(title, message, CanselClickHandler(onCansel), canselText)
            }
        }
    }
}

@Composable
internal fun RowScope.DialogCanselButtonText(canselText: String) = with(CanselButtonContent(canselText)) { invoke() }
