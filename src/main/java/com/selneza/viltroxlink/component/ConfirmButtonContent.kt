/*
 * Holds a label and, when invoked as a RowScope extension inside a button's content lambda, draws
 * it as 18sp text in the white color resource.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

internal class ConfirmButtonContent(
    private val confirmText:String
) {
    @Composable
    operator fun RowScope.invoke(){
        Text(text = confirmText, color = colorResource(R.color.white), fontSize = 18.sp)
    }

}
