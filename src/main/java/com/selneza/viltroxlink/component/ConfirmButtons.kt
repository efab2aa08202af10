/*
 * Two equal buttons whose colours come from the caller. Cancel routes cancellClicked through
 * CanselClickHandler, while confirm passes confirmClicked straight to its button.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selneza.viltroxlink.R

/**
 * Cancel and confirm, side by side, under the colour and driver panels.
 */
@Composable
fun ConfirmButtons(
    cancellClicked: () -> Unit,
    confirmClicked: () -> Unit,
    confirmBtnColor: Color,
    cancelBtnColor: Color
) {
    // The buttons are 20 dp apart, and weight(1f) gives each half of the remaining width.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Button(
            onClick = CanselClickHandler(cancellClicked),
            modifier = Modifier.weight(1f).height(45.dp),
            shape = RoundedCornerShape(15.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = cancelBtnColor)
        ) {
            // The label is drawn by CanselButtonContent with the Cansel string, the same helper
            // DialogCanselButtonText uses.
            with(CanselButtonContent(stringResource(R.string.Cansel))) { invoke() }
        }
        Button(
            onClick = confirmClicked,
            modifier = Modifier.weight(1f).height(45.dp),
            shape = RoundedCornerShape(15.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = confirmBtnColor)
        ) {
            // The OK string is drawn through ConfirmButtonContent.
            with(ConfirmButtonContent(stringResource(R.string.OK))) { invoke() }
        }
    }
}
